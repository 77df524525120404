/*
 * Screen listing artist profiles in a pull-to-refresh list. onCreate shows cached profiles at
 * once, then starts a ProfileLoadTask whose result refills the shared items list in place; pulling
 * the list starts another task. The adapter, the task and the image callback read and write this
 * activity's package fields directly.
 */
package com.vallenix.artistapp.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Display;

import com.vallenix.api.model.LiveList;
import com.vallenix.api.model.Profile;
import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.util.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import mApp.a0000087.R;

public class ProfileActivity extends Activity
{
  ProfileAdapter adapter;
  PullToRefreshListView listView;
  /**
   * Shared with ProfileAdapter by reference, so once the adapter exists it is only cleared and
   * refilled.
   */
  List items=new ArrayList();
  // set once the progress dialog has been shown, so later refreshes load silently
  boolean loading=false;
  /**
   * Set in onCreate; ProfileImageLoadListener scales each avatar to this display's width.
   */
  Display display;
  
  // Scales the avatar into the mask frame, cuts it out with the mask and draws the border on top.
  public static Bitmap buildMaskedAvatar(Context context, Bitmap avatar, int shaderId, int overlayId)
  {
    Bitmap frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_mask);
    Bitmap avatarBitmap = scaleToWidth(avatar, frameBitmap.getWidth());

    final Bitmap maskedBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(maskedBitmap);
    final Paint paint = new Paint();
	paint.setFilterBitmap(false);
    // The avatar, 170 px narrower than the frame, is placed at offset (90, 25) inside it.
    canvas.drawBitmap(scaleToWidth(avatarBitmap, frameBitmap.getWidth() - 170), 90, 25, paint);
    canvas.drawBitmap(frameBitmap, 0, 0, paint);
    // DST_OUT erases wherever the mask is opaque, removing the mask just drawn and the avatar
    // beneath it, so only avatar pixels under transparent mask areas remain.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    canvas.drawBitmap(frameBitmap, 0, 0, paint);
    paint.setXfermode(null);
    final Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_border);
    canvas.drawBitmap(overlay, 0, 0, paint);

    return maskedBitmap;
  }

  // Scales the bitmap to the given width, keeping its aspect ratio.
  private static Bitmap scaleToWidth(Bitmap bitmap, int targetWidth)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Height is cut to whole pixels first: width 400, height 333 and target 200 give 333 / 2.0 =
    // 166.5, truncated to 166, so scaleY is 166/333 while scaleX is 0.5.
    float scaleY = (float) (int) (height / ((float) bitmap.getWidth() / targetWidth)) / height;
    Matrix matrix = new Matrix();
    matrix.postScale((float) targetWidth / width, scaleY);
    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
  }

  /**
   * With empty true, shows one blank Profile row; otherwise restores the cached list, or the blank
   * row when no cache exists.
   */
  public final void updateItems(boolean empty)
  {
	  if(empty)
	  {
		  items.clear();
		  items.add(new Profile());
		  adapter.notifyDataSetChanged();
	  }
	  else
	  {
		  if(LiveList.readCache(this)!=null)
		  {
		 	  items.clear();
		 	  items.addAll((List)LiveList.readCache(this));
		 	  adapter.notifyDataSetChanged();
		  }
		  else
		  {
			  items.clear();
			  items.add(new Profile());
			  adapter.notifyDataSetChanged();
		  }
	  }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile_layout);
    // Replaced before the adapter is built, so the adapter holds this list.
    items = new ArrayList();
    listView = (PullToRefreshListView)findViewById(R.id.expandablelist);
    listView.setOnRefreshListener(new ProfileRefreshListener(this));
	listView.setDivider(null);
	
	items.clear();
	adapter = new ProfileAdapter(this, this, this, items);
	listView.setAdapter(adapter);

	if(LiveList.readCache(this)!=null)
	{
 	  items.addAll((List)LiveList.readCache(this));
 	  adapter.notifyDataSetChanged();
	}
	
	display = getWindowManager().getDefaultDisplay();
	
	// Shown only once: the flag, keyed by this class's simple name, is committed right after.
	if(MainActivity.preferences.getBoolean(getClass().getSimpleName(), false)==false)
	{
		MainActivity.showWarning(this, R.drawable.warning_profile, "Profile");
    	MainActivity.preferencesEditor.putBoolean(getClass().getSimpleName(), true);
    	MainActivity.preferencesEditor.commit();
	}
	
	// Started after the cache is shown, so cached rows stay visible until the network result
	// arrives.
	new ProfileLoadTask(this).execute();
  }

  @Override
  protected void onPause()
  {
	  super.onPause();
  }

  @Override
  protected void onResume()
  {
	  super.onResume();
  }
}
