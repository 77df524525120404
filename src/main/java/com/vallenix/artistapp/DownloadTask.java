/*
 * Downloads one queued file into a category subfolder of activity.folderPath, then starts a task
 * for the next pending item in activity.database. Files therefore arrive one at a time until
 * SplashActivity is opened. The background step checks that the target path stays inside the
 * folder, streams the body, and re-saves non-music files as PNG images, adding a thumbnail for
 * gallery items. Byte progress is summed in activity.downloadedSize across the whole chain.
 */
package com.vallenix.artistapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.api.model.Headline;
import com.vallenix.api.model.LiveList;
import com.vallenix.artistapp.core.TrackInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import mApp.a0000087.R;

final class DownloadTask extends AsyncTask {
	/**
	 * Stays 0 when download() fails before connecting, which keeps onPostExecute from marking the
	 * item complete.
	 */
	private int contentLength = 0;
	private String url;
	private String category;
	private File file;
	private String fileName;
	private DownloadActivity activity;

	DownloadTask(DownloadActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both paths are made canonical, which resolves ".." and links, and the base gets a trailing
	 * separator. With base /data/app, /data/app/photo/a.png passes, but /data/apple/a.png and
	 * /data/app itself fail.
	 */
	private static boolean isInside(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Arguments are positional: 0 is the file name, 1 the URL and 4 the category; 2 and 3 are not
	 * read here. Returns null, or the failure when the file could not be fetched or written.
	 */
	private String download(String... str) {
		fileName = str[0];
		url = str[1];
		category = str[4];
		// Any category other than these four goes to "other/".
		file = new File(activity.folderPath + ("gallery".equals(category) ? "photo/" : ("home".equals(category) ? "home/" : ("music".equals(category) ? "music/" : ("vdo".equals(category) ? "vdo/" : "other/")))) + fileName);
		Log.e("downloadurl", url);
		Log.e("file", file.getAbsolutePath());

		try {
			// Spaces are stripped the same way as for the output stream, so the check covers the
			// path that is actually written.
			String outPath = file.getAbsoluteFile().toString().trim().replace(" ", "");
			String outBase = new File(activity.folderPath).getAbsoluteFile().toString().trim().replace(" ", "");
			boolean inside = isInside(outBase, outPath)
					&& (!"gallery".equals(category) || isInside(activity.folderPath, activity.folderPath + "photo_thumb/" + fileName));

			if (inside && file.exists())
				file.delete();

			URL source = new URL(url);
			URLConnection connection = source.openConnection();
			connection.connect();
			contentLength = connection.getContentLength();
			// The connection is opened before the check so contentLength is set even when the name
			// is rejected; the failure then leaves the entry pending.
			if (!inside)
				throw new IOException("Invalid file name: " + fileName);
			try (BufferedInputStream input = new BufferedInputStream(source.openStream(), activity.bufferSize);
					BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file.getAbsoluteFile().toString().trim().replace(" ", "")), activity.bufferSize)) {

				byte data[] = new byte[activity.bufferSize];

				long total = 0;
				int count;
				// total counts this file only; downloadedSize sums every file in the chain and is
				// what onProgressUpdate shows.
				while ((count = input.read(data)) != -1) {
					total += count;
					activity.downloadedSize = activity.downloadedSize + count;
					publishProgress((int) (total * 100 / contentLength));
					output.write(data, 0, count);
				}

				output.flush();
			}

			// Each non-music file, videos included, is decoded as a bitmap and rewritten in place
			// as PNG.
			if (!"music".equals(category)) {
				File out = new File(file.getAbsoluteFile().toString().trim().replace(" ", ""));

				BufferedInputStream imageInput = new BufferedInputStream(new FileInputStream(out), activity.bufferSize);

				Bitmap bm = BitmapFactory.decodeStream(imageInput);
				imageInput.close();

				String path = file.getAbsoluteFile().toString().trim().replace(" ", "");
				Bitmap scaledBitmap = null;
				int width = bm.getWidth();
				int height = bm.getHeight();

				// Only non-video images wider than the display shrink, keeping their aspect ratio:
				// 1440 by 2560 on a 720-wide display gives ratio 2.0 and a 720 by 1280 bitmap. The
				// original bitmap is recycled once the scaled copy exists.
				if (!"vdo".equals(category) && width > activity.display.getWidth()) {
					int newWidth = activity.display.getWidth();
					float ratio = (float) width / newWidth;
					int newHeight = (int) (height / ratio);
					scaledBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
					bm.recycle();
					bm = scaledBitmap;
				}

				try (BufferedOutputStream imageOutput = new BufferedOutputStream(new FileOutputStream(path), activity.bufferSize)) {
					bm.compress(Bitmap.CompressFormat.PNG, 90, imageOutput);
					imageOutput.flush();
				}

				// The gallery thumbnail is built from the bitmap after any shrinking.
				if ("gallery".equals(category)) {
					Bitmap thumb = LiveList.scaleBitmap(bm, 200);
					String thumbPath = activity.folderPath + "photo_thumb/" + fileName;
					try (BufferedOutputStream thumbOutput = new BufferedOutputStream(new FileOutputStream(thumbPath), activity.bufferSize)) {
						thumb.compress(Bitmap.CompressFormat.PNG, 90, thumbOutput);
						thumbOutput.flush();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return e.toString();
		} finally {
			System.gc();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... str) {
		// The cast holds because execute is given a String[], which arrives as this varargs array.
		return download((String[]) str);
	}

	@Override
	protected final void onPostExecute(Object o) {
		// Without a network, or when the download failed, the chain stops and a dialog is shown,
		// unless the activity has already finished.
		if ((o != null || !TrackInfo.isNetworkConnected(activity)) && !activity.finished) {
			DownloadActivity.showDialog(activity, "現在、取得できません。", "通信状態をご確認の上、 \n再度更新したいメニューを押してください。");
			activity.finished = true;

		} else {
			if (contentLength != 0)
				activity.database.markComplete(category, url);

			// Downloads run strictly one after another, because each finished task starts the
			// next; with none left, SplashActivity opens and this activity finishes.
			if (activity.database.getPendingItems().size() > 0) {
				Headline headline = (Headline) activity.database.getPendingItems().get(0);
				DownloadTask task = new DownloadTask(activity);
				// Field order must match download(): the file name, the URL, and the category at 4.
				task.execute(new String[] { headline.getFileName(), headline.getUrl(), String.valueOf(headline.getSize()), headline.getChecksum(), headline.getCategory() });
			} else {
				Intent intent = new Intent(activity, SplashActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		// The bar shows the whole batch rather than this file: 512 of 2048 total bytes gives 25%.
		double progress_percentage = ((double) activity.downloadedSize / (double) activity.totalSize) * 100;
		((TextView) activity.findViewById(R.id.TextviewDownloadProgress)).setText(String.valueOf((int) progress_percentage) + "%");
		Log.e("progress", String.valueOf(progress_percentage) + "::" + activity.downloadedSize);
		((ProgressBar) activity.findViewById(R.id.seekBar1)).setProgress((int) progress_percentage);
	}
}
