/*
 * Receives either the parsed or raw response object, or an error message.
 */
package com.evberio.clm.request.common;

public interface HttpRequestListener {

    void onSuccess(Object obj);

    void onError(String error);
}
