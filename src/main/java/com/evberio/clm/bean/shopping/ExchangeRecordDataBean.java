/*
 * Holds exchange records as a plain list in values, not inside a paged values object, and adds it
 * to BaseBean's fields.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class ExchangeRecordDataBean extends BaseBean {

	private ArrayList<ExchangeRecordBean> values;

	public ArrayList<ExchangeRecordBean> getValues() {
		return values;
	}

	public void setValues(ArrayList<ExchangeRecordBean> values) {
		this.values = values;
	}
}
