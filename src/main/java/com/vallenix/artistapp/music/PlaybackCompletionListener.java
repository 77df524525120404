/*
 * Reacts to a finished track by stopping progress polling, moving on in the queue and refreshing
 * the song list.
 */
package com.vallenix.artistapp.music;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private MusicController owner;

	PlaybackCompletionListener(MusicController controller) {
		owner = controller;
	}

	public final void onCompletion(MediaPlayer player) {
		owner.progressUpdater.cancel();
		
		// False marks the advance as automatic, so repeat-single mode replays the track.
		owner.next(false);
		MusicActivity.songAdapter.notifyDataSetChanged();
		Log.d("Marlo", "play finish");
	}

}
