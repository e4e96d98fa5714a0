/*
 * One read-only type serves two purposes: a row in the student activity list, and the registration
 * details a user has already submitted for an activity. A caller reads only the fields that match
 * the reply it parsed.
 */
package com.evberio.clm.bean.interact;

import java.io.Serializable;

/**
 * 学员活动列表项，也是活动报名时已填写的报名信息(姓名、手机、单位、部门、职位)与剩余名额
 */
public class StudentsActionBean implements Serializable {

    private String id;
    private String photoId;
    private String userName;
    private String activityName;
    private String activityStateName;
    private String releaseDate;
    private String commentsNumber;
    private String browseNumber;
    /**
     * Kept as text, so parse it before comparing it with any limit.
     */
    private String signNumber;
    /**
     * mobile, company, department and job, together with userName, make up the registration
     * record. The list rows use the title, state, date and count fields instead.
     */
    private String mobile;
    private String company;
    private String department;
    private String job;

    public String getId() {
        return id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getUserName() {
        return userName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityStateName() {
        return activityStateName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public String getSignNumber() {
        return signNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }
}
