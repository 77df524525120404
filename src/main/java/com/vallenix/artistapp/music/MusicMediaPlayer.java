package com.vallenix.artistapp.music;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * MediaPlayer that attaches the controller's UI controls each time playback starts.
 */
public final class MusicMediaPlayer extends MediaPlayer {

	private MusicController controller;

	public MusicMediaPlayer() {
		super();
	}

	// used to attach the media controller
	public final void setController(final MusicController c) {
		// set the controller
		controller = c;
	}

	// start playback
	@Override
	public final void start() {
		Log.e("xxxx", "xxx");
		// Without a controller it plays like a plain MediaPlayer.
		if (controller != null) {
			controller.attachControls();
		}
		super.start();
	}
}
