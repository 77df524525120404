/*
 * Runs once the media player is prepared, unless the load task was cancelled. It removes the
 * loading spinner and the overlay that blocks clicks, and shows the total duration. It then starts
 * the ProgressUpdater loop.
 */
package com.vallenix.artistapp.movie;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import mApp.a0000087.R;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	private VideoLoadTask loadTask;
	
	PreparedListener(VideoLoadTask vlt) {
		loadTask = vlt;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if (!loadTask.isCancelled()) {
			View progressView = loadTask.activity.findViewById(R.id.progress_prepare);
			View unclickView = loadTask.activity.findViewById(R.id.unclick_prepare);
			ViewGroup parent = (ViewGroup) progressView.getParent();
			parent.removeView(progressView);
			parent.removeView(unclickView);
			int videoDuration = loadTask.activity.videoView.getDuration();
			// Milliseconds are turned into minutes and seconds. For example, 125000 ms is 125 s,
			// which shows as "/02:05".
			loadTask.activity.durationView.setText(String.format("/%02d:%02d", videoDuration / 1000 / 60,
					videoDuration / 1000 % 60));
			// A zero delay runs the updater right away; from then on, it reposts itself every
			// second.
			loadTask.activity.seekBar.postDelayed(loadTask.activity.progressUpdater, 0L);
		}
	}

}
