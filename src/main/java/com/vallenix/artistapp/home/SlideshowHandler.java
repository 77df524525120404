/*
 * Advances HomeActivity's slideshow: each message shows the image at activity.index, steps the
 * index and reposts message 0 after 4000 ms. A single pending message therefore drives the whole
 * loop.
 */
package com.vallenix.artistapp.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.vallenix.api.model.LiveList;

public final class SlideshowHandler extends Handler {
	private HomeActivity activity;

	public SlideshowHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// With an empty list there is nothing to show or schedule.
		if (activity.images.isEmpty()) {
			return;
		}
		// With 3 images, an index of 3 wraps back to 0.
		if (activity.index > activity.images.size() - 1) {
			activity.index = 0;
		}
		activity.imageSwitcher.setImageDrawable(new BitmapDrawable(LiveList.loadBitmap((String) activity.images.get(activity.index))));
		activity.index++;
		System.gc();
		activity.handler.scheduleNext(4000);
	}

	public final void scheduleNext(long ms) {
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), ms);
	}
}
