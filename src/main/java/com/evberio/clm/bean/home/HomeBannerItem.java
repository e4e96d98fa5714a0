package com.evberio.clm.bean.home;

import java.io.Serializable;

/**
 * 轮播图项（首页、学习商城、商品图片）。gotoType: "RC" 课程详情，"CB"/"MI" 打开 imgContent 链接。
 */
public class HomeBannerItem implements Serializable {
    private String crsId;
    private String originType;
    private String gotoType;
    private String imgUrl;
    /** 跳转链接或图片说明 */
    private String imgContent;
    /** 排序序号 */
    private String sequence;
    /** 学习商城轮播图片地址 */
    private String image;
    /** 学习商城轮播跳转地址（含商品 id=） */
    private String url;
    /** 商品图片地址 */
    private String imagePath;

    public String getCrsId() {
        return crsId;
    }

    public String getOriginType() {
        return originType;
    }

    public String getGotoType() {
        return gotoType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgContent() {
        return imgContent;
    }

    public String getSequence() {
        return sequence;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
