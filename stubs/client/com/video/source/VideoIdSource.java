// Stand-in for the client library of the outside video service, which can't be had.
package com.video.source;

/**
 * A single video, whose id stands for itself.
 */
public final class VideoIdSource extends VideoSource {
	public VideoIdSource(String id) {
		super(id);
	}

	@Override
	public String getVideoId() {
		return id;
	}
}
