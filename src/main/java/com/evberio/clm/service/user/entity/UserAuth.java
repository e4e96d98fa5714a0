/*
 * Stores a user's identity and company authority as string codes that start at "0" and "1" before
 * any setter runs; the setters accept any string without checking it against the documented
 * ranges.
 */
package com.evberio.clm.service.user.entity;

public class UserAuth {
    /**
     * Two-digit codes: a leading 0 for the LEANER set or 1 for the LECTURE set, then 1, 2 or 3
     * matching STUDY, TRAIN and STUDY_TRAIN.
     */
    public static final String LEANER_STUDY = "01";

    public static final String LEANER_TRAIN = "02";

    public static final String LEANER_STUDY_TRAIN = "03";

    public static final String LECTURE_STUDY = "11";

    public static final String LECTURE_TRAIN = "12";

    public static final String LECTURE_STUDY_TRAIN = "13";

    /**
     * 用户身份，0 游客 (不需要登录) 1 普通学员(只允许学习) 2培训专员（只允许培训）3 所有身份
     */
    private String userIdentity = "0";

    /**
     * 用户组织身份，1-企业切换，2-仅离线培训，3-离线培训和公开课程，4-公开课程，5-仅学员身份
     */
    private String companyAuthority = "1";

    public String getCompanyAuthority() {
        return companyAuthority;
    }

    /**
     * 获取用户身份
     * 
     * @return 用户身份
     */
    public String getUserIdentity() {
        return userIdentity;
    }

    public void setCompanyAuthority(String companyAuthority) {
        this.companyAuthority = companyAuthority;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }
}
