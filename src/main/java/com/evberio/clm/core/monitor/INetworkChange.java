package com.evberio.clm.core.monitor;

/**
 * 网络类型变化的回调
 */
public interface INetworkChange {

    /** 切换到 wifi */
    void onWifi();

    /** 切换到移动网络 */
    void onMobile();

    /** 网络断开 */
    void onNone();
}
