package com.vallenix.api.model;

/**
 * One pending download: its size in bytes, URL, checksum, file name and category. The category
 * starts as an empty string, so the no-argument constructor never leaves getCategory returning
 * null.
 */
public final class Headline {
	private String category = "";
	private String url;
	private int size;
	private String fileName;
	private String checksum;
	
	public Headline () { }
	
	public Headline (int size, String url, String checksum, String fileName, String category) {
		this.size = size;
		this.url = url;
		this.checksum = checksum;
		this.fileName = fileName;
		this.category = category;
	}
	
	public final String getCategory() {
		return category;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final int getSize() {
		return size;
	}
	
	public final String getFileName() {
		return fileName;
	}
	
	public final String getChecksum() {
		return checksum;
	}
	
}
