package com.vallenix.artistapp.model;

/**
 * One album track row; the album title is not kept.
 */
public final class AlbumTrack {
	private final String title;
	private final String path;
	private final int trackNo;

	public AlbumTrack(String albumTitle, String title, String path, int trackNo) {
		this.title = title;
		this.path = path;
		this.trackNo = trackNo;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The file name under the content folder's music/ directory.
	 */
	public final String getFileName() {
		return path;
	}

	/**
	 * The track number.
	 */
	public final int getId() {
		return trackNo;
	}
}
