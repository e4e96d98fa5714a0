/*
 * Carries the display data for one certificate: names, the issuing body, a date, images for the
 * logo and seal, the flags that show or hide them, and the holder's name. Every field is a String
 * with a plain getter and setter, so nothing is parsed or checked here, and unset fields read as
 * null. Unlike AchievementToObtainChildBean, the show and company flags get no "1" defaults and no
 * boolean helpers, so the caller decides how a null flag is read.
 */
package com.evberio.clm.bean.achievement;

public class AchievementToObtainCertificateBean {

    private String certificateInstitutions;
    private String image;
    private String logo;
    private String officialseal;
    /**
     * A display flag kept as raw text; AchievementToObtainChildBean treats "2" as hidden, but this
     * bean returns the string as is, null included.
     */
    private String showLogo;
    /**
     * Same as showLogo: an unset seal flag stays null here rather than defaulting to "1".
     */
    private String showSeal;
    /**
     * Company logo flag, kept as text and null until set, because no initializer fills it in.
     */
    private String companyLogo;
    /**
     * Company seal flag, likewise null until set.
     */
    private String companySeal;
    private String certificateName;
    /**
     * The date is an unparsed String, so its format is whatever the setter was given; sorting
     * these as text orders them only if every value uses the same layout.
     */
    private String certificatedate;
    private String institutions;
    private String achievementName;
    private String certificateContent;
    private String achievementType;
    private String certificateAppellation;
    private String introduce;
    /**
     * `certificate` and `certificates` are two separate fields with separate accessors; setting
     * one leaves the other unchanged.
     */
    private String certificate;
    private String certificates;
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCertificateInstitutions() {
        return certificateInstitutions;
    }

    public void setCertificateInstitutions(String certificateInstitutions) {
        this.certificateInstitutions = certificateInstitutions;
    }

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

    /**
     * Returns the stored text unchanged; no date conversion happens here.
     */
    public String getCertificatedate() {
        return certificatedate;
    }

    public void setCertificatedate(String certificatedate) {
        this.certificatedate = certificatedate;
    }

    /**
     * Independent of getCertificate; a caller that needs both must read both.
     */
    public String getCertificates() {
        return certificates;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }
}
