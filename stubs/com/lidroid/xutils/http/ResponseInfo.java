/** Stand-in for xUtils 2 (not served by any registry here): the result of a finished request. */
package com.lidroid.xutils.http;

/**
 * The result (for a download, the file) with the status line and length of the reply.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final boolean resultFormCache;
    public final int statusCode;
    public final String reasonPhrase;
    public final long contentLength;
    public final String contentType;

    public ResponseInfo(T result, boolean resultFormCache, int statusCode, String reasonPhrase,
                        long contentLength, String contentType) {
        this.result = result;
        this.resultFormCache = resultFormCache;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public long getContentLength() {
        return contentLength;
    }
}
