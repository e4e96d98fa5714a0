/*
 * Holds a LearnShoppingGoodValuesBean in values and adds it to the fields inherited from BaseBean.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

public class LearnShoppingGoodDataBean extends BaseBean {

	private LearnShoppingGoodValuesBean values;

	public LearnShoppingGoodValuesBean getValues() {
		return values;
	}

	public void setValues(LearnShoppingGoodValuesBean values) {
		this.values = values;
	}

}
