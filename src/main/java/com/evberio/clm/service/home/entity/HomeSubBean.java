/*
 * One summary entry on the home list: its type, total count, latest id, subtitle, remark and
 * whether there is something new. Gson fills it from the list in the home response.
 */
package com.evberio.clm.service.home.entity;

public class HomeSubBean {
    /**
     * Type strings this class declares for the type field, one per kind of summary entry.
     */
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_STUDY_TASK = "studyTask";
    public static final String TYPE_TRAIN_TASK = "trainTask";
    public static final String TYPE_EXAM_TASK = "examTask";
    public static final String TYPE_INSIDE_COURSE = "insideCourse";
    public static final String TYPE_LECTURER = "lecturer";
    /**
     * 是否有最新的
     */
    private boolean hasNew;
    /**
     * 最近一次的id
     */
    private long latestId;
    /**
     * 备注
     */
    private String remark;
    /**
     * 子标题
     */
    private String subTitle;
    /**
     * 总共有多少
     */
    private int totalCount;
    /**
     * 类型
     */
    private String type;

    /**
     * No-argument constructor that Gson can use; all fields stay at false, 0 or null until they
     * are set.
     */
    public HomeSubBean() {
    }

    /**
     * Builds an entry that has only its type set. hasNew stays false, latestId and totalCount stay
     * 0, and remark and subTitle stay null.
     */
    public HomeSubBean(String type) {
        this.type = type;
    }

    public long getLatestId() {
        return latestId;
    }

    public String getRemark() {
        return remark;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getType() {
        return type;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setLatestId(long latestId) {
        this.latestId = latestId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
