/*
 * Holds a SystemMessageValuesBean in values for notice, announcement and system message lists, and
 * adds it to BaseBean's fields.
 */
package com.evberio.clm.bean.me.message;

import com.evberio.clm.service.base.BaseBean;

/**
 * 
 * 
 * 
 * @desc 通知，公告，系统消息
 * 
 */
public class SystemMessageDataBean extends BaseBean {

	private SystemMessageValuesBean values;

	public SystemMessageValuesBean getValues() {
		return values;
	}

	public void setValues(SystemMessageValuesBean values) {
		this.values = values;
	}
}
