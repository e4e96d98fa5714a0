/*
 * A two-string result filled through setters. code is a String, so it is compared as text rather
 * than as a number.
 */
package com.evberio.clm.bean.ppt;

/**
 * 录音结果，转成 json 回传给网页
 */
public class RecordResult {

    /** 结果码，"0" 为成功 */
    private String code;

    /** 说明或录音文件地址 */
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
