/*
 * Trainee record where most fields come from the server and only signbefortime and remindBaoming
 * can be changed afterwards through setters.
 */
package com.evberio.clm.service.traintask.entity;

import java.io.Serializable;

/**
 * 培训学员(报名 / 签到名单)。signupstatus：Y 已报名，N 未报名；signbefortime：签到时间，空为未签到；
 * remindBaoming 为本地标记：已催促报名。
 */
public class SignerBean implements Serializable {

    private long id;
    private long userid;
    private String username;
    private String fullName;
    private String mobile;
    private String companyName;
    private String signupstatus;
    /**
     * setSignbefortime lets a caller record a sign-in on the local object; null or empty still
     * reads as not signed in.
     */
    private String signbefortime;
    /**
     * Defaults to false for every parsed entry unless changed through setRemindBaoming.
     */
    private boolean remindBaoming;

    public long getId() {
        return id;
    }

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSignupstatus() {
        return signupstatus;
    }

    public String getSignbefortime() {
        return signbefortime;
    }

    public void setSignbefortime(String signbefortime) {
        this.signbefortime = signbefortime;
    }

    public boolean isRemindBaoming() {
        return remindBaoming;
    }

    public void setRemindBaoming(boolean remindBaoming) {
        this.remindBaoming = remindBaoming;
    }
}
