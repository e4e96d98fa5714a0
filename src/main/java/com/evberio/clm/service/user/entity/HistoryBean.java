/*
 * Holds one history entry for a resource: a numeric id, then name, type, origin, status, image
 * path, hidden flag, update date and course id, all kept as strings. Every field has a getter, but
 * only courseStatus has a setter, so it is the one value callers can change through this class.
 */
package com.evberio.clm.service.user.entity;

import com.evberio.clm.service.resource.CourseStatus;

public class HistoryBean {

    private long resourceId;
    private String resourceName;
    private String resourceType;
    private String originType;
    private String status;
    private String imgPath;
    /**
     * Kept as text rather than a boolean, so callers must compare the string itself.
     */
    private String isHidden;
    private String updateDate;
    private String zbxCourseId;

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getOriginType() {
        return originType;
    }

    public String getStatus() {
        return status;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public String getUpdateDate() {
        return updateDate;
    }
    /**
     * A typed status attached to the entry, separate from the plain status string above.
     */
    private CourseStatus courseStatus;

    public CourseStatus getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(CourseStatus courseStatus) {
        this.courseStatus = courseStatus;
    }
}
