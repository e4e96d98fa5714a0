/*
 * Single-method callback that takes no arguments.
 */
package com.evberio.clm.core.callback;

/**
 * 无参数的回调
 */
public interface Callback {

    void onCallback();
}
