/*
 * Public-field record of one phase: its name, id, order number, description and resources.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

public class PlanePhasesBean {
	public String description;
	public int displaySeq;
	public String phaseId;
	public String phaseName;
	public List<PlaneResourcesBean> resources;
}
