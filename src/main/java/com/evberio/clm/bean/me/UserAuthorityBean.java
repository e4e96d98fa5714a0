/*
 * Holds playback and permission settings as strings, together with fixed two-character identity
 * codes. Some fields start with defaults that stay in place until a setter replaces them.
 * isAutomaticPlay is the only method that interprets a value.
 */
package com.evberio.clm.bean.me;

import android.text.TextUtils;

public class UserAuthorityBean {
    /**
     * 学员
     */
    public static final String LEANER_STUDY = "01";

    /**
     * The codes in each group share their first character and differ only in the second.
     */
    public static final String LEANER_TRAIN = "02";
    public static final String LEANER_STUDY_TRAIN = "03";

    /**
     * 讲师
     */
    public static final String LECTURE_STUDY = "11";

    public static final String LECTURE_TRAIN = "12";
    public static final String LECTURE_STUDY_TRAIN = "13";

    /**
     * 是否自动继续播放,Y:是,N:否
     */
    private String auto;
    /**
     * pauseTime is neither defaulted nor parsed, so it returns null until it is set.
     */
    private String pauseTime;

    /**
     * 是否人脸识别
     */
    private String isFaceOpen = "N";
    /**
     * 是否允许拖动 Y/N
     */
    private String isCanDrag = "Y";

    /**
     * 用户身份
     */
    private String userIdentity = "0";

    /**
     * 企业权限
     */
    private String companyAuthority = "1";


    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getIsCanDrag() {
        return isCanDrag;
    }

    public void setIsCanDrag(String isCanDrag) {
        this.isCanDrag = isCanDrag;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getCompanyAuthority() {
        return companyAuthority;
    }

    public void setCompanyAuthority(String companyAuthority) {
        this.companyAuthority = companyAuthority;
    }

    public String getIsFaceOpen() {
        return isFaceOpen;
    }

    public void setIsFaceOpen(String isFaceOpen) {
        this.isFaceOpen = isFaceOpen;
    }


    /**
     * 是否自动继续播放,未设置时默认为是
     */
    public boolean isAutomaticPlay(){
        // Only an exact, case-sensitive "Y" gives true once auto is non-empty. For example, "N",
        // "y" or "yes" all give false, while null or "" give true.
        return TextUtils.isEmpty(getAuto()) ? true: "Y".equals(getAuto());
    }

}
