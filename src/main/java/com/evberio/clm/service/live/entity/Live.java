package com.evberio.clm.service.live.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class Live extends BaseBean {
    /** 直播表记录状态：有效 */
    public static final String RECORD_STATUS_VALID = "A";
    /** 直播表记录状态：无效 */
    public static final String RECORD_STATUS_INVALID = "I";
    /** 直播有效标示:直播中 */
    public static final int STATUS_LIVE_ING = 1;
    /** 直播有效标示:直播未开始 */
    public static final int STATUS_LIVE_NO = 2;
    /** 直播有效标示:直播禁用 */
    public static final int STATUS_LIVE_DISABLE = 3;
    /** 直播有效标示:直播结束 */
    public static final int STATUS_LIVE_FINISH = 4;

    /**
     * Values for isPublic; isPublic(Live) tests for 1 only, so any value other than 1, not just 0,
     * reads as not public.
     */
    public static final int PUBLIC_LIVE = 1;

    public static final int NO_PUBLIC_LIVE = 0;

    /** 直播组织仓库id */
    public long id;
    /**
     * 直播仓库编码
     */
    public String serialNo;
    /**
     * 直播标题
     */
    public String title;
    /**
     * 教师名称
     */
    public String teacherName;
    /**
     * 开始时间
     */
    public String startDate;
    /**
     * 结束时间
     */
    public String endDate;
    /**
     * 简介
     */
    public String introduction;
    /**
     * 套餐名称一
     */
    public String titleOne;
    /**
     * 套餐名称二
     */
    public String titleTwo;
    /**
     * 套餐名称三
     */
    public String titleThree;
    /**
     * 套餐名称四
     */
    public String titleFour;
    /**
     * 套餐名称五
     */
    public String titleFive;
    /**
     * 是否公开
     */
    public int isPublic;
    /**
     * 图像
     */
    public String photoPath;
    /**
     * logo
     */
    public String logoPathUrl;
    /**
     * 记录状态：有效 A
     */
    public String recordStatus;

    /** 开放的组织id */
    public long userId;
    /** 开始倒计时 */
    public long countDown;
    /** 直播状态 1直播中      2直播未开始        3直播禁用   4.直播结束 */
    public int liveStatus;
    /** 看过多少次 */
    public int watchTimes;
    /** 在线观看人数 */
    public int onlineWatch;
    /** 直播访问密码 */
    public String passwd;
    public String rtmpGetUrl;
    public String flvGetUrl;
    public String m3u8GetUrl;
    public String h5LiveUrl;
    public String pushUrl;
    public int likeNum;
    public int shareTimes;

    public String weChatNumber;

    public String wechatPath;

    public static boolean isValid(Live live) {
        // Compares against the literal "A", the same value as RECORD_STATUS_VALID, so changing
        // that constant alone would not change this check; a null recordStatus gives false.
        return null != live && "A".equals(live.recordStatus);
    }

    public static boolean isPublic(Live live) {
        return null != live && live.isPublic == 1;
    }


}
