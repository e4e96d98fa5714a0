package com.evberio.clm.ui.share;

/**
 * 分享类型
 */
public class PlatformType {
    /**
     * 话题群组
     */
    public static final int TOPIC = 0;
    /**
     * 学员分享
     */
    public static final int STUDENT = TOPIC + 1;
}
