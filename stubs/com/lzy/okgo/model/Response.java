/** Stand-in for OkGo 3 (not served by any registry here): the outcome of a request as callbacks see it. */
package com.lzy.okgo.model;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * Holds the converted body (on success), the exception (on failure), and the raw okhttp reply
 * when the server answered at all ({@link #getRawResponse()} is null when no HTTP exchange took
 * place, e.g. no network).
 */
public final class Response<T> {

    private T body;
    private Throwable throwable;
    private boolean isFromCache;
    private Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(boolean isFromCache, T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.isFromCache = isFromCache;
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, Call rawCall, okhttp3.Response rawResponse, Throwable throwable) {
        Response<T> response = new Response<>();
        response.isFromCache = isFromCache;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.throwable = throwable;
        return response;
    }

    public Response() {
    }

    /**
     * HTTP status, or -1 when there was no reply.
     */
    public int code() {
        if (rawResponse == null) {
            return -1;
        }
        return rawResponse.code();
    }

    public String message() {
        if (rawResponse == null) {
            return null;
        }
        return rawResponse.message();
    }

    public Headers headers() {
        if (rawResponse == null) {
            return null;
        }
        return rawResponse.headers();
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return throwable;
    }

    public void setException(Throwable exception) {
        this.throwable = exception;
    }

    public Call getRawCall() {
        return rawCall;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public boolean isFromCache() {
        return isFromCache;
    }
}
