/*
 * Opens the app's SQLite database file and defines its tables. One helper is created when the
 * class is initialised, from QidaApplication.instance, and MyNoteDao and PlayRecordDao get it
 * through getInstance. SQLiteOpenHelper calls onCreate when the file has no schema yet, and
 * onUpgrade when the stored version is below DB_VERSION. Every CREATE uses IF NOT EXISTS, so
 * onCreate can be run again to add missing tables without touching existing ones. MyNoteDao reads
 * note rows with select * by column position, so it depends on the column order of the note table
 * here.
 */
package com.evberio.clm.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.application.QidaApplication;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "qida.db";
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases, so each increase
	 * needs a matching branch there.
	 */
	public static final int DB_VERSION = 20;
	/**
	 * Because this instance is created eagerly, QidaApplication.instance must already be set when
	 * this class is first initialised.
	 */
	private static MySQLiteOpenHelper instance = new MySQLiteOpenHelper();

	private MySQLiteOpenHelper() {
		super(QidaApplication.instance, DB_NAME, null, DB_VERSION);
	}

	public static MySQLiteOpenHelper getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 数据库创建的逻辑
		LogUtils.e("数据库oncreate");
		// course and course_detail share most columns. course adds signnum, and course_detail adds
		// learnIndex, isCanPlay and playRecordId.
		db
				.execSQL("CREATE TABLE IF NOT EXISTS course"
						+ "(id varchar(12),"
						+ "name varchar(100),"// 课程名称
						+ "grade integer default 0,"// 课程评分
						+ "releaseDateStr varchar(30),"// 发布时间
						+ "desc text,"// 课程描述
						+ "categoryName varchar(30),"// 分类名称标签
						+ "starNum integer default 0,"// 报名学生人数
						+ "imgUrl varchar(200),"// 课程图片
						+ "learnStatus varchar(10),"// 课程状态
						+ "completeNumber varchar(12),"
						+ "enrollMode varchar(2),"// 报名方式(1，自费，2，限时报名。3线下报名)
						+ "courseType varchar(2),"// 课程类型 （1，网络课程，2，线下课程）
						+ "signnum varchar(2),"// 课程报名状态 1 已报名 0 未报名，
						+ "originType varchar(2)"
						+ // 1大课程
						")");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS course_detail"
						+ "(id varchar(12),"
						+ "name varchar(100),"// 课程名称
						+ "grade integer default 0,"// 课程评分
						+ "releaseDateStr varchar(30),"// 发布时间
						+ "desc text,"// 课程描述
						+ "categoryName varchar(30),"// 分类名称标签
						+ "starNum integer default 0,"// 报名学生人数
						+ "imgUrl varchar(200),"// 课程图片
						+ "learnStatus varchar(10),"// 课程状态
						+ "completeNumber varchar(12),"
						+ "enrollMode varchar(2),"// 报名方式(1，自费，2，限时报名。3线下报名)
						+ "courseType varchar(2),"// 课程类型 （1，网络课程，2，线下课程）
						+ "learnIndex integer default 0,"// 最新学习到上的小节的索引
						+ "isCanPlay integer default 0,"// 是否播放
						+ "playRecordId varchar(12),"// 播放记录Id
						+ "originType varchar(2)"
						+ // 1大课程
						")");
		db.execSQL("CREATE TABLE IF NOT EXISTS category"
				+ "(id varchar(12),"
				+ "pid varchar(12),"// 父Id
				+ "name varchar(12),"// 标签名称
				+ "hasChild integer default 0,"// 是否有孩子
				+ "source varchar(2)"
				+ // 播放来源,1:课程学习,2：推荐课程
				")");
		// parentId points to another chapter row of the same course. MyNoteDao.selectChapterName
		// treats "0" as a row with no parent.
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter"
				+ "(id varchar(12)," + "itemNum integer default 0,"// 章--小节的个数
				+ "courseId varchar(12)," + "playUrl varchar(200),"// 视频地址
				+ "name varchar(50)," + "contentType varchar(20),"// 专区名称
				+ "parentId varchar(12),"// 章的ID
				+ "SectionType varchar(12)," + "learnStatus integer default 0,"// 学习状态
																				// 1,已学，2未学,3正在学
				+ "totalSize integer default 0,"// 视频或者文件的总大小
				+ "lastPosition integer default 0,"// 最后播放视频位置
				+ "isFinished integer default 0"// 是否当前小结已经完成，1代表完成
				+ ")");
		// 添加播放记录
		db.execSQL("CREATE TABLE IF NOT EXISTS record(" +
		// 自增长主键
				"id integer primary key autoincrement," +
				// 课程Id
				"courseId varchar(12)," +
				// 小节Id
				"chapterId varchar(12)," +
				// 播放次数
				"times integer default 0," +
				// 类型
				"recordType integer default 0," +
				// 是否添加推广报名主机，1为是
				"isNotifyHost integer default 0," +
				// 播放时间
				"recordTime integer default 0," + "score varchar(12)," + // 分数
				"playRecordId varchar(12)," + "originType varchar(2)," + // 课程类型
																		// 1，大课程，2：专业模块
				"crsType varchar(2)," + "pageNo integer default 0," +
				// 播放进度
				"progress varchar(12)," + "source varchar(12)," + // 播放学习来源
				"attempId varchar(12)" + // 考试Id
				")");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS download_status" + "(id varchar(40)," +
				// 课程Id
						"courseId varchar(12)," + "coursename varchar(100),"
						+ "chaptername varchar(100)," +
						// 文件来源
						"originType varchar(2)," + "playUrl varchar(200),"
						+ "chapterId varchar(12)," +
						// 下载状态
						"statu integer default 5," + "totalSize integer default 0,"
						+ "sign varchar(2)," + "contentType varchar(12)" + ")");
		// 写点评内容
		db.execSQL("CREATE TABLE IF NOT EXISTS write_discuss(id integer primary key autoincrement,"
				+ "courseId varchar(12)," + "grade integer default 0," + "remark varchar(300),"
				+ "userId varchar(20)" + ")");

		// 讨论列表
		db.execSQL("CREATE TABLE IF NOT EXISTS discuss_list(id integer primary key autoincrement,"
				+ "courseId varchar(12)," + "grade integer default 0," + "remark varchar(300),"
				+ "userName varchar(20)," + "createDate varchar(20)," + "imgPath varchar(40)" + ")");

		// 创建笔记数据库
		db.execSQL("CREATE TABLE IF NOT EXISTS note(_id integer primary key autoincrement,"
				+ "content text," + "playTime integer default 1," + "id varchar(20),"
				+ "userId varchar(12)," + "courseId varchar(12),"
				+ "itemId varchar(12)," + "createDate varchar(30)," +
				// 小节标题
				"itemTitle varchar(100)," + "originType varchar(2)," +
				// 课程名称
				"courseName varchar(100)," +
				"isHidden varchar(2)," + "status varchar(2)," + // 课程状态
																// 1禁用，2启动
																// 3过期4未开始
				// 笔记类型用于判断是否是收藏 1笔记 2是收藏
				"type integer default 0," + "updateDate Long,"
				+ "needDelete integer default 1," + "offLine integer default 1" + ")");
	}

	/**
	 * The branches add up. From version 17, all three run: six tables are dropped and rebuilt, and
	 * the later CREATE IF NOT EXISTS calls then do nothing. From version 19, only the last branch
	 * runs, adding any table still missing, such as note. note, write_discuss and discuss_list are
	 * never dropped. An existing table keeps its old columns, because CREATE TABLE IF NOT EXISTS
	 * does not alter it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 逐条判断，这样就可以支持任意版本的数据库升级
		if (oldVersion < 18) {
			// 旧版本低于18，删除旧表后重建
			db.execSQL("DROP TABLE IF EXISTS course");
			db.execSQL("DROP TABLE IF EXISTS course_detail");
			db.execSQL("DROP TABLE IF EXISTS category");
			db.execSQL("DROP TABLE IF EXISTS chapter");
			db.execSQL("DROP TABLE IF EXISTS record");
			db.execSQL("DROP TABLE IF EXISTS download_status");
			// Recreates the six dropped tables and also adds any other table that is missing.
			onCreate(db);
		}
		// Below 18, onCreate has already created both tables, so this branch only takes effect
		// when upgrading from version 18.
		if (oldVersion < 19) {
			db.execSQL("CREATE TABLE IF NOT EXISTS write_discuss(id integer primary key autoincrement,"
					+ "courseId varchar(12)," + "grade integer default 0," + "remark varchar(300),"
					+ "userId varchar(20)" + ")");

			// 讨论列表
			db.execSQL("CREATE TABLE IF NOT EXISTS discuss_list(id integer primary key autoincrement,"
					+ "courseId varchar(12)," + "grade integer default 0," + "remark varchar(300),"
					+ "userName varchar(20)," + "createDate varchar(20)," + "imgPath varchar(40)" + ")");
		}
		if (oldVersion < 20) {
			// Here onCreate only adds tables that do not exist yet.
			onCreate(db);
		}
	}
}
