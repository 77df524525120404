/*
 * Lazily created singleton that stores the progress callback and playback listener. It registers
 * an AudioFocusListener for music-stream focus only while focusRequested is false.
 */
package com.vallenix.artistapp.music;

import android.media.AudioManager;
import android.os.Build;

public final class AudioFocusManager {

	private static AudioFocusManager instance;
	// remembers if there is currently a focus change listener

	static boolean focusRequested = false;

	private AudioFocusManager() {
	}

	public static AudioFocusManager getInstance() {
		if (instance == null) {
			instance = new AudioFocusManager();
		}
		return instance;
	}
	
	ProgressUpdater callback;
	PlaybackListener listener;

	public final void requestAudioFocus(final AudioManager audioManager, ProgressUpdater p, PlaybackListener listener) {
		// Stored on every call, even when focus is already held, so the registered listener
		// reaches the latest pair.
		this.callback = p;
		this.listener = listener;
		// FROYO is API level 8; below it nothing is registered, though the pair is still stored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			final AudioFocusListener focusListener = new AudioFocusListener(this, audioManager);
			if (!focusRequested) {
				focusRequested = true;
				audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
		}
	}



}
