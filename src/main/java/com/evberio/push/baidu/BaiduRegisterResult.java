/*
 * A mutable registration result for platform b, filled in field by field through setters after
 * construction. Of its fields, only the user id and channel id can be read back.
 */
package com.evberio.push.baidu;

import com.evberio.push.RegisterResult;
import com.evberio.push.PushPlatform;

/**
 * 百度推送绑定结果(onBind 的 appId、userId、channelId、requestId、errorCode)。
 */
public class BaiduRegisterResult extends RegisterResult {

    private String appId;
    private String userId;
    private String channelId;
    private String requestId;
    private int errorCode;

    public BaiduRegisterResult() {
        // The platform tag is fixed to b, matching RegisterResultFactory's mapping.
        super(PushPlatform.b);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The error code is 0 until it is set.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
