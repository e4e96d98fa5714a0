package com.evberio.clm.service.greendao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CoursePlayBean implements Serializable {
	private static final long serialVersionUID = -8867466254846767107L;
	
	// 类型
	/** 课程目录单元类型 */
	public static final String SECTIONTYPE_CHAPTER = "C";
	/** 小节 */
	public static final String SECTIONTYPE_SMALL = "S";

	/** 课程内容类型 */
	public static final String CHAPTER_EXAM_TYPE = "exam";
	public static final String CHAPTER_FLASH_TYPE = "flash";
	public static final String CHAPTER_TOOL_TYPE = "tool";
	// 学完状态标识
	/** 完成 */
	public static final String LESSONSTATUS_COMPLETED = "completed";
	/** 未完成 */
	public static final String LESSONSTATUS_INCOMPLETE = "incomplete";
	/** 未开始 */
	public static final String LESSONSTATUS_NOT_ATTEMPTED = "not attempted";
	public static final String LESSONSTATUS_PASSED = "passed";

	// 下载状态
	public static final int NONE = 0;
	public static final int WAITING = 1;
	public static final int LOADING = 2;
	public static final int PAUSE = 3;
	public static final int ERROR = 4;
	public static final int FINISH = 5;

	// 数据同步状态
	public static final int NONE_SYNCHRONOUS = 0;
	public static final int FINISH_SYNCHRONOUS = 1;
	@Id(autoincrement = true)
	private Long coursePlayId;
	/** 用户ID */
	private String userId;
	/** ID */
	private long id;
	/** 课程编号 */
	private int itemNum;
	/** 上级章节序号 */
	private int parentNum;
	/** 上级章节ID */
	private long parentId;
	private long crsId;
	/** 学完状态 */
	private String lessonStatus;
	/** 目录单元类型（章、小节） */
	private String sectionType;
	/** 内容类型（考试、Flash、工具等） */
	private String contentType;
	/** 标题名称 */
	private String itemTitle;
	/** 链接 */
	private String itemUrl;
	//当前播放位置
	private int playerPosition;
	//播放总位置
	private int totalPosition;
	//课程下载路径
	private String downloadUrl;
	//下载进度
	private String downloadProgress;
	// 下载状态
	private int downloadState = NONE;
	// 数据同步状态
	private int hasSync = NONE_SYNCHRONOUS;
	//课程形式
	private String lessonMode;
	/** 课程来源 */
	private String source;
	/** 课程类型 */
	private String courseType;
	/** 课程来源 */
	private String originType;
	//测试编号
	private String attempId;
	//会话时间
	private int sessionTime;
	//学习进度
	private int learnProgress;
	//学习位置
	private int learnPosition;
	// 成绩
	private float scoreRaw;
	public CoursePlayBean(){}
	@Generated(hash = 689807423)
    public CoursePlayBean(Long coursePlayId, long id, int itemNum,
            int parentNum, long parentId, long crsId, String lessonStatus,
            String sectionType, String contentType, String itemTitle,
            String itemUrl, int playerPosition, int totalPosition,
            int downloadState, String downloadUrl, String downloadProgress,
            int hasSync, String lessonMode, String source, String courseType,
            String originType, String attempId, int sessionTime,
            int learnProgress, int learnPosition, float scoreRaw, String userId) {
        this.coursePlayId = coursePlayId;
        this.id = id;
        this.itemNum = itemNum;
        this.parentNum = parentNum;
        this.parentId = parentId;
        this.crsId = crsId;
        this.lessonStatus = lessonStatus;
        this.sectionType = sectionType;
        this.contentType = contentType;
        this.itemTitle = itemTitle;
        this.itemUrl = itemUrl;
        this.playerPosition = playerPosition;
        this.totalPosition = totalPosition;
        this.downloadState = downloadState;
        this.downloadUrl = downloadUrl;
        this.downloadProgress = downloadProgress;
        this.hasSync = hasSync;
        this.lessonMode = lessonMode;
        this.source = source;
        this.courseType = courseType;
        this.originType = originType;
        this.attempId = attempId;
        this.sessionTime = sessionTime;
        this.learnProgress = learnProgress;
        this.learnPosition = learnPosition;
        this.scoreRaw = scoreRaw;
        this.userId = userId;
    }
	public String getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(String downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	
	public Long getCoursePlayId() {
		return coursePlayId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getTotalPosition() {
		return totalPosition;
	}
	public void setTotalPosition(int totalPosition) {
		this.totalPosition = totalPosition;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public float getScoreRaw() {
		return scoreRaw;
	}
	public void setScoreRaw(float scoreRaw) {
		this.scoreRaw = scoreRaw;
	}
	public int getLearnProgress() {
		return learnProgress;
	}
	public void setLearnProgress(int learnProgress) {
		this.learnProgress = learnProgress;
	}
	public int getLearnPosition() {
		return learnPosition;
	}
	public void setLearnPosition(int learnPosition) {
		this.learnPosition = learnPosition;
	}
	public int getSessionTime() {
		return sessionTime;
	}
	public void setSessionTime(int sessionTime) {
		this.sessionTime = sessionTime;
	}
	public String getAttempId() {
		return attempId;
	}
	public void setAttempId(String attempId) {
		this.attempId = attempId;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public String getOriginType() {
		return originType;
	}
	public void setOriginType(String originType) {
		this.originType = originType;
	}
	public String getLessonMode() {
		return lessonMode;
	}
	public void setLessonMode(String lessonMode) {
		this.lessonMode = lessonMode;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	public int getHasSync() {
		return hasSync;
	}
	public void setHasSync(int hasSync) {
		this.hasSync = hasSync;
	}
	public long getId() {
		return this.id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getItemNum() {
		return this.itemNum;
	}
	public long getParentId() {
		return this.parentId;
	}
	public void setCrsId(long crsId) {
		this.crsId = crsId;
	}
	public long getCrsId() {
		return crsId;
	}
	public String getLessonStatus() {
		return this.lessonStatus;
	}
	public String getSectionType() {
		return this.sectionType;
	}
	public String getContentType() {
		return this.contentType;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemTitle() {
		return this.itemTitle;
	}
	public String getItemUrl() {
		return this.itemUrl;
	}
	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}
	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}
	public void setParentNum(int parentNum) {
		this.parentNum = parentNum;
	}
	public int getParentNum() {
		return this.parentNum;
	}
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}
	public boolean isExamContent() {
		return CHAPTER_EXAM_TYPE.equals(contentType);
	}
	public boolean isToolType(){
		return CHAPTER_TOOL_TYPE.equals(contentType);
	}
	public boolean isNoType() {
		return contentType == null || contentType.length() == 0;
	}
	public int getPlayerPosition() {
		return playerPosition;
	}
	public void setPlayerPosition(int playerPosition) {
		this.playerPosition = playerPosition;
	}
	public void setCoursePlayId(Long coursePlayId) {
		this.coursePlayId = coursePlayId;
	}
}
