package com.evberio.clm.service.greendao;

import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.resource.entity.ChapterBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CourseDetailBean {
	/* 课程状态 */
	// 公开
	public static final String COURSE_STATUS_PUBLIC = "P";
	// 删除
	public static final String COURSE_STATUS_REMOVE = "M";
	// 屏蔽
	public static final String COURSE_STATUS_SHIELDING = "B";
	// 课程类型
	/* E 多媒体(视频课程) */
	public static final String COURSE_TYPE_MULTIPLE_VIDEO_E = "E";
	// 多媒体
	public static final String COURSE_TYPE_MULTIPLE_VIDEO_L = "L";
	// 单媒体
	public static final String COURSE_TYPE_SINGLE_VIDEO = "V";
	// 学完状态：C完成，I开始学习，N未开始
	// 完成
	public static final String LEARN_STATUS_OVER = "C";
	// 未开始
	public static final String LEARN_STATUS_UNSTART = "N";
	// 开始学习
	public static final String LEARN_STATUS_ING = "I";
	// 课程标签
	public static final String COURSE_ID = "course_id";
	public static final String COURSE_TITLE = "course_title";
	public static final String ORIGINTYPE = "originType";
	public static final String COURSE_IMGSRC = "course_img_src";
	public static final String NAME = "name";
	public static final String IMAGE_URL = "imgUrl";
	public static final String COURSE_TYPE = "originType";
	public static final String ID = "id";
	// 课程来源
	// 平台课程
	public static final String ORIGIN_TYPE_QIDA = "Q";
	// 其它来源，外链
	public static final String ORIGIN_TYPE_OHTER = "C";
	//课程类型
	/* D 单媒体--文本； */
	public static final String COURSE_TYPE_SINGLE_DOC = "D";
	/* S SCORM */
	public static final String COURSE_TYPE_SCORM = "S";
	/* O 多媒体--文本 */
	public static final String COURSE_TYPE_MULTIPLE_DOC = "O";
	/* H HTML5 */
	public static final String COURSE_TYPE_HTML5 = "H";
	@Id(autoincrement = true)
	private Long courseDetailId;
	// 课程来源 ，Q 平台课程 ，C其它来源
	private String originType;
	/** 课程编号 */
	private long id;
	/** 课程名称 */
	private String name;
	//课程图片下载路径
	private String imgPath;
	//logo图片路径
	private String logoPath;
	private int grade;
	/** 课程分类名称 */
	private String categoryName;
	/** 课程状态 */
	private String status;
	/** 课程类型 */
	private String type;
	/** 隐藏 */
	private String isHidden;
	/** 简介 */
	private String description;
	/** 笔记数量 */
	private int countNote;
	/** 任务标识 */
	private boolean isTask;
	/** 最新标识 */
	private String isNew;
	/** 是否参与学习 */
	private boolean isParticipate;
	/** 学完状态：C完成，I开始学习，N未开始 */
	private String learnStatus;
	/** 学习进度 */
	private int progressRate;
	/** 精品课程 */
	private String isPerfect;
	//用户id
	private String userId;
	//测试编号
	private String attempId;
	// 下载状态
	private int downloadState = CoursePlayBean.NONE;
	// 数据同步状态
	private int hasSync = CoursePlayBean.NONE_SYNCHRONOUS;

	public CourseDetailBean(){}
	@Generated(hash = 1027574213)
    public CourseDetailBean(Long courseDetailId, String originType, long id,
            String name, String imgPath, String logoPath, int grade,
            String categoryName, String status, String type, String isHidden,
            String description, int countNote, boolean isTask, String isNew,
            boolean isParticipate, String learnStatus, int progressRate,
            String isPerfect, String userId, String attempId, int downloadState,
            int hasSync) {
        this.courseDetailId = courseDetailId;
        this.originType = originType;
        this.id = id;
        this.name = name;
        this.imgPath = imgPath;
        this.logoPath = logoPath;
        this.grade = grade;
        this.categoryName = categoryName;
        this.status = status;
        this.type = type;
        this.isHidden = isHidden;
        this.description = description;
        this.countNote = countNote;
        this.isTask = isTask;
        this.isNew = isNew;
        this.isParticipate = isParticipate;
        this.learnStatus = learnStatus;
        this.progressRate = progressRate;
        this.isPerfect = isPerfect;
        this.userId = userId;
        this.attempId = attempId;
        this.downloadState = downloadState;
        this.hasSync = hasSync;
    }
    public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getAttempId() {
		return attempId;
	}
	public void setAttempId(String attempId) {
		this.attempId = attempId;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getOriginType() {
		return originType;
	}
	public void setOriginType(String originType) {
		this.originType = originType;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsPerfect() {
		return isPerfect;
	}
	public void setIsPerfect(String isPerfect) {
		this.isPerfect = isPerfect;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIsHidden() {
		return isHidden;
	}
	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getCountNote() {
		return countNote;
	}
	public void setCountNote(int countNote) {
		this.countNote = countNote;
	}
	public boolean isTask() {
		return isTask;
	}
	public void setTask(boolean isTask) {
		this.isTask = isTask;
	}
	public String getIsNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public boolean isParticipate() {
		return isParticipate;
	}
	public void setParticipate(boolean isParticipate) {
		this.isParticipate = isParticipate;
	}
	public String getLearnStatus() {
		return learnStatus;
	}
	public void setLearnStatus(String learnStatus) {
		this.learnStatus = learnStatus;
	}
	public int getProgressRate() {
		return progressRate;
	}
	public void setProgressRate(int progressRate) {
		this.progressRate = progressRate;
	}
	public boolean isHidden() {
		return "1".equals(isHidden);
	}
	public boolean isPerfect() {
		return "1".equals(isPerfect);
	}
	public boolean isNew(){
		return "1".equals(isNew);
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
	public static String getPlayUrl(ChapterBean chapterBean, String type) {
		String playUrl = chapterBean.getItemUrl();
		CourseDownloadInfo downloadInfo = CourseDownloadManager.getInstance().
				getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), type);
		return getPlayUrl(downloadInfo, playUrl);
	}
	// 已下载完成且本地文件存在时使用本地文件，否则使用在线地址
	private static String getPlayUrl(CourseDownloadInfo downloadInfo, String playUrl) {
		if (downloadInfo != null && downloadInfo.getStatus() == 6) {
			String path = playUrl;
			playUrl = downloadInfo.getDownloadFileName();
			if (!FileUtil.isFileExist(playUrl)) {
				playUrl = path;
			}
		}
		return playUrl;
	}
	public static boolean isVideoType(String type){
		return COURSE_TYPE_MULTIPLE_VIDEO_E.equals(type) || 
				COURSE_TYPE_MULTIPLE_VIDEO_L.equals(type) ||
				COURSE_TYPE_SINGLE_VIDEO.equals(type);
	}
	public static boolean isDocType(String type){
		return COURSE_TYPE_MULTIPLE_DOC.equals(type) || 
				COURSE_TYPE_SINGLE_DOC.equals(type);
	}
	public static boolean isHtml5Type(String type){
		return COURSE_TYPE_HTML5.equals(type) || 
				COURSE_TYPE_SCORM.equals(type);
	}
	public boolean getIsTask() {
		return this.isTask;
	}
	public void setIsTask(boolean isTask) {
		this.isTask = isTask;
	}

    public boolean getIsParticipate() {
		return this.isParticipate;
	}

	public void setIsParticipate(boolean isParticipate) {
		this.isParticipate = isParticipate;
	}
    public void setCourseDetailId(Long courseDetailId) {
		this.courseDetailId = courseDetailId;
	}
	public Long getCourseDetailId() {
		return this.courseDetailId;
	}
}
