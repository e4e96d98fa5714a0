/*
 * Offers the generic BaseDaoImpl operations for ShareEntity without adding or overriding any.
 */
package com.evberio.clm.dao;

import android.content.Context;

import com.evberio.clm.dao.base.BaseDaoImpl;
import com.evberio.clm.dto.entity.ShareEntity;

/**
 * <p>
 * Description: 专用于数据库增加，删除，更新，查询记录
 * </p>
 */
public class ShareDao extends BaseDaoImpl<ShareEntity> {

	public ShareDao(Context context) {
		super(context);
	}

}
