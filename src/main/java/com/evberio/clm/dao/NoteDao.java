/*
 * Saves and removes NoteEntity objects through the generic BaseDaoImpl.
 */
package com.evberio.clm.dao;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.evberio.clm.dao.base.BaseDaoImpl;
import com.evberio.clm.dto.entity.NoteEntity;

import java.util.List;

public class NoteDao extends BaseDaoImpl<NoteEntity> {

	public NoteDao(Context context) {
		super(context);
	}

	@Override
	public void deleteAllByField(List<NoteEntity> valueList) throws DbException {
		// Issues one delete per entity, matching its id field. An empty list deletes nothing.
		for (NoteEntity entity : valueList) {
			deleteByField(WhereBuilder.b("id", "=", entity.id));
		}
	}

}
