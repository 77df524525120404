/*
 * Callbacks from playback code to the screen showing the player.
 */
package com.vallenix.artistapp.music;

public interface PlaybackListener {

	void onPlaylistRequested();

	void onPlaybackInterrupted();

}
