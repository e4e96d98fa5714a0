/*
 * Public-field record of one plan, holding its details and a list of PlanePhasesBean phases.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

public class PlaneDetailBean {
	public int id;
	public String imgPath;
	public String planName;
	public String summary;
	public int resourceCount;
	public String status;
	public List<PlanePhasesBean> planPhases;
}
