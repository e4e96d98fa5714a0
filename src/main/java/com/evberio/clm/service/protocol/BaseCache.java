/*
 * Adapts the network library's cache to the Response wrapper: readCache wraps the subclass's
 * getValue in a new Response and leaves its other fields at their defaults.
 */
package com.evberio.clm.service.protocol;

import com.evberio.networklib.Cache;

public abstract class BaseCache<T> extends Cache<Response<T>> {


    @Override
    public Response<T> readCache() {

        Response<T> result = new Response<>();
        result.setValues(getValue());

        return result;
    }

    protected abstract T getValue();
}
