/*
 * Describes one course category: its id, its name, an untyped attached object and a list of
 * subcategories, each of which holds plan ids, a resource count and a name.
 */
package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

public class CourseCategoryBean extends BaseBean {

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * id, categoryName and subs have getters but no setters in this class; only object can be
	 * changed through a setter.
	 */
	private long id;
	private String categoryName;
	private Object object;

	private List<CourseSubCategoryBean> subs;

	public List<CourseSubCategoryBean> getSubs() {
		return subs;
	}

	public long getId() {
		return id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public static class CourseSubCategoryBean extends BaseBean {
		private List<Long> planIds;
		private int resourceCount;
		private String subCategoryName;

		public List<Long> getPlanIds() {
			return planIds;
		}

		public int getResourceCount() {
			return resourceCount;
		}

		public String getSubCategoryName() {
			return subCategoryName;
		}

		/**
		 * Holds the same text as the name of the planIds field.
		 */
		public static final String PLANIDS = "planIds";
	}

}
