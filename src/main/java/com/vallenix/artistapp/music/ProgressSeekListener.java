/*
 * Lets the user scrub the progress bar. While a drag is in progress, the controller stops moving
 * the thumb. On release, the bar's 0 to 100 value is mapped to milliseconds and the player seeks
 * there.
 */
package com.vallenix.artistapp.music;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.SeekBar;

import com.vallenix.artistapp.core.PlayerState;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	private MusicController owner;
	
	ProgressSeekListener(MusicController musicController) {
		owner = musicController;
	}

	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar sb) {
		// This flag keeps updateProgress from overwriting the thumb mid-drag, though the periodic
		// repost keeps running.
		owner.progressTracking = true;
	}

	public void onStopTrackingTouch(SeekBar sb) {
		owner.progressTracking = false;
		// A full bar seeks straight to the stored duration rather than computing it.
		if( sb.getProgress() >= 100 ){
			PlayerState.getInstance().getMediaPlayer().seekTo(owner.duration);
		}else{
			// Multiplying first keeps precision: 123456 ms at 50 gives 6172800 / 100 = 61728.
			int playTime = owner.duration * sb.getProgress() / 100;
			MediaPlayer mp = PlayerState.getInstance().getMediaPlayer();
			mp.seekTo(playTime);
			Log.d("Marlo", "seek " + sb.getProgress() + "  playTime" + playTime + "/" + owner.duration);
		}
		// Reading the position back keeps getCurrentPosition in step with where the player
		// actually landed.
		owner.currentPosition =  PlayerState.getInstance().getMediaPlayer().getCurrentPosition(); 
	}
}
