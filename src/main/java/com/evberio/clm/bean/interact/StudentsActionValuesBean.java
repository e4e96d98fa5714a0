/*
 * Values part of a student activity reply, covering three reply shapes in one type: a page of
 * activities in result, registration details in data, or the single-activity detail fields. Paging
 * state comes from BasePageBean. A caller must know which request it made before choosing which
 * part to read.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BasePageBean;

import java.util.List;

/**
 * 学员活动回复的 values：活动列表一页(result)、报名信息(data)，或活动详情。
 * activityState：B 报名中；senateNumber 为名额上限，"-1" 表示不限；signUp 为当前用户是否已报名。
 */
public class StudentsActionValuesBean extends BasePageBean {

    /**
     * Neither list is initialised here, so each stays null unless the reply fills it. Check for
     * null before iterating either one.
     */
    private List<StudentsActionBean> result;
    private List<StudentsActionBean> data;

    private String photoId;
    private String image;
    private String userName;
    private String activityName;
    private String activityIntroduced;
    /**
     * Compare it with "B" using equals. The display text for the state is activityStateName, not
     * this code.
     */
    private String activityState;
    private String activityStateName;
    private String startDate;
    private String endDate;
    private String signDate;
    private String signEndDate;
    /**
     * Compare it with "-1" as a string before parsing, because "-1" means there is no cap rather
     * than a negative number.
     */
    private String senateNumber;
    private String signNumber;
    private String commentsNumber;
    private String browseNumber;
    private String releaseDate;
    /**
     * A primitive boolean, so it reads false unless it is set. Missing data therefore looks the
     * same as "not registered".
     */
    private boolean signUp;

    public List<StudentsActionBean> getResult() {
        return result;
    }

    public List<StudentsActionBean> getData() {
        return data;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getImage() {
        return image;
    }

    public String getUserName() {
        return userName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityIntroduced() {
        return activityIntroduced;
    }

    public String getActivityState() {
        return activityState;
    }

    public String getActivityStateName() {
        return activityStateName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getSignEndDate() {
        return signEndDate;
    }

    public String getSenateNumber() {
        return senateNumber;
    }

    public String getSignNumber() {
        return signNumber;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public boolean isSignUp() {
        return signUp;
    }
}
