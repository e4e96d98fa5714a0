package com.evberio.clm.service.constant;

/**
 * APP 类别
 */
public final class AppConstant {
    /**
     * android APP
     */
    public static final String ANDROID_PLATFORM = "A";

    /**
     * android pad 类型
     */
    public static final String ANDROID_PAD = "A1";

    /**
     * android phone 类型
     */
    public static final String ANDROID_PHONE = "A2";

    /**
     * 移动端设备
     */
    public static final String TERMINAL_MOBILE_TYPE = "M";

    /**
     * APP 名称
     */
    public static final String APP_NAME = "CLM";
}
