package com.vallenix.artistapp.model;

/**
 * One album track row; the album title is not kept.
 */
public final class AlbumTrack {
	private final String title;
	private final String path;
	private final int trackNo;

	/**
	 * albumTitle is accepted but dropped, so tracks from different albums with the same file,
	 * number and title compare equal.
	 */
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

	/**
	 * Rows are equal when file name, track number and title are, as MusicController.indexOfSong
	 * matches them, so a queue rebuilt from a new query still finds the playing track.
	 */
	@Override
	public final boolean equals(Object other) {
		return other instanceof AlbumTrack && ((AlbumTrack) other).path.equals(path)
				&& ((AlbumTrack) other).trackNo == trackNo && ((AlbumTrack) other).title.equals(title);
	}

	/**
	 * Hashes only path and trackNo, both also compared by equals, so equal rows always hash alike.
	 * path and title must be non-null, since both methods dereference them.
	 */
	@Override
	public final int hashCode() {
		return path.hashCode() * 31 + trackNo;
	}
}
