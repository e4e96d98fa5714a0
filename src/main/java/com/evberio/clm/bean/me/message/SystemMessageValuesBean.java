/*
 * Holds a list of SystemMessageBean items as result alongside whatever BasePageBean supplies. The
 * list stays null until setResult is called.
 */
package com.evberio.clm.bean.me.message;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 
 * @desc 通知，公告，系统消息
 * 
 */
public class SystemMessageValuesBean extends BasePageBean {
	private ArrayList<SystemMessageBean> result;

	public ArrayList<SystemMessageBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<SystemMessageBean> result) {
		this.result = result;
	}

}
