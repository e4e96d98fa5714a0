/*
 * Read-only view of one plan entry: id, plan name, resource count, image path and summary. The
 * class offers getters but no setters.
 */
package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class CourseCategoryDetailBean extends BaseBean {
	private long id;
	private String planName;
	private int resourceCount;
	private String imgPath;
	private String summary;

	public long getId() {
		return id;
	}

	public String getPlanName() {
		return planName;
	}

	public int getResourceCount() {
		return resourceCount;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getSummary() {
		return summary;
	}
}
