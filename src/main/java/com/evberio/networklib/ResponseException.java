/*
 * Exception for failed responses. The code-and-message constructor sets the error code; the cause
 * constructor leaves it at 0.
 */
package com.evberio.networklib;

public class ResponseException extends Exception {

	private int responseCode;

	public ResponseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ResponseException(int errorCode, String message) {
		super(message);
		this.responseCode = errorCode;
	}

	public int getErrorCode() {
		return responseCode;
	}

}
