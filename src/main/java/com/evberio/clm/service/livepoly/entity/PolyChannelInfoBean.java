/*
 * Serializable holder for one live channel's number, name and SDK credentials; every field is
 * readable, but only appSecret can be changed after the object is built.
 */
package com.evberio.clm.service.livepoly.entity;

import java.io.Serializable;

/**
 * 保利威直播频道信息(getLiveInfoListForPhone 的 channelInfoList 项)：频道号、频道名，
 * 以及初始化保利威 SDK 用的 appId / appSecret(getPolyLiveChannels 返回的 appSecret 为加密串，页面解密后回写)
 */
public class PolyChannelInfoBean implements Serializable {

    private String channelId;
    private String name;
    private String appId;
    private String appSecret;

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
