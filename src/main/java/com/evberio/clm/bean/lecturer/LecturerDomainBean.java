/*
 * Holds one item that is either a domain entry (domain) or a tag entry (name), depending on which
 * list it came from.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;

/**
 * 讲师的专业领域(domain)或标签(name)
 */
public class LecturerDomainBean implements Serializable {

    private String domain;
    private String name;

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }
}
