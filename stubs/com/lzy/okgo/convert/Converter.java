/** Stand-in for OkGo 3 (not served by any registry here): turns a raw okhttp reply into the result type. */
package com.lzy.okgo.convert;

/**
 * Runs on the network thread.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
