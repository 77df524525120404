/*
 * Refreshes the player's time label, seek bar and buffer bar, then reposts itself on the seek bar
 * every second. The loop ends once the activity's resumed flag turns false, for example after
 * onPause.
 */
package com.vallenix.artistapp.movie;

final class ProgressUpdater implements Runnable {

	private YoutubeWebview webview;

	ProgressUpdater(YoutubeWebview wv) {
		webview = wv;
	}

	@Override
	public final void run() {
		if (webview.resumed) {
			if (!webview.userSeeking) {
				int currentPosition = webview.videoView.getCurrentPosition();
				webview.currentTimeView.setText(String.format("%02d:%02d",
						currentPosition / 1000 / 60, currentPosition / 1000 % 60));
				// Progress is a percentage of the duration. For example, 30000 ms into a 120000 ms
				// video gives 25.
				int progress = currentPosition * 100 / webview.videoView
						.getDuration();
				// The bar is only ever pushed forward here, and the label and bar are left alone
				// while the user is dragging.
				if (progress > webview.seekBar.getProgress())
					webview.seekBar.setProgress(progress);
			}
			webview.seekBar.setSecondaryProgress(webview.videoView
					.getBufferPercentage());
			webview.seekBar.postDelayed(webview.progressUpdater, 1000L);
		}
	}

}
