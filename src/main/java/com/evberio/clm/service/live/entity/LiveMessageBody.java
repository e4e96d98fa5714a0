/*
 * Payload inside a LiveMessage, filled from JSON by Gson under keys that match the Java field
 * names.
 */
package com.evberio.clm.service.live.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息体
 */
public class LiveMessageBody implements Serializable {
    public static final String ONLINE_USER_NUM_NAME = "onlineUserNum";
    public static final String USER_LIKE_NUM_NAME = "userLikeNum";

    @SerializedName("action")
    private int action;
    /**
     * Declared as Object, so when Gson reads JSON into it the runtime type follows the JSON value,
     * for example a map for a JSON object or a Double for a number, while setContext only ever
     * stores a String; callers of getContext must check the type.
     */
    @SerializedName("context")
    private Object context;
    @SerializedName("liveId")
    private long liveId;
    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;

    public int getAction() {
        return action;
    }

    public Object getContext() {
        return context;
    }

    public long getLiveId() {
        return liveId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
