package com.evberio.push;

/**
 * 推送平台。b = 百度推送(BDPushMessageReceiver)。
 */
public enum PushPlatform {
    b
}
