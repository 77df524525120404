/*
 * When playback finishes and the load task has not been cancelled, replaces the player activity's
 * content with an empty view and then finishes the activity.
 */
package com.vallenix.artistapp.movie;

import android.media.MediaPlayer;
import android.view.View;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	private VideoLoadTask loadTask;
	
	CompletionListener(VideoLoadTask vlt) {
		loadTask = vlt;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (!loadTask.isCancelled()) {
			View blankView = new View(
					loadTask.activity);
			loadTask.activity.setContentView(blankView);
			loadTask.activity.finish();
		}
	}

}
