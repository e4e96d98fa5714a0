/*
 * Holds shop banner items in values, reusing HomeBannerItem from the home package, and adds the
 * list to BaseBean's fields.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.bean.home.HomeBannerItem;
import com.evberio.clm.service.base.BaseBean;

import java.util.List;

public class LearnShoppingBannerDataBean extends BaseBean{
	private List<HomeBannerItem> values;

	public List<HomeBannerItem> getValues() {
		return values;
	}

	public void setValues(List<HomeBannerItem> values) {
		this.values = values;
	}
}
