/*
 * Lecturer profile as read by the detail page. isBindLecturer compares the stored login id with
 * userId. domain and tags share LecturerDomainBean but fill different fields of it.
 */
package com.evberio.clm.bean.lecturer;

import android.content.Context;

import com.evberio.clm.service.util.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 讲师详情。type：1 内部讲师；grade 为星级(数字串)，satisfaction 为满意度；
 * userId 为讲师绑定的用户 id，与当前登录用户相同时表示当前用户就是该讲师。
 */
public class LecturerDetailsValuesBean implements Serializable {

    private String userId;
    private String name;
    private String photo;
    private String sign;
    private int type;
    private String category;
    private String level;
    private String grade;
    private String duty;
    private String satisfaction;
    private String introduction;
    private String careerExperience;
    private String professionalExperience;
    private String company_experience;
    /**
     * Read each domain item with getDomain and each tag item with getName, because each list fills
     * only its own field.
     */
    private List<LecturerDomainBean> domain;
    private List<LecturerDomainBean> tags;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getLevel() {
        return level;
    }

    public String getGrade() {
        return grade;
    }

    public String getDuty() {
        return duty;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCareerExperience() {
        return careerExperience;
    }

    public String getProfessionalExperience() {
        return professionalExperience;
    }

    public String getCompany_experience() {
        return company_experience;
    }

    public List<LecturerDomainBean> getDomain() {
        return domain;
    }

    public List<LecturerDomainBean> getTags() {
        return tags;
    }

    /**
     * 当前登录用户是否就是该讲师
     */
    public boolean isBindLecturer(Context context) {
        // 0L is passed as the default. Concatenating with an empty string turns the stored long
        // into text, so 1024 becomes "1024", and currentUserId is never null.
        String currentUserId = "" + SharedPreferencesUtils.get(context, "userId", 0L);
        // The match must be exact, so "1024" equals "1024" but not " 1024". A null userId gives
        // false.
        return currentUserId.equals(userId);
    }
}
