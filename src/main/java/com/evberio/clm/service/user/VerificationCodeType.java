/*
 * Two registration states, each carrying the lowercase string returned by getType.
 */
package com.evberio.clm.service.user;

public enum VerificationCodeType {
    UNREGED("unreged"), REGED("reged");
    private String type;

    VerificationCodeType(String type){
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
