/*
 * Maps the xUtils "tutor" table: each row has a local primary key _id, an id column and one
 * content string, and no other fields.
 */
package com.evberio.clm.dto.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 活动数据表
 *
 */
@Table(name = TutorEntity.TABLE_NAME_TUTOR)
public class TutorEntity implements Serializable{
	public static final String TABLE_NAME_TUTOR = "tutor";

	public static final String COLUMN_NAME_ID = "id";
	
	public final static String COLUMN_NAME_CONTENT = "content";//接口返回数据
	
	public static final String columnName_id = "_id";

	@Id( column = columnName_id)
	public Long _id; // 系统prikey
	
	@Column(column = COLUMN_NAME_ID)
	public String id;// 同步之后数据的id

	@Column(column = COLUMN_NAME_CONTENT)
	public String content;
	
}
