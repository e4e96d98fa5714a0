/*
 * Narrows the network library's callback to results wrapped in Response.
 */
package com.evberio.clm.service.protocol;

import com.evberio.networklib.Callback;

public interface ResponseCallback<T> extends Callback<Response<T>> {
}
