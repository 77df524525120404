/*
 * Parses the reply's live_list array into LiveItems and offers static helpers used around that
 * data. These map a status string to one of four caller-given ids, load and width-scale bitmaps,
 * and keep one serialized object per activity class in the app cache directory. readCache and
 * writeCache share the same file naming, so an object written from an activity is read back by
 * that same activity class.
 */
package com.vallenix.api.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveList {
	private List items;
	
	@SuppressWarnings("unchecked")
	public LiveList(Map hash) {
		items = new ArrayList();
		try {
			Object[] obj = (Object[]) hash.get("live_list");
			for (int i = 0; i < obj.length; i++) {
				final Map item_hash = (Map) obj[i];
				items.add(new LiveItem(item_hash));
			}
		} catch (NullPointerException ignore) {
		}
	}
	
	/**
	 * items stays null here, so getItems returns null.
	 */
	public LiveList() { }
	
	public final List getItems() {
		return items;
	}

	/**
	 * "new", "update", "soldout" and "cancelled" pick ids[0] to ids[3]; any other status gives 0.
	 * For example, ("soldout", 5, 6, 7, 8) returns 7. A matched status needs enough ids passed.
	 */
	public static int indexForStatus(String status, int... ids) {
		int state = 0;
		if (status.equals("new"))
			state = ids[0];
		else if (status.equals("update"))
			state = ids[1];
		else if (status.equals("soldout"))
			state = ids[2];
		else if (status.equals("cancelled"))
			state = ids[3];
		return state;
	}

	/**
	 * Keeps the aspect ratio. A 400x300 bitmap with desWide 200 gives ratio 2.0 and desHeight 150,
	 * so both scale factors are 0.5.
	 */
	public static Bitmap scaleBitmap (Bitmap bmp, int desWide) {
		int wide = bmp.getWidth();
		int height = bmp.getHeight();

		float ratio = (float) (bmp.getWidth()) / desWide;
		int desHeight = (int) (height / ratio);

		float posY = (float) desHeight / (float)height;
		Matrix matrix = new Matrix();
		matrix.postScale((float) desWide/wide, posY);
		return Bitmap.createBitmap(bmp, 0, 0, wide, height, matrix, true);
	}

	/**
	 * Sizes the buffer from available() and reads once. Any exception, or bytes that are not an
	 * image, yields null.
	 */
	public static Bitmap loadBitmap (String path) {
		Bitmap result = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			BufferedInputStream bis = new BufferedInputStream(fis);
			byte[] entry = new byte[bis.available()];
			bis.read(entry);
			result = BitmapFactory.decodeByteArray(entry, 0, entry.length);
			fis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Object readCache(Activity activity) {
		Object obj = null;
		// The file is named after the activity's simple class name, giving one cache entry per
		// activity class.
		File writePath = new File(activity.getCacheDir(), activity.getClass().getSimpleName());
		try (BufferedInputStream bfpt  = new BufferedInputStream(new FileInputStream(writePath));
				ObjectInputStream obpt = new ObjectInputStream(bfpt)) {
			obj = obpt.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		// Null when the file is absent, unreadable or of an unknown class; callers must cast the
		// result.
		return obj;
	}

	/**
	 * Overwrites the same file readCache reads. A non-Serializable object throws
	 * NotSerializableException, an IOException that is only printed.
	 */
	public static void writeCache(Activity activity, Object object) {
		File writePath = new File(activity.getCacheDir(), activity.getClass().getSimpleName());
		try (BufferedOutputStream bfpt  = new BufferedOutputStream(new FileOutputStream(writePath));
				ObjectOutputStream obpt = new ObjectOutputStream(bfpt)) {
			obpt.writeObject(object);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
