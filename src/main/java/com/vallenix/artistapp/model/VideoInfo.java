package com.vallenix.artistapp.model;

/**
 * One video row; only the title, length, video id and preview URL are kept.
 */
public final class VideoInfo {
	private final String title;
	private final String length;
	private final String youtubeId;
	private final String preview;

	/**
	 * Only four of the nine arguments are kept. index, viewCount, htmlFile, src and rating are
	 * dropped and cannot be read back.
	 */
	public VideoInfo(int index, int viewCount, String htmlFile, String title, String src, String youtubeId, String length, String rating, String preview) {
		this.title = title;
		this.length = length;
		this.youtubeId = youtubeId;
		this.preview = preview;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The length text shown after the title.
	 */
	public final String getDetail() {
		return length;
	}

	public final String getVideoId() {
		return youtubeId;
	}

	public final String getImageUrl() {
		return preview;
	}
}
