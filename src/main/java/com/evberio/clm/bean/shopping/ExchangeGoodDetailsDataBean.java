/*
 * Holds an ExchangeGoodDetailsValuesBean in values and adds it to the fields inherited from
 * BaseBean.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

public class ExchangeGoodDetailsDataBean extends BaseBean {
	private ExchangeGoodDetailsValuesBean values;

	public ExchangeGoodDetailsValuesBean getValues() {
		return values;
	}

	public void setValues(ExchangeGoodDetailsValuesBean values) {
		this.values = values;
	}

}
