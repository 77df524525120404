/*
 * Error result holding the server's code, parameter and message. failure() builds the 4001 result
 * returned for null replies and XML-RPC transport exceptions.
 */
package com.vallenix.api;

public final class ErrorResponse extends ApiResult {
	private String param;
	private String message;
	
	public static ErrorResponse failure() {
		ErrorResponse error = new ErrorResponse();
		error.setCode(4001);
		error.message = "Failure in Lumen Server Connection";
		return error;
	}
	
	public final void setParam(String param) {
		this.param = param;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public final String toString() {
		// Joins the fields with commas; an unset param or message prints as "null".
		return code + "," + param + "," + message;
	}
}
