/*
 * Carries the course-group settings for one company: a switch per course group, a display order,
 * the company id and a ranking mode. All values are Strings kept as received; nothing here parses
 * a switch or checks its value.
 */
package com.evberio.clm.bean.home;

/**
 *首页 课程分类设置返回的数据实体类
 */
public class HomeAppCoursesSettingBean {
    /**
     * Switch fields start as null, so a switch missing from the data reads as null rather than as
     * on or off.
     */
    private String personnelCourse; /*人才课程开关*/
    private String businessCourse; /* 业务课程	开关*/
    private String thematicCourse; /*专题课程 开关*/
    private String copyrightCourse; /*版权课程	开关*/
    private String internalCourse; /*内部课程	开关*/
    private String partyCourse; /*党建课程	开关*/
    /**
     * Order kept as text; comparing it as a string puts "10" before "9", so parse it before a
     * numeric sort.
     */
    private String seq; /* 顺序*/
    private String postCourse; /*岗位课程 开关*/
    private String companyId; /*ID*/

    /**
     * The only field with a default: it reads "0" until set, so the personal mode applies when the
     * mode is absent.
     */
    private String rankMode = "0"; /*排名模式,   0：个人   1：团队*/

    public String getPostCourse() {
        return postCourse;
    }

    public void setPostCourse(String postCourse) {
        this.postCourse = postCourse;
    }

    public String getPersonnelCourse() {
        return personnelCourse;
    }

    public void setPersonnelCourse(String personnelCourse) {
        this.personnelCourse = personnelCourse;
    }

    public String getBusinessCourse() {
        return businessCourse;
    }

    public void setBusinessCourse(String businessCourse) {
        this.businessCourse = businessCourse;
    }

    public String getCopyrightCourse() {
        return copyrightCourse;
    }

    public void setCopyrightCourse(String copyrightCourse) {
        this.copyrightCourse = copyrightCourse;
    }

    public String getInternalCourse() {
        return internalCourse;
    }

    public void setInternalCourse(String internalCourse) {
        this.internalCourse = internalCourse;
    }

    public String getPartyCourse() {
        return partyCourse;
    }

    public void setPartyCourse(String partyCourse) {
        this.partyCourse = partyCourse;
    }

    public String getThematicCourse() {
        return thematicCourse;
    }
    public void setThematicCourse(String thematicCourse) {
        this.thematicCourse = thematicCourse;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRankMode() {
        return rankMode;
    }

    public void setRankMode(String rankMode) {
        this.rankMode = rankMode;
    }

}
