package com.evberio.clm.core.callback;

/**
 * 带一个参数的回调
 *
 * @param <T> 参数类型
 */
public interface ParamCallback<T> {

    void onCallback(T param);
}
