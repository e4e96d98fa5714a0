/*
 * Gives subclass tables an xUtils primary key in the "_id" column, and a toString showing it.
 */
package com.evberio.clm.dto.base;

import com.lidroid.xutils.db.annotation.Id;

public abstract class BaseDbEntity extends BaseBean{
	public static final String columnName_id = "_id";
	@Id(column = columnName_id)
	public Long _id; //系统prikey
	@Override
	public String toString() {
		return "BaseDbEntity{" + "_id=" + _id + "} ";
	}

	

}
