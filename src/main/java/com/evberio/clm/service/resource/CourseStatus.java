/*
 * Course availability states, each pairing a display message with an availability flag.
 * checkCourseStatus picks one from server fields and the cached user's super-admin flag.
 */
package com.evberio.clm.service.resource;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;

/**
 * 课程状态
 *
 */
public enum CourseStatus {

	/** 可用 */
	P("", true),

	/** 已下架（公共课程） */
	D("已下架", false),

	/** 已屏蔽 */
	B("已屏蔽", false),

	/** 已删除 */
	M("已删除", false),

	/** 仅支持PC端播放 */
	C("仅支持PC端播放", false);

	/**
	 * 状态消息
	 */
	private String statusMsg;

	/** 是否可用 */
	private boolean isAvailable;

	CourseStatus(String statusMsg, boolean isAvailable) {
		this.statusMsg = statusMsg;
		this.isAvailable = isAvailable;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	/**
	 * Trace: status "P" gives P unless isManageState is "1" and the user is not a super admin,
	 * which gives B. Status "B" gives D for origin "Q", else P for super admins and B for others.
	 * Any other status, null included, gives M, and C is never returned here.
	 */
	public static CourseStatus checkCourseStatus(String status, String originType, String isManageState) {
		UserInfoEntity userInfoEntity = CacheUtils.getUserInfo(AppGlobalContext.getInstance().get());

		boolean isManageStates = "1".equals(isManageState);

		if ("P".equals(status)) {
			if (isManageStates)
				return userInfoEntity.isSuperAdmin() ? P : B;
			else
				return P;
		} else if ("B".equals(status)) {
			if ("Q".equals(originType))	// 公共课程
				return D;
			else
				return userInfoEntity.isSuperAdmin() ? P : B;
		} else
			return M;
	}
}
