/*
 * ORMLite-mapped record of one chapter download. It keeps the course and chapter it belongs to,
 * the URLs and local file name, the byte counts, a progress value and a status code, so a
 * download's state can be stored and read back later. Column names come from TableColumns, and
 * ORMLite fills in the id. Being Serializable, a whole record can be passed between components.
 */
package com.evberio.clm.service.download;

import com.evberio.clm.service.database.TableColumns;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 课程章节下载记录，对应 t_course_download 表的一行。
 * status: 0 准备, 1 下载中, 2 暂停, 3 等待, 4 取消, 5 失败, 6 完成
 */
@DatabaseTable(tableName = TableColumns.DOWNLOAD_TAB_NAME)
public class CourseDownloadInfo implements Serializable {

    /**
     * The database generates this value on insert and there is no setter, so a new record holds 0
     * here until ORMLite writes the key back after create.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private long id;

    /**
     * Ids of the course and chapter this row belongs to; neither column declares a unique
     * constraint.
     */
    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.COURSE_ID)
    private long courseId;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.COURSE_NAME)
    private String courseName;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.CHAPTER_ID)
    private long chapterId;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.CHAPTER_NAME)
    private String chapterName;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.COURSE_IMAGE_URL)
    private String courseImgUrl;

    /**
     * originType and lessonMode are stored as free text exactly as given; this class checks no
     * allowed values.
     */
    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.ORIGIN_TYPE)
    private String originType;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.CHAPTER_NUM)
    private int chapterNum;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.CHAPTER_PARENT_NUM)
    private int parentNum;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.PLAY_URL)
    private String playUrl;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.DOWNLOAD_URL)
    private String downloadUrl;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.DOWNLOAD_FILE_PATH)
    private String downloadFileName;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.CONTENT_TYPE)
    private String contentType;

    /**
     * totalSize and downloadSize are long, so sizes above 2,147,483,647 bytes still fit.
     */
    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.TOTAL_SIZE)
    private long totalSize;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.DOWNLOAD_SIZE)
    private long downloadSize;

    /**
     * progress is its own int column set by the caller; nothing in this class derives it from
     * downloadSize and totalSize.
     */
    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.PROGRESS)
    private int progress;

    /**
     * Holds one of the codes 0 to 6 from the class comment; the int default makes it 0 (prepare)
     * until it is set.
     */
    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.DOWNLOAD_STATUS)
    private int status;

    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.LESSON_MODE)
    private String lessonMode;

    /**
     * Stored alongside status; this class gives its values no meaning and only stores them.
     */
    @DatabaseField(columnName = TableColumns.CourseDownloadColumns.DOWNLOAD_FAIL_TYPE)
    private int downloadFailType;

    /**
     * ORMLite needs this no-argument constructor to build a record from each row it reads.
     */
    public CourseDownloadInfo() {
    }

    public long getId() {
        return id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    /**
     * chapterNum, parentNum and playUrl have setters only; ORMLite still stores and loads them
     * because it reads and writes the annotated fields directly.
     */
    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLessonMode() {
        return lessonMode;
    }

    public void setLessonMode(String lessonMode) {
        this.lessonMode = lessonMode;
    }

    public int getDownloadFailType() {
        return downloadFailType;
    }

    public void setDownloadFailType(int downloadFailType) {
        this.downloadFailType = downloadFailType;
    }
}
