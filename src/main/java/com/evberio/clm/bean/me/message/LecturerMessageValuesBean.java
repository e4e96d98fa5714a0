/*
 * Holds a list of LecturerMessageBean items as result and adds it to whatever BasePageBean
 * supplies. The list stays null until setResult is called.
 */
package com.evberio.clm.bean.me.message;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LecturerMessageValuesBean extends BasePageBean {

	private ArrayList<LecturerMessageBean> result;

	public ArrayList<LecturerMessageBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<LecturerMessageBean> result) {
		this.result = result;
	}
}
