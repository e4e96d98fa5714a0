/*
 * Serializable bean for one course parsed from older server replies: identity, display data,
 * learning status and progress, flags, and an ordered chapter list. learnIndex marks the chapter
 * in progress, and getChapterByIndex and getLearningChapter turn it into a Chapter, returning null
 * instead of throwing when the list is missing or the index lies outside it. Some fields are
 * public as well as having accessors, so they can be written either way. setChapters stores the
 * caller's list itself, so later changes to that list show through.
 */
package com.evberio.clm.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 课程（旧版接口手工解析的课程信息、章节列表与学习位置）。
 */
public class Course implements Serializable {
    private String id;
    private String name;
    /**
     * originType, courseStatus, isHidden, updateDate and resourceType are public; updateDate and
     * resourceType have no accessors at all, so only direct field access reaches them.
     */
    public String originType;
    private String courseType;
    private String playRecordId;
    private String imgUrl;
    /**
     * Held as a String, unlike the int learnStatus in Chapter, so the two are not directly
     * comparable.
     */
    private String learnStatus;
    private String grade;
    private String releaseDateStr;
    public String courseStatus;
    private String categoryName;
    private String desc;
    private String completeNumber;
    public String isHidden;
    private String isPlay;
    /**
     * driverType has a setter but no getter in this class.
     */
    private String driverType;
    private String signnum;
    public String updateDate;
    public String resourceType;
    /**
     * starNum, score and progressRate are plain ints with no range check and read as 0 until set.
     */
    private int starNum;
    private int score;
    private int progressRate;
    /** 正在学习的章节序号，-1 表示没有学习记录 */
    private int learnIndex = -1;
    private boolean canPlay;
    /**
     * prefect and canPlay are set from outside; no method here derives them from other fields.
     */
    private boolean prefect;
    /** 是否新课程 */
    private boolean isNew;
    /**
     * May be null; the chapter lookups below treat null like an empty list.
     */
    private List<Chapter> chapters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getPlayRecordId() {
        return playRecordId;
    }

    public void setPlayRecordId(String playRecordId) {
        this.playRecordId = playRecordId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getReleaseDateStr() {
        return releaseDateStr;
    }

    public void setReleaseDateStr(String releaseDateStr) {
        this.releaseDateStr = releaseDateStr;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCompleteNumber() {
        return completeNumber;
    }

    public void setCompleteNumber(String completeNumber) {
        this.completeNumber = completeNumber;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getSignnum() {
        return signnum;
    }

    public void setSignnum(String signnum) {
        this.signnum = signnum;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }

    public int getLearnIndex() {
        return learnIndex;
    }

    /**
     * No range check here; an index past the list is accepted and just makes getLearningChapter
     * return null.
     */
    public void setLearnIndex(int learnIndex) {
        this.learnIndex = learnIndex;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isPrefect() {
        return prefect;
    }

    public void setPrefect(boolean prefect) {
        this.prefect = prefect;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * 按序号取章节，越界或没有章节时返回 null。
     */
    public Chapter getChapterByIndex(int index) {
        // Example: with three chapters, index 2 returns the third one, while -1, 3 or a null list
        // all give null.
        if (chapters == null || index < 0 || index >= chapters.size()) {
            return null;
        }
        return chapters.get(index);
    }

    /**
     * 正在学习的章节（learnIndex 指向的章节），没有学习记录时返回 null。
     */
    public Chapter getLearningChapter() {
        // With the default learnIndex of -1 this gives null until setLearnIndex stores an index
        // inside the list.
        return getChapterByIndex(learnIndex);
    }
}
