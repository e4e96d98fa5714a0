/*
 * Read-only company info record whose single field, industry, is filled by deserialization.
 */
package com.evberio.clm.service.user.entity;

import java.io.Serializable;

/**
 * 用户所属公司的信息包（clm.company.info.get）。
 */
public class UserPackage implements Serializable {
    /** 行业 */
    private String industry;

    public String getIndustry() {
        return industry;
    }
}
