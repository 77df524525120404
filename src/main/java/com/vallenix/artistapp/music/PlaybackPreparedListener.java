/*
 * Once a loaded track is prepared, it stores the track's duration on the controller, starts the
 * track if playback is wanted, and restarts progress polling.
 */
package com.vallenix.artistapp.music;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	private MusicController owner;
	
	PlaybackPreparedListener(MusicController musicController) {
		owner = musicController;
	}

	public final void onPrepared(MediaPlayer mp) {
		Log.d("Marlo", "on prepared music isPlaying = true");
		owner.duration = mp.getDuration();
		if (owner.playing)
			mp.start();
		// Cancelling the old updater ends its 500 ms repost chain, so only one polling loop stays
		// alive.
		if (owner.progressUpdater != null)
			owner.progressUpdater.cancel();
		
		owner.progressUpdater = new ProgressUpdater(owner);
		owner.updateProgress();
	}

}
