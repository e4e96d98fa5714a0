/*
 * Serializable banner entry for the home screen: an image URL, a jump type, and parameters
 * carrying a course id with origin type or a link.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 首页轮播图（旧版）。gotoType "D" 跳转课程详情，其他跳转链接。
 */
public class HomeBannerItem implements Serializable {
    public String imgUrl;
    public String gotoType;
    /**
     * Starts null until set.
     */
    public Params params;

    /**
     * 轮播图跳转参数
     */
    public static class Params implements Serializable {
        public String crsId;
        public String originType;
        public String link;
    }
}
