/*
 * Runnable that closes the splash activity and then uses it as the context to start MainActivity.
 */
package com.vallenix.artistapp;

import android.content.Intent;

final class SplashRunnable implements Runnable {
	private SplashActivity activity;

	SplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}
}
