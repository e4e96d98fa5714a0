/*
 * Read-only questionnaire: an anonymity flag, one requirement code per personal-info field, and
 * the list of questions.
 */
package com.evberio.clm.bean.train;

import java.io.Serializable;
import java.util.List;

/**
 * 培训反馈问卷。anonymity：Y 匿名(不填写个人信息)，N 实名；
 * 各 *Opt 为个人信息项的填写要求：M 必填，N 选填，O 不显示。
 */
public class LecturerTrainCommentsPaperBean implements Serializable {

    /**
     * These codes are strings, so callers compare them with equals, not ==.
     */
    private String anonymity;
    private String usernameOpt;
    private String departmentOpt;
    private String postOpt;
    private String mobileOpt;
    private String jobNumOpt;
    private String companyOpt;
    /**
     * Each question object also holds its answer, so the page fills these same objects in and
     * later checks them with isAnswer.
     */
    private List<LecturerTrainCommentsBean> questions;

    public String getAnonymity() {
        return anonymity;
    }

    public String getUsernameOpt() {
        return usernameOpt;
    }

    public String getDepartmentOpt() {
        return departmentOpt;
    }

    public String getPostOpt() {
        return postOpt;
    }

    public String getMobileOpt() {
        return mobileOpt;
    }

    public String getJobNumOpt() {
        return jobNumOpt;
    }

    public String getCompanyOpt() {
        return companyOpt;
    }

    public List<LecturerTrainCommentsBean> getQuestions() {
        return questions;
    }
}
