/**
 * Stand-in for the Polyv VOD SDK client (the Polyv SDK is not served by any registry here):
 * keeps the VOD account and the encrypted configuration it is given; nothing is played.
 */
package com.easefun.polyv.businesssdk.vodplayer;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

public class PolyvVodSDKClient {

    private static final String TAG = "PolyvVodSDKClient";
    private static final PolyvVodSDKClient INSTANCE = new PolyvVodSDKClient();

    private String appId;
    private String appSecret;
    private String config;
    private String aeskey;
    private String iv;

    private PolyvVodSDKClient() {
    }

    public static PolyvVodSDKClient getInstance() {
        return INSTANCE;
    }

    public void initConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        PolyvCommonLog.d(TAG, "initConfig appId=" + appId);
    }

    public void setConfig(String config, String aeskey, String iv) {
        this.config = config;
        this.aeskey = aeskey;
        this.iv = iv;
        PolyvCommonLog.d(TAG, "setConfig (" + (config == null ? 0 : config.length()) + " chars)");
    }
}
