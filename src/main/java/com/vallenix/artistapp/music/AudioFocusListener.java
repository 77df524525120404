/*
 * Reacts to audio focus changes for the shared MediaPlayer held in PlayerState. On a transient or
 * permanent loss while that player is playing, it pauses and releases the player and clears it
 * from PlayerState. It then resets the current index to 0 and MusicController's play index and
 * song id to -1, cancels the manager's progress callback and notifies its playback listener. Only
 * a permanent loss also abandons focus and clears AudioFocusManager.focusRequested, so the next
 * request registers again; every other focus change is ignored.
 */
package com.vallenix.artistapp.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallenix.artistapp.core.PlayerState;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	// audio manager used to give up the focus
	private final AudioManager audioManager;

	/**
	 * Create a new audio focus listener.
	 * 
	 * @param manager focus manager holding the callbacks
	 * @param audioManager audio manager
	 */
	AudioFocusListener(final AudioFocusManager manager, final AudioManager audioManager) {
		this.manager = manager;
		this.audioManager = audioManager;
	}

	/**
	 * Read at callback time, so it sees the callback and listener most recently stored by
	 * requestAudioFocus.
	 */
	private AudioFocusManager manager;

	@Override
	public final void onAudioFocusChange(final int focusChange) {
		Log.d("Orlenna", "audio focus change = " + focusChange);
		MediaPlayer mediaPlayer = PlayerState.getInstance().getMediaPlayer();
		if (mediaPlayer != null) {
			// On a transient loss focusRequested is kept true, so later requestAudioFocus calls
			// register no new listener.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				// audio focus was lost for a short time
				AudioFocusManager.focusRequested = true;
				try {
					// A player that is not playing is left untouched.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mediaPlayer.release();
						PlayerState.getInstance().setMediaPlayer(null);
						PlayerState.getInstance().onTrackChanged(0);
						PlayerState.getInstance().setCurrentIndex(0);
						MusicController.playIndex = -1;
						MusicController.playingSongId = -1;
						if (manager.callback != null) {
							manager.callback.cancel();
						}
						if (manager.listener != null) {
							manager.listener.onPlaybackInterrupted();
						}
					}
				} catch (Exception e) {
					Log.d("Orlenna", "error", e);
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				// focus lost for good: give it up and stop playback
				audioManager.abandonAudioFocus(this);
				AudioFocusManager.focusRequested = false;
				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						mediaPlayer.release();
						PlayerState.getInstance().setMediaPlayer(null);
						PlayerState.getInstance().onTrackChanged(0);
						PlayerState.getInstance().setCurrentIndex(0);
						MusicController.playIndex = -1;
						MusicController.playingSongId = -1;
						if (manager.callback != null) {
							manager.callback.cancel();
						}
						if (manager.listener != null) {
							manager.listener.onPlaybackInterrupted();
						}
					}
				} catch (Exception e) {
					Log.d("Orlenna", "error", e);
				}
			}
		}
	}
}
