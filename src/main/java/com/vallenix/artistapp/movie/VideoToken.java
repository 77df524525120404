package com.vallenix.artistapp.movie;

/**
 * Holds a progress message for the player's loading overlay.
 */
final class VideoToken {

	public VideoToken(String token) {
		this.token = token;
	}

	public String token;
}
