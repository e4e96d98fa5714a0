/*
 * Holds one learning task as string fields with plain getters and setters. Only the progress rate
 * is converted when read, from its stored text to a whole-number percentage.
 */
package com.evberio.clm.dto;

/**
 * 类  描述:学习任务实体类
 * progressRate 为完成百分比(字符串保存，按整数读取)，remainDays 为剩余时间的文字
 */
public class Task {

	private String taskId;
	private String taskName;
	private String assignName;
	private String description;
	private String startDate;
	private String endDate;
	private String remainDays;
	private String status;
	private String progressRate;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getAssignName() {
		return assignName;
	}

	public void setAssignName(String assignName) {
		this.assignName = assignName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRemainDays() {
		return remainDays;
	}

	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 完成百分比；为空或不是数字时为 0
	 */
	public int getProgressRate() {
		if (progressRate == null) {
			return 0;
		}
		try {
			// Parsing as a double lets decimal text work: " 66.7 " is trimmed and then truncated
			// toward zero to 66, where an integer parse would reject it. No range check is made,
			// so "150" reads as 150 and "-5" as -5.
			return (int) Double.parseDouble(progressRate.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The text is stored unparsed, so bad input only shows up when getProgressRate reads it and
	 * returns 0.
	 */
	public void setProgressRate(String progressRate) {
		this.progressRate = progressRate;
	}
}
