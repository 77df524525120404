/*
 * Sends volume slider drags straight to the music stream, using the controller's volumeTouchIdle
 * flag to separate touch changes from others.
 */
package com.vallenix.artistapp.music;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	private MusicController owner;
	
	VolumeSeekListener(MusicController controller) {
		owner = controller;
	}

	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		// Only changes made between touch start and stop set the stream. The 0 flags mean no
		// system volume panel is shown.
		if (!owner.volumeTouchIdle) {
			owner.volumeLevel = progress;
			owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, owner.volumeLevel, 0);
		}
	}

	public void onStartTrackingTouch(SeekBar sb) {
		owner.volumeTouchIdle = false;
	}

	public void onStopTrackingTouch(SeekBar sb) {
		owner.volumeTouchIdle = true;
	}

}
