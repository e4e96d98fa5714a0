/*
 * Implements every network callback as an empty method, so a subclass overrides only the callbacks
 * it needs.
 */
package com.evberio.clm.core.monitor;

/**
 * INetworkChange 的空实现，子类只重写关心的回调
 */
public class DefaultNetworkChange implements INetworkChange {

    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onNone() {
    }
}
