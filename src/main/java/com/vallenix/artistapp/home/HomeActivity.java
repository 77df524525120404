/*
 * Runs a looping full-screen slideshow of the files in MainActivity.contentPath + "home/", shown
 * in path order with 2000 ms fades. SlideshowHandler reads and advances this activity's images,
 * index and imageSwitcher fields, so they must be set before its first message. onCreate fills
 * them and then calls the handler once directly; the pause and resume hooks stop and restart the
 * 4000 ms timer.
 */
package com.vallenix.artistapp.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vallenix.artistapp.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mApp.a0000087.R;

public class HomeActivity extends Activity implements ViewSwitcher.ViewFactory {
	ImageSwitcher imageSwitcher;
	/**
	 * Position of the next image to show; SlideshowHandler wraps it back to 0 past the end.
	 */
	int index = 0;
	List images;
	SlideshowHandler handler;

	@Override
	public View makeView() {
		ImageView imgView = new ImageView(this);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		imgView.setBackgroundColor(Color.BLACK);
		return imgView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		// listFiles returns null if the folder is missing, which leaves the list empty.
		File[] files = new File(MainActivity.contentPath + "home/").listFiles();
		LinearLayout l1 = (LinearLayout) findViewById(R.id.LinearMusicTitle);
		TextView t1 = (TextView) findViewById(R.id.textViewArtist);
		RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(HomeActivity.this, R.anim.rotation);
		anim.setFillAfter(true);
		l1.setAnimation(anim);
		Typeface font = Typeface.createFromAsset(getAssets(), "BOYCOTT_.TTF");
		t1.setTypeface(font);
		t1.setText("Rio.N");

		images = new ArrayList();
		if (files != null) {
			for (File f : files) {
				images.add(f.getAbsolutePath());
			}
		}

		// All paths share one folder, so sorting them orders the slides by file name.
		Collections.sort(images);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		imageSwitcher.setFactory(this);

		Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		in.setDuration(2000);
		imageSwitcher.setInAnimation(in);
		Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		out.setDuration(2000);
		imageSwitcher.setOutAnimation(out);
		// Must be assigned before the direct handleMessage call, because the handler reschedules
		// itself through activity.handler.
		handler = new SlideshowHandler(this);
		// Called directly so the first image appears immediately; it then schedules the following
		// ones, and onResume only schedules the next.
		handler.handleMessage(new Message());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing message 0 stops the timer, so no image is loaded while the activity is paused.
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// scheduleNext clears any pending message first, so resuming right after onCreate's direct
		// call still leaves a single timer running.
		if (handler != null) {
			handler.scheduleNext(4000);
		}
	}
}
