/*
 * Stores TutorEntity rows keyed by their id field. An existing row is replaced rather than
 * updated.
 */
package com.evberio.clm.dao;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.evberio.clm.dao.base.BaseDaoImpl;
import com.evberio.clm.dto.entity.TutorEntity;

public class TutorDao extends BaseDaoImpl<TutorEntity> {

	public TutorDao(Context context) {
		super(context);
	}

	public TutorEntity findByTutorId(String id) throws DbException {
		getDbUtils();
		Selector selector = getCurrentSelector();
		selector.where("id", "=", id);
		return findFirst(selector);
	}

	@Override
	public void saveOrUpdate(TutorEntity dto) throws DbException {
		// Only the first row with this id is deleted before the new entity is saved. With no
		// match, the entity is simply saved.
		TutorEntity tutor = findByTutorId(dto.id);
		if (tutor != null) {
			deleteById(tutor._id);
		}
		super.save(dto);
	}

}
