// Stand-in for the client library of the outside video service, which can't be had; it keeps only
// the members the player uses and speaks the service's plain HTTP protocol.
package com.video.source;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A video to play, resolved through the video service at the "video.service" system property.
 */
public abstract class VideoSource {
	final String id;

	VideoSource(String id) {
		this.id = id;
	}

	public abstract String getVideoId() throws IOException;

	public boolean isPlaylist() {
		return false;
	}

	/**
	 * The stream URL of the video for quality "high" or "low".
	 */
	public String getStreamUrl(String videoId, String quality) throws IOException {
		return get("/video/" + videoId + "?quality=" + quality);
	}

	/**
	 * The trimmed UTF-8 body of a GET on the service; any status but 200 is an IOException.
	 */
	static String get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("video.service", "http://video.content-host.example") + path).openConnection();
		try {
			if (connection.getResponseCode() != 200)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} finally {
			connection.disconnect();
		}
	}
}
