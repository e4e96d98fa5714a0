/**
 * Stand-in for the Polyv SDK's PolyvApiManager (the Polyv SDK is not served by any registry
 * here): hands out the API objects; see PolyvLiveStatusApi.
 */
package com.easefun.polyv.cloudclass.net;

public class PolyvApiManager {

    private static final PolyvLiveStatusApi LIVE_STATUS_API = new PolyvLiveStatusApi();

    private PolyvApiManager() {
    }

    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return LIVE_STATUS_API;
    }
}
