/*
 * Holds a LecturerMessageValuesBean in values and adds it to the fields inherited from BaseBean.
 */
package com.evberio.clm.bean.me.message;

import com.evberio.clm.service.base.BaseBean;

public class LecturerMessageDataBean extends BaseBean {
	private LecturerMessageValuesBean values;

	public LecturerMessageValuesBean getValues() {
		return values;
	}

	public void setValues(LecturerMessageValuesBean values) {
		this.values = values;
	}

}
