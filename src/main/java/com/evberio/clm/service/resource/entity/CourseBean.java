/*
 * Carries one course's catalog and learner data as strings, ints and booleans: names and titles,
 * image paths, dates, counts, ratings, learn status and progress. Setters store values unchanged.
 * The only derived values are the three "1"-flag tests and the id-based equality. Two CourseBean
 * objects are equal whenever their ids match, whatever their other fields hold, and hashCode is
 * built from the id alone to match. As a result, list lookups and hash sets treat beans with the
 * same id as one course. The public static strings are codes and keys for callers, and no method
 * here checks a field against them.
 */
package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class CourseBean extends BaseBean {

	/**
	 * Codes callers can compare with learnStatus. setLearnStatus accepts any string.
	 */
	public static final String LEARN_STATUS_OVER = "C";
	public static final String LEARN_STATUS_ING = "I";
	public static final String LEARN_STATUS_UNSTART = "N";
	private static final long serialVersionUID = 4086155642206541552L;
	private String  logoPath;
	private String releaseDate;
	private long id;
	private String name;
	private int grade;
	private String status;
	private String type;
	private String isPerfect;
	private String isHidden;
	private String categoryName;
	private String updateDate;
	private String isNew;
	private String learnStatus;
	/**
	 * isParticipate and isTask default to false, numeric fields default to 0, and string fields
	 * default to null unless given an initial value below.
	 */
	private boolean isParticipate;
	/**
	 * These accessors come before the enrollCount field they use, which is declared further down;
	 * Java allows this order inside a class body.
	 */
	public int getEnrollCount() {
		return enrollCount;
	}
	public void setEnrollCount(int enrollCount) {
		this.enrollCount = enrollCount;
	}

	private int enrollCount;
	private String description;
	private int countNote;
	private boolean isTask;
	private String courseTitle;
	private int progressRate;
	private String originType;
	/**
	 * remarkNumber and remarknumber (further down) are two separate fields with separate
	 * accessors, so setting one leaves the other unchanged.
	 */
	private String remarkNumber;
	private String source;
	private String imgPath;
	private String perfect;
	private String position;
	private String post;
	/**
	 * praise and completeNumber start as the string "0" rather than null, so their getters return
	 * "0" until set.
	 */
	private String praise = "0";
	private String remarknumber;
	private String score;
	private String completeNumber = "0";
	private String zbxCourseId;
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getCourseTitle() {
		return courseTitle;
	}
	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getRemarkNumber() {
		return remarkNumber;
	}
	public void setRemarkNumber(String remarkNumber) {
		this.remarkNumber = remarkNumber;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getPerfect() {
		return perfect;
	}
	public void setPerfect(String perfect) {
		this.perfect = perfect;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getRemarknumber() {
		return remarknumber;
	}
	public void setRemarknumber(String remarknumber) {
		this.remarknumber = remarknumber;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getCompleteNumber() {
		return completeNumber;
	}
	public void setCompleteNumber(String completeNumber) {
		this.completeNumber = completeNumber;
	}
	public String getZbxCourseId() {
		return zbxCourseId;
	}
	public void setZbxCourseId(String zbxCourseId) {
		this.zbxCourseId = zbxCourseId;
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
	/**
	 * String constants. ORIGINTYPE and COURSE_TYPE hold the same text, "originType".
	 */
	public final static String ID = "id";
	public final static String NAME = "name";
	public final static String ORIGINTYPE = "originType";
	
	public static final String COURSE_ID = "course_id";
	public static final String COURSE_TITLE = "course_title";
	public static final String COURSE_IMGSRC = "course_img_src";
	public static final String COURSE_TYPE = "originType";
	

	public final static String IMAGE_URL = "imgUrl";
	
	/**
	 * Single-letter codes. setType, setOriginType and setStatus store any string, so nothing here
	 * limits fields to these codes.
	 */
	public static final String COURSE_TYPE_SCORM = "S";
	public static final String COURSE_TYPE_SINGLE_VIDEO = "V";
	public static final String COURSE_TYPE_MULTIPLE_VIDEO_E = "E";
	public static final String COURSE_TYPE_MULTIPLE_VIDEO_L = "L";
	public static final String COURSE_TYPE_HTML5 = "H";
	public static final String COURSE_TYPE_SINGLE_DOC = "D";
	public static final String COURSE_TYPE_MULTIPLE_DOC = "O";
	public static final String COURSE_STATUS_PUBLIC = "P";
	public static final String COURSE_STATUS_SHIELDING = "B";
	public static final String COURSE_STATUS_REMOVE = "M";
	
	public void setLearnStatus(String learnStatus) {
		this.learnStatus = learnStatus;
	}
	public String getLearnStatus() {
		return learnStatus;
	}
	
	/**
	 * Stored as given, with no clamping, so negative or very large values are kept as they are.
	 */
	public void setProgressRate(int progressRate) {
		this.progressRate = progressRate;
	}
	
	public int getProgressRate() {
		return progressRate;
	}
	
	public void setParticipate(boolean isParticipate) {
		this.isParticipate = isParticipate;
	}
	
	public boolean isParticipate() {
		return isParticipate;
	}
	
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	
	public String getIsNew() {
		return isNew;
	}
	
	public void setTask(boolean isTask) {
		this.isTask = isTask;
	}
	
	public boolean isTask() {
		return isTask;
	}
	
	public void setCountNote(int countNote) {
		this.countNote = countNote;
	}
	
	public int getCountNote() {
		return countNote;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getIsHidden() {
		return isHidden;
	}


	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public int getGrade() {
		return grade;
	}


	public void setGrade(int grade) {
		this.grade = grade;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getCategoryName() {
		return categoryName;
	}


	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}


	public String getReleaseDate() {
		return releaseDate;
	}


	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public long getId() {
		return id;
	}


	public void setId(long id) {
		this.id = id;
	}


	public String getIsPerfect() {
		return isPerfect;
	}


	public void setIsPerfect(String isPerfect) {
		this.isPerfect = isPerfect;
	}

	/**
	 * True only for the exact string "1"; null, "0", "true" and " 1" all give false. Calling
	 * equals on the literal keeps a null field from throwing.
	 */
	public boolean isHidden() {
		return "1".equals(isHidden);
	}

	/**
	 * Applies the same exact-"1" rule as isHidden, to isPerfect.
	 */
	public boolean isPerfect() {
		return "1".equals(isPerfect);
	}

	/**
	 * Applies the same exact-"1" rule, to isNew.
	 */
	public boolean isNew() {
		return "1".equals(isNew);
	}

	/**
	 * Compares ids only; for example, two beans with id 42 and different names are equal. Any
	 * object that is not a CourseBean, including null, is passed on to super.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof CourseBean) {
			return id == ((CourseBean) o).getId();
		}
		return super.equals(o);
	}

	/**
	 * Folds the 64-bit id into 32 bits by XORing its high half into its low half, which fits
	 * equals because both use only the id. For example, id 5 gives 5, and id 4294967296 (2^32)
	 * gives 1.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
