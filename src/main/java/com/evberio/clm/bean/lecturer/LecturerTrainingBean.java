/*
 * Read-only offline training entry that a lecturer page displays. startDate and endDate must be
 * parsed with the documented pattern before they can be compared.
 */
package com.evberio.clm.bean.lecturer;

import java.io.Serializable;

/**
 * 讲师的线下培训：id 为培训任务 id，startDate / endDate 为 yyyy-MM-dd HH:mm:ss
 */
public class LecturerTrainingBean implements Serializable {

    /**
     * A primitive long, so it reads 0 when the reply leaves it unset.
     */
    private long id;
    private String title;
    private String logoUrl;
    private String courseDesc;
    private String courseOutline;
    private String startDate;
    private String endDate;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseOutline() {
        return courseOutline;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
