/*
 * Describes one achievement entry for display and combines certificate fields, badge fields and an
 * icon in one flat bean. The instance initializer sets the four display flags to "1" before any
 * setter runs. Each isShow… method turns a flag into a boolean that is false only when the flag is
 * exactly "2". The badge count is an int in which 0 means not obtained, and all other fields are
 * plain Strings with no checks.
 */
package com.evberio.clm.bean.achievement;

public class AchievementToObtainChildBean {

    private String certificateInstitutions;
    private String icon;
    private String image;
    private String logo;
    private String officialseal;
    private String showLogo;
    private String showSeal;
    private String companyLogo;
    private String companySeal;
    private String certificateName;
    private String certificatedate;
    private String institutions;
    private String achievementName;
    private String certificateContent;
    private String achievementType;
    private String certificateAppellation;
    private String introduce;
    private String otherId;
    /**
     * 勋章id
     */
    private String badgeId;
    /**
     * 勋章名称
     */
    private String badgeName;
    /**
     * 勋章获得次数（为0时，表示未获得）
     */
    private int badgeNum;
    private String userName;

    //无特殊说明，默认都是1
    {
        showSeal = "1";
        showLogo = "1";
        companyLogo = "1";
        companySeal = "1";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * True for any value other than "2": "1" gives true, "0" gives true, and null also gives true
     * because "2".equals(null) is false.
     */
    public boolean isShowCompanySeal() {
        return !"2".equals(getCompanySeal());
    }

    /**
     * Reads companyLogo through its getter with the same rule, so only "2" hides it.
     */
    public boolean isShowCompanyLogo() {
        return !"2".equals(getCompanyLogo());
    }

    /**
     * Shares its base name with getShowLogo: getShowLogo returns the raw String and this returns
     * the boolean built from it, false only for "2".
     */
    public boolean isShowLogo() {
        return !"2".equals(getShowLogo());
    }

    /**
     * Same pairing as isShowLogo: getShowSeal gives the raw text and this gives true for anything
     * except "2".
     */
    public boolean isShowSeal() {
        return !"2".equals(getShowSeal());
    }

    public String getCertificateInstitutions() {
        return certificateInstitutions;
    }

    public void setCertificateInstitutions(String certificateInstitutions) {
        this.certificateInstitutions = certificateInstitutions;
    }

    /**
     * Returns "1" when nothing was set, because of the initializer, not null.
     */
    public String getShowSeal() {
        return showSeal;
    }

    public void setShowSeal(String showSeal) {
        this.showSeal = showSeal;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public String getAchievementType() {
        return achievementType;
    }

    public void setAchievementType(String achievementType) {
        this.achievementType = achievementType;
    }

    public String getCertificateAppellation() {
        return certificateAppellation;
    }

    public void setCertificateAppellation(String certificateAppellation) {
        this.certificateAppellation = certificateAppellation;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOfficialseal() {
        return officialseal;
    }

    public void setOfficialseal(String officialseal) {
        this.officialseal = officialseal;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getCertificateContent() {
        return certificateContent;
    }

    public void setCertificateContent(String certificateContent) {
        this.certificateContent = certificateContent;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    /**
     * Defaults to "1" from the initializer; setting "2" is what makes isShowCompanySeal return
     * false.
     */
    public String getCompanySeal() {
        return companySeal;
    }

    public void setCompanySeal(String companySeal) {
        this.companySeal = companySeal;
    }

    public String getInstitutions() {
        return institutions;
    }

    public void setInstitutions(String institutions) {
        this.institutions = institutions;
    }

    public String getCertificatedate() {
        return certificatedate;
    }

    public void setCertificatedate(String certificatedate) {
        this.certificatedate = certificatedate;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    /**
     * Returns 0 for a bean whose count was never set, which the field comment reads as not
     * obtained; negative values are not rejected.
     */
    public int getBadgeNum() {
        return badgeNum;
    }

    /**
     * Any int is stored as given; a count of 3 means the badge was obtained three times.
     */
    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
    }
}
