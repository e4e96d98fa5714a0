/*
 * Wraps a page of reward records under `values`, beside whatever BaseBean carries; `values` is
 * null until set.
 */
package com.evberio.clm.bean.achievement;

import com.evberio.clm.service.base.BaseBean;

public class AchievementRewardDataBean extends BaseBean {
	
	private AchievementRewardValuesBean values;

	public AchievementRewardValuesBean getValues() {
		return values;
	}

	public void setValues(AchievementRewardValuesBean values) {
		this.values = values;
	}
	
}
