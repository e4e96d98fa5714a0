/*
 * Holds an OrderDetailsValuesBean in values and adds it to BaseBean's fields.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

public class OrderDetailsDataBean extends BaseBean {
	private OrderDetailsValuesBean values;

	public OrderDetailsValuesBean getValues() {
		return values;
	}

	public void setValues(OrderDetailsValuesBean values) {
		this.values = values;
	}
}
