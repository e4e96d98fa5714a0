/**
 * Stand-in for the Polyv link-mic (co-host) client (the Polyv SDK is not served by any registry
 * here): keeps the account; there is no link-mic service on this host.
 */
package com.easefun.polyv.linkmic;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

public class PolyvLinkMicClient {

    private static final PolyvLinkMicClient INSTANCE = new PolyvLinkMicClient();

    private String appId;
    private String appSecret;

    private PolyvLinkMicClient() {
    }

    public static PolyvLinkMicClient getInstance() {
        return INSTANCE;
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        PolyvCommonLog.d("PolyvLinkMicClient", "account appId=" + appId);
    }
}
