package com.vallenix.api.model;

/**
 * The artist's id and content server name, with no validation. Both stay at their defaults until
 * the setters run.
 */
public final class StatusInfo {
	private int artistId;
	private String server;
	
	public final int getArtistId() {
		return artistId;
	}
	
	public final void setArtistId(int artistId) {
		this.artistId = artistId;
	}
	
	public final void setServer(String server) {
		this.server = server;
	}
	
	public final String getServer() {
		return server;
	}
}
