package com.evberio.clm.bean.home;

/**
 * 轮播图项（首页、学习商城、商品图片）。首页轮播的字段（crsId、originType、gotoType、imgUrl、
 * imgContent）与 service.home.entity.HomeBannerItem 相同：gotoType "RC" 打开课程详情，
 * "CB"/"MI" 打开 imgContent 链接。
 */
public class HomeBannerItem extends com.evberio.clm.service.home.entity.HomeBannerItem {
    /** 排序序号，空表示不参与排序 */
    private String sequence;
    /** 学习商城轮播图片地址 */
    private String image;
    /** 学习商城轮播跳转地址（含商品 id=） */
    private String url;
    /** 商品图片地址 */
    private String imagePath;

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
