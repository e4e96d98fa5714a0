/*
 * Holds one reward record for an achievement: which kind of task earned it, that task's id, a
 * description, course details, points and score. The int constants are the values `type` is meant
 * to take. Getters and setters store values as given with no checks, so unset text fields read as
 * null and unset numbers read as 0.
 */
package com.evberio.clm.bean.achievement;

public class AchievementRewardBean {

	/**
	 * 学习任务
	 */
	public static final int LEARN_TASK = 1;

	/**
	 * 考试任务
	 */
	public static final int EXAM_TASK = 2;

	/**
	 * 培训任务
	 */
	public static final int TRAINING_TASK = 3;

	/**
	 * 学习地图：地图|场景|任务
	 */
	public static final int LEARN_MAP_TASK = 4;

	/**
	 * 学习项目：必修|选修
	 */
	public static final int LEARM_PROJECT_TASK = 5;

	/**
	 * 学习课程
	 */
	public static final int COURSE_TASK = 6;

	/**
	 * 签到
	 */
	public static final int SIGN_IN = 7;

	/**
	 * 数据表id
	 */
	private String taskId;

	/**
	 * 任务类型。 1.学习任务； 2.考试任务；3.培训任务；4.学习地图； 5.学习项目； 6.课程； 7.签到；
	 */
	private int type;

	/**
	 * 奖励描述
	 */
	private String dataDesc;

	/**
	 * 课程名称
	 */
	private String courseName;

	/**
	 * 课程学时
	 */
	private String courseTime;

	/**
	 * 积分数
	 */
	private float integral;

	/**
	 * 成绩总分
	 */
	private float score;

	/**
	 * 来源
	 */
	private String originType;

	/**
	 * 课程/考试资源id
	 */
	private String zbxCourseId;

	public String getZbxCourseId() {
		return zbxCourseId;
	}

	public void setZbxCourseId(String zbxCourseId) {
		this.zbxCourseId = zbxCourseId;
	}

	public String getOriginType() {
		return originType;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	/**
	 * Expected to be one of the constants above, from LEARN_TASK = 1 to SIGN_IN = 7, but nothing
	 * enforces that range, and a record whose type was never set returns 0.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Any int is accepted, so pass one of the class constants; a caller that switches on them
	 * would fall through for a value such as 8.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getDataDesc() {
		return dataDesc;
	}

	public void setDataDesc(String dataDesc) {
		this.dataDesc = dataDesc;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * Course hours are kept as text, not a number, so any sum or comparison must parse it first.
	 */
	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	/**
	 * Points are a float that defaults to 0.0 when never set, so a missing value cannot be told
	 * apart from a real zero.
	 */
	public float getIntegral() {
		return integral;
	}

	public void setIntegral(float integral) {
		this.integral = integral;
	}

	/**
	 * Also a float defaulting to 0.0, with the same gap between an absent score and an actual
	 * score of zero.
	 */
	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

}
