/*
 * The callback through which PushDispatcher delivers push registration results.
 */
package com.evberio.push;

/**
 * 推送绑定(注册)结果监听。
 */
public interface RegisterListener {

    void onRegisterPush(RegisterResult result);
}
