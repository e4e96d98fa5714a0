/*
 * Wraps the obtained-achievements payload under `values`, beside whatever BaseBean carries;
 * `values` is null until set.
 */
package com.evberio.clm.bean.achievement;

import com.evberio.clm.service.base.BaseBean;

public class AchievementToObtainDataBean extends BaseBean {

	private AchievementToObtainValuesBean values;

	public AchievementToObtainValuesBean getValues() {
		return values;
	}

	public void setValues(AchievementToObtainValuesBean values) {
		this.values = values;
	}
	
}
