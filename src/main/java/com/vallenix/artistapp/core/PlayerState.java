/*
 * Single process-wide holder of the current MediaPlayer and the index of the track in use, created
 * lazily by getInstance.
 */
package com.vallenix.artistapp.core;

import android.media.MediaPlayer;

/** Holds the shared playback state. */
public final class PlayerState {

    private static PlayerState instance = null;

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private int currentIndex;

    private PlayerState() {
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerState();
        }
        return instance;
    }

    public void onTrackChanged(int trackIndex) {
        // Intentionally does nothing.
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(final int value) {
        currentIndex = value;
    }

    /**
     * Replaces the reference only; the previous player is neither stopped nor released here, so
     * that stays with the caller.
     */
    public void setMediaPlayer(final MediaPlayer value) {
        mediaPlayer = value;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

}
