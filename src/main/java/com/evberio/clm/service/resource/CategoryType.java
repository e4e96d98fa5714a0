package com.evberio.clm.service.resource;

/**
 * 课程分类类型
 *
 */
public final class CategoryType {

	/** 最新课程 */
	public static final String COURSE_TYPE_NEW = "N";

	/** 热门课程 */
	public static final String COURSE_TYPE_HOT = "R";

	/** 精品课程 */
	public static final String COURSE_TYPE_MINGSHI = "F";
	
	/** 岗位知识 */
	public static final String COURSE_TYPE_COMPETITIVE = "P";
}
