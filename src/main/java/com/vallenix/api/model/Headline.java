package com.vallenix.api.model;

/**
 * Plain value holder. The tag starts as an empty string, so the no-argument constructor never
 * leaves getTag returning null.
 */
public final class Headline {
	private String tag = "";
	private String title;
	private int rank;
	private String time;
	private String date;
	
	public Headline () { }
	
	public Headline (int rank, String title, String date, String time, String tag) {
		this.rank = rank;
		this.title = title;
		this.date = date;
		this.time = time;
		this.tag = tag;
	}
	
	public final String getTag() {
		return tag;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final int getRank() {
		return rank;
	}
	
	public final String getTime() {
		return time;
	}
	
	public final String getDate() {
		return date;
	}
	
}
