/*
 * Receives a request's outcome; onRequestFinish precedes onSuccess or onFailure.
 */
package com.evberio.networklib;

/**
 * 网络结果回调
 */
public interface Callback<T> {
    public void onSuccess(T response);

    public void onFailure(int errorCode,String msg);

    public void onRequestFinish();
}
