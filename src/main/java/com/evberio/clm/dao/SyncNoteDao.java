/*
 * Limits sync note lookups to the user that UserManager currently holds.
 */
package com.evberio.clm.dao;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.base.BaseDaoImpl;
import com.evberio.clm.dto.entity.SyncNoteEntity;

import java.util.List;

public class SyncNoteDao extends BaseDaoImpl<SyncNoteEntity> {

	public SyncNoteDao(Context context) {
		super(context);
	}

	@Override
	public List<SyncNoteEntity> findAll() throws DbException {
		Selector selector = getCurrentSelector();
		// Adds the current user's id, converted to a string, as an extra condition on the base
		// selector before the base findAll runs.
		selector.and("userId", "=", UserManager.getInstance().getUser().getmUserId() + "");
		return super.findAll(selector);
	}

}
