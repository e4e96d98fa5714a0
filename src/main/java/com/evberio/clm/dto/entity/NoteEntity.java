/*
 * Maps rows of the xUtils "note" table. Each row has a local key _id and columns named by the
 * COLUMN_NAME constants for the synced id, text, origin, course, courseware item, play time,
 * creation time and titles. geV exports the fields as a flat array for positional binding.
 */
package com.evberio.clm.dto.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 笔记数据表
 *
 */
@Table(name = NoteEntity.TABLE_NAME_NOTE)
public class NoteEntity implements Serializable{
	public static final String TABLE_NAME_NOTE = "note";

	public static final String COLUMN_NAME_ID = "id";

	public final static String COLUMN_NAME_CONTENT = "content";
	public final static String COLUMN_NAME_ORIGINTYPE = "originType";
	public final static String COLUMN_NAME_COURSEID = "courseId";
	public final static String COLUMN_NAME_USER_ID = "userId";

	public final static String COLUMN_NAME_ITEM_ID = "itemId";
	public final static String COLUMN_NAME_PLAY_TIME = "playTime";
	public final static String COLUMN_NAME_CREATEDATE = "createDate";
	public final static String COLUMN_NAME_COURSENAME="courseName";
	public final static String COLUMN_NAME_ITEM_TITLE="itemTitle";
	
	public static final String columnName_id = "_id";

	@Id( column = columnName_id)
	public Long _id; // 系统prikey
	
	/**
	 * Held as a String here, while SyncNoteEntity maps the same column name as a Long.
	 */
	@Column(column = COLUMN_NAME_ID)
	public String id;// 同步之后数据的id

	@Column(column = COLUMN_NAME_CONTENT)
	public String content;

	@Column(column = COLUMN_NAME_ORIGINTYPE)
	public String originType;

	
	@Column(column = COLUMN_NAME_COURSEID)
	public String courseId;
	public String status;
	@Column(column = COLUMN_NAME_USER_ID)
	public String userId;
	
	/**
	 * 课件id
	 */
	@Column(column = COLUMN_NAME_ITEM_ID)
	public String itemId;

	@Column(column = COLUMN_NAME_PLAY_TIME)
	public String playTime;

	@Column(column = COLUMN_NAME_CREATEDATE)
	public String createDate;

	/**
	 * 0-安卓;1-在线
	 */
	public int type;

	/**
	 * 同步状态：1-待同步；0-已同步
	 */
	public Integer offLine;

	/**
	 * 是否删除：1-删除;0-不删除
	 */
	public Integer needDelete;

	public long updateDate;
	
	@Column(column = COLUMN_NAME_COURSENAME)
	public String courseName;
	
	@Column(column = COLUMN_NAME_ITEM_TITLE)
	public String itemTitle;
	
	/**
	 * 0-正常;1-屏蔽
	 */
	public String isHidden;
	
	/**
	 * Returns sixteen values in a fixed order: userId, id, courseId, itemId, originType, content,
	 * playTime, createDate, type, offLine, needDelete, updateDate, itemTitle, courseName,
	 * isHidden, status. Any code binding them by position must use this same order. The primitives
	 * type and updateDate are boxed. offLine, needDelete and the String fields may be null.
	 */
	public Object[] geV(){
		Object[] valuse = {userId,id,courseId,itemId,originType,content,playTime,
				createDate,type,offLine,needDelete,updateDate,itemTitle,courseName,isHidden,status};
		return valuse;
	}
}
