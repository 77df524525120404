/*
 * Base for API results, holding only an integer status code that subclasses extend.
 */
package com.vallenix.api;

public class ApiResult {
	protected int code;
	
	public final void setCode(int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}
}
