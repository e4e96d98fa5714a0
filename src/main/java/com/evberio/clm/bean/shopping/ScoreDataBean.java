/*
 * Holds a single ScoreBean in values beside the fields inherited from BaseBean.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

public class ScoreDataBean extends BaseBean {

	private ScoreBean values;

	public ScoreBean getValues() {
		return values;
	}

	public void setValues(ScoreBean values) {
		this.values = values;
	}

}
