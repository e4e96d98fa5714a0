/*
 * Data holder for one home banner: the image URL, name and content, the crsId it refers to, and
 * its gotoType and originType. Gson fills it from the banner list of the home JSON, held in
 * HomeBean.
 */
package com.evberio.clm.service.home.entity;

public class HomeBannerItem {

    //跳转到图片详细信息
    public static final String GOTO_TYPE_NEW = "MI";
    //跳转到正常课程
    public static final String GOTO_TYPE_COURSE = "RC";
    /**
     * The third gotoType value this class declares, next to GOTO_TYPE_NEW and GOTO_TYPE_COURSE.
     */
    public static final String GOTO_TYPE_NOTICE = "CB";

    private String crsId;
    private String gotoType;
    private String imgContent;
    private String imgName;
    private String imgUrl;
    private String originType;

    public String getCrsId() {
        return crsId;
    }

    public String getGotoType() {
        return gotoType;
    }

    public String getImgContent() {
        return imgContent;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOriginType() {
        return originType;
    }

    public void setCrsId(String crsId) {
        this.crsId = crsId;
    }

    public void setGotoType(String gotoType) {
        this.gotoType = gotoType;
    }

    public void setImgContent(String imgContent) {
        this.imgContent = imgContent;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }
}
