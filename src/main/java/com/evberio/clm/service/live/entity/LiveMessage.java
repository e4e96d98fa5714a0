/*
 * Models one message of a live broadcast's message stream as a Gson-annotated envelope: a message
 * number, an int type taken from the MSG_ constants and a LiveMessageBody payload. Identity rests
 * on messageNo alone, so in a HashSet or as a map key two messages with the same number collapse
 * into one whatever their type or body.
 */
package com.evberio.clm.service.live.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息体数据
 */
public class LiveMessage implements Serializable {
    /** 本地生成的消息 */
    public static final int MSG_LOCAL = 0;
    /** 在线人数与点赞 */
    public static final int MSG_ONLINE = 10;
    /** 群聊信息 */
    public static final int MSG_GROUP_CHAT = 20;
    /** 点赞信息 */
    public static final int MSG_LIKE = 30;
    /** 禁用直播 */
    public static final int MSG_DISABLE_LIVE = 40;
    /** 恢复直播 */
    public static final int MSG_RECOVERY_LIVE = 50;
    /** 在线人数与点赞 */
    public static final int MSG_ONLINE_LIKE_NUMBER = 60;
    /** 开始直播 */
    public static final int MSG_START_LIVE = 70;
    /** 结束直播 */
    public static final int MSG_END_LIVE = 80;
    /** 离开讨论组 */
    public static final int MSG_LEAVE = 15;
    /** 校验标识 */
    @SerializedName("messageNo")
    private String messageNo;
    /** 消息类型 */
    @SerializedName("messageType")
    private int messageType;
    /** 消息体内容 */
    @SerializedName("bodyContext")
    private LiveMessageBody bodyContext;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Besides the same reference, equality needs a non-null messageNo on this side, so a
        // message without a number equals only itself, even another unnumbered one.
        return o instanceof LiveMessage && messageNo != null && messageNo.equals(((LiveMessage) o).messageNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares; a null messageNo maps to 0.
        return messageNo != null ? messageNo.hashCode() : 0;
    }

    public LiveMessageBody getBodyContext() {
        return bodyContext;
    }

    /**
     * @return 消息流水号
     */
    public String getMessageNo() {
        return messageNo;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setBodyContext(LiveMessageBody bodyContext) {
        this.bodyContext = bodyContext;
    }

    public void setMessageNo(String messageNo) {
        this.messageNo = messageNo;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
