/*
 * Holds task data in two shapes: values is a list of TaskValuesBean, and list is a single
 * TaskValuesBean, both beside BaseBean's fields. Either can be null when not set.
 */
package com.evberio.clm.bean.task;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class TaskDataBean extends BaseBean {
	private ArrayList<TaskValuesBean> values;
	private TaskValuesBean list;


	public TaskValuesBean getList() {
		return list;
	}

	public void setList(TaskValuesBean list) {
		this.list = list;
	}

	public ArrayList<TaskValuesBean> getValues() {
		return values;
	}

	public void setValues(ArrayList<TaskValuesBean> values) {
		this.values = values;
	}
}
