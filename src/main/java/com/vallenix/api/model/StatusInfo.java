package com.vallenix.api.model;

/**
 * Code and message pair with no validation. Both stay at their defaults until the setters run.
 */
public final class StatusInfo {
	private int code;
	private String message;
	
	public final int getCode() {
		return code;
	}
	
	public final void setCode(int code) {
		this.code = code;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}
	
	public final String getMessage() {
		return message;
	}
}
