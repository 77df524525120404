/*
 * Successful API result holding the parsed payload, such as a ProfileList or LiveList, as a plain
 * Object.
 */
package com.vallenix.api;

public final class ApiSuccess extends ApiResult {
	private Object data;
	
	public ApiSuccess (Object data) {
		this.data = data;
	}
	
	public final Object getData() {
		return data;
	}
	
	@Override
	public final String toString() {
		return data + "";
	}
}
