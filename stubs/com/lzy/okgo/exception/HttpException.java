/** Stand-in for OkGo 3 (not served by any registry here): an HTTP reply that counts as failure. */
package com.lzy.okgo.exception;

/**
 * Raised for replies with status 404 or 5xx.
 */
public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
