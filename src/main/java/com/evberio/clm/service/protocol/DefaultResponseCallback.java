/*
 * Gives ResponseCallback empty failure and finish handlers, so subclasses need only implement the
 * remaining callback methods.
 */
package com.evberio.clm.service.protocol;

public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onRequestFinish() {

    }

}
