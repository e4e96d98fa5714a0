/*
 * Plain carrier of the course being shared: its id, image URL, name and origin type. It passes
 * from the caller of showShare through ShareUiHelper to the chosen Share, with no checks, so unset
 * fields stay 0 or null.
 */
package com.evberio.clm.ui.share;

public class ShareParam {
    private long courseId;
    private String courseImgUrl;
    private String courseName;
    /**
     * 来源类型
     */
    private String originType;

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getOriginType() {
        return originType;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }
}
