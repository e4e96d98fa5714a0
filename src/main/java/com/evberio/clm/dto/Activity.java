/*
 * Plain serializable holder for an event sign-up record: its time range as strings, counts of
 * signed-in, not-signed-in and total participants, the registration flag, and the registrant's
 * name and mobile number.
 */
package com.evberio.clm.dto;

import java.io.Serializable;

/**
 * 线下活动报名信息（活动时间、签到人数、报名人信息）。
 */
public class Activity implements Serializable {
    private String id;
    private String title;
    private String message;
    /**
     * Times are kept as strings as received; no parsing or start-before-end check happens here.
     */
    private String startTime;
    private String endTime;
    /**
     * The three counts are set independently; nothing ties totalCnt to the sum of the other two.
     */
    private int signInCnt;
    private int unSignInCnt;
    private int totalCnt;
    /** 报名状态 */
    private String registerFlag;
    private String fullName;
    private String mobile;

    /**
     * id has no setter in this class, so it stays null unless written directly into the field.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * message, the three counts and registerFlag have setters but no getters here.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSignInCnt(int signInCnt) {
        this.signInCnt = signInCnt;
    }

    public void setUnSignInCnt(int unSignInCnt) {
        this.unSignInCnt = unSignInCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
