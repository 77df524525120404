package com.vallenix.artistapp.movie;

/**
 * Holds a token string; the activity argument is not kept.
 */
final class VideoToken {

	public VideoToken(YoutubeWebview activity, String token) {
		this.token = token;
	}

	public String token;
}
