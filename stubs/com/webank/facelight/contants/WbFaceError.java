/**
 * Stand-in for the WeBank face SDK's WbFaceError (the vendor AAR is not served by any registry
 * here): why a login or a face check failed (domain, code, description, reason).
 */
package com.webank.facelight.contants;

import java.io.Serializable;

public class WbFaceError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String domain;
    private String code;
    private String desc;
    private String reason;

    public WbFaceError() {
    }

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
