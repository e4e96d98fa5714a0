/*
 * Holds one page of reward records in `result`, beside whatever paging fields BasePageBean
 * supplies; `result` is null until it is set.
 */
package com.evberio.clm.bean.achievement;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class AchievementRewardValuesBean extends BasePageBean {
	
	private ArrayList<AchievementRewardBean> result;

	public ArrayList<AchievementRewardBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<AchievementRewardBean> result) {
		this.result = result;
	}

    
}
