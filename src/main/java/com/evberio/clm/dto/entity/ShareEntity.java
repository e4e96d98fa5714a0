package com.evberio.clm.dto.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.evberio.clm.dto.base.BaseDbEntity;

@Table(name = ShareEntity.TABLE_NAME_SHARE)
public class ShareEntity extends BaseDbEntity{
	public static final String TABLE_NAME_SHARE = "share";
	public final static String COLUMN_NAME_SHARE_FROM="shareFrom";
	/** 0代表不存在  1代表 paper  2 代表discuss  3 answer*/
	@Column(column = COLUMN_NAME_SHARE_FROM)
	public String shareFrom;
	/** 分享来源的title */
	public String title;
	/** 发送者姓名或帐号 */
	public String userName;
	/** 分享者时间 */
	public String createDate;
	/** 是否在发出通知之后点击过查看 0 代表没有 1代表点击过  */
	public int hasRead;
	public long id;
	public String logoPath;
	public String originType;
	/** 课程名 */
	public String courseName;
	/** 课程id */
	public String courseId;
	/**0代表 正常 1代表 已屏蔽 笔记或评语用到 */
	public int isHidden; 
	public String shareType;
	public String status;
}
