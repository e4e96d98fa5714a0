/**
 * Stand-in for the Polyv SDK's PolyvChatApiRequestHelper (the Polyv SDK is not served by any
 * registry here). There is no Polyv service on this host: the class details of a channel name
 * the SDK's default co-host engine ("urtc"); without an account it answers the service's error.
 */
package com.easefun.polyv.cloudclass.chat;

import android.text.TextUtils;

import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class PolyvChatApiRequestHelper {

    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();

    private PolyvChatApiRequestHelper() {
    }

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<PolyvResponseBean<PolyvLiveClassDetailVO>> requestLiveClassDetailApi(final String channelId) {
        return Observable.fromCallable(new Callable<PolyvResponseBean<PolyvLiveClassDetailVO>>() {
            @Override
            public PolyvResponseBean<PolyvLiveClassDetailVO> call() {
                PolyvCommonLog.d("PolyvChatApiRequestHelper", "class detail of channel " + channelId);
                PolyvLiveSDKClient client = PolyvLiveSDKClient.getInstance();
                if (TextUtils.isEmpty(client.getAppId()) || TextUtils.isEmpty(client.getAppSecret())) {
                    return new PolyvResponseBean<>(403, "error", "appId或appSecret未设置", null);
                }
                PolyvLiveClassDetailVO.DataBean data = new PolyvLiveClassDetailVO.DataBean(channelId, "urtc");
                return new PolyvResponseBean<>(200, "success", "", new PolyvLiveClassDetailVO(data));
            }
        });
    }
}
