/*
 * Process-wide holder for playback lists and the current selection, reached through getInstance.
 * The getters hand out the live lists, so a change made by any caller is seen by every other
 * caller.
 */
package com.vallenix.artistapp.core;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Stores mutable media state that needs one shared owner. */
public final class MediaRegistry {

    private static MediaRegistry instance = null;

    private List pendingDownloads = new ArrayList();
    private ArrayList playlist = new ArrayList();
    private List playedTracks = new ArrayList();
    private volatile List downloadedTracks = new ArrayList();
    private String selection;

    private MediaRegistry() {
        // Created eagerly but not kept, so it is released at once.
        new MediaPlayer().release();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MediaRegistry getInstance() {
        if (instance == null) {
            instance = new MediaRegistry();
        }
        return instance;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(final String value) {
        selection = value;
    }

    public List getPendingDownloads() {
        return pendingDownloads;
    }

    public List getPlayedTracks() {
        return playedTracks;
    }

    public ArrayList getPlaylist() {
        return playlist;
    }

}
