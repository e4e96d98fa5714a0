/*
 * Holds where a learner stopped in a course resource: resource and chapter ids, player URL, course
 * type, position and score. Only getLocation adds logic.
 */
package com.evberio.clm.bean.course;

import android.text.TextUtils;

public class CourseLearnRecordBean {
    /**
     * Ids are primitive longs, so an absent value reads as 0.
     */
    private long resourceId;
    private long chapterId;
    private String playerUrl;
    private String crsType;
    private String location;
    private String score;
    /**
     * Returns "0" when location is null or empty, so callers always get a non-null string; the
     * stored field itself stays unchanged.
     */
    public String getLocation() {
        return TextUtils.isEmpty(location)?"0":location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public String getCrsType() {
        return crsType;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }
}
