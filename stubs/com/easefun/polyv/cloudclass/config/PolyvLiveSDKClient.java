/**
 * Stand-in for the Polyv live SDK client (the Polyv SDK is not served by any registry here):
 * keeps the application and the account (appId/appSecret) the live calls are made with.
 */
package com.easefun.polyv.cloudclass.config;

import android.app.Application;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

public class PolyvLiveSDKClient {

    private static final String TAG = "PolyvLiveSDKClient";
    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();

    private Application application;
    private String appId;
    private String appSecret;
    private boolean httpDns;

    private PolyvLiveSDKClient() {
    }

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void initContext(Application application) {
        this.application = application;
        PolyvCommonLog.d(TAG, "initContext");
    }

    public Application getApplication() {
        return application;
    }

    public void enableHttpDns(boolean enable) {
        this.httpDns = enable;
        PolyvCommonLog.d(TAG, "httpDns " + httpDns);
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        PolyvCommonLog.d(TAG, "account appId=" + appId);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
