// Stand-in for the client library of the outside video service, which can't be had.
package com.video.source;

import java.io.IOException;

/**
 * A playlist, played through its newest video as the service reports it.
 */
public final class PlaylistSource extends VideoSource {
	public PlaylistSource(String id) {
		super(id);
	}

	@Override
	public boolean isPlaylist() {
		return true;
	}

	@Override
	public String getVideoId() throws IOException {
		return get("/playlist/" + id);
	}
}
