/*
 * Resource type codes sent as request parameters, such as COURSE in history requests.
 */
package com.evberio.clm.service.resource;

/**
 * 资源类型
 *
 */
public class ResourceType {

	public static final String COURSE = "C";

	public static final String EXAM = "E";

	public static final String PLAN = "P";
}
