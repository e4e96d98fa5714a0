/**
 * Stand-in for the Polyv SDK's live-status API (the Polyv SDK is not served by any registry
 * here). There is no Polyv service on this host: a call made with an account (appId/appSecret
 * set on PolyvLiveSDKClient) and a channel id reports the channel as an ordinary ("alone") live
 * channel; without them it answers the error the service gives.
 */
package com.easefun.polyv.cloudclass.net;

import android.text.TextUtils;

import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class PolyvLiveStatusApi {

    PolyvLiveStatusApi() {
    }

    public Observable<PolyvResponseBean<PolyvLiveStatusVO>> geLiveStatusJson(final String channelId) {
        return Observable.fromCallable(new Callable<PolyvResponseBean<PolyvLiveStatusVO>>() {
            @Override
            public PolyvResponseBean<PolyvLiveStatusVO> call() {
                PolyvCommonLog.d("PolyvLiveStatusApi", "live status of channel " + channelId);
                PolyvLiveSDKClient client = PolyvLiveSDKClient.getInstance();
                if (TextUtils.isEmpty(client.getAppId()) || TextUtils.isEmpty(client.getAppSecret())) {
                    return new PolyvResponseBean<>(403, "error", "appId或appSecret未设置", null);
                }
                if (TextUtils.isEmpty(channelId)) {
                    return new PolyvResponseBean<>(400, "error", "频道号不能为空", null);
                }
                return new PolyvResponseBean<>(200, "success", "", new PolyvLiveStatusVO("live,alone"));
            }
        });
    }
}
