/*
 * Stores playback records in the record table and finds those not yet reported, using raw SQL
 * through the shared MySQLiteOpenHelper. A record is inserted with isNotifyHost 0 unless its flag
 * is set. getUnNotifyRecords returns the rows still at 0, and updateRecordNotify(Record) sets the
 * flag to 1 on rows whose attempId equals the record's id.
 */
package com.evberio.clm.dao;

import android.database.Cursor;

import com.evberio.clm.dto.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @category 播放记录
 *
 */

public class PlayRecordDao {
	private MySQLiteOpenHelper mySqlHelper;
	private static PlayRecordDao instance;

	private PlayRecordDao() {
		mySqlHelper = MySQLiteOpenHelper.getInstance();
	}

	public static PlayRecordDao getInstance() {
		if (instance == null) {
			instance = new PlayRecordDao();
		}
		return instance;
	}

	/**
	 * 添加播放记录
	 * 
	 * @param record
	 */
	public void insert(Record record) throws Exception {
		// Some values go into columns with other names: getCrsSource fills originType and getId
		// fills attempId. getUnNotifyRecords maps them back when reading.
		String insertSql = "INSERT INTO record(courseId,chapterId,times,recordType,isNotifyHost,recordTime,score,playRecordId,originType,crsType,pageNo,progress,source,attempId)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		int isNotifyHost = 0;
		if (record.isNotifyHost()) {
			isNotifyHost = 1;
		}
		// Stored as epoch milliseconds. A null record time throws here, before anything is
		// written.
		long recordTime = record.getRecordTime().getTime();
		Object[] obj = { record.getCourseId(), record.getChapterId(), record.getTimes(), record.getRecordType(),
				isNotifyHost, recordTime, record.getScore(), record.getPlayRecordId(), record.getCrsSource(),
				record.getCrsType(), record.getPageNo(), record.getProgress(), record.getSource(), record.getId() };
		mySqlHelper.getWritableDatabase().execSQL(insertSql, obj);
	}

	/**
	 * 提交成功后更新访问记录
	 * 
	 * @param record
	 * @throws Exception
	 */
	public void updateRecordNotify(Record record) throws Exception {
		// Sets the flag to 1, which keeps the row out of getUnNotifyRecords.
		// getUnNotifyRecords hands out the attempId column as the record's id, so rows match on it.
		String updateSql = "UPDATE record SET isNotifyHost=? WHERE attempId=?";
		Object[] obj = { 1, record.getId() };
		mySqlHelper.getWritableDatabase().execSQL(updateSql, obj);
	}

	/**
	 * Deletes every row of the record table, whatever its flag.
	 */
	public void updateRecordNotify() {
		String updateSql = "delete from record";
		mySqlHelper.getWritableDatabase().execSQL(updateSql);
	}

	/**
	 * 查询没有提交成功的访问记录
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<Record> getUnNotifyRecords() throws Exception {
		// Rows with recordType -1 are left out as well.
		String querySql = "SELECT id,courseId,chapterId,times,recordType,recordTime,score,playRecordId,originType,pageNo,progress,source,attempId,crsType FROM record WHERE isNotifyHost=? and recordType<>?";
		String[] args = { "0","-1" };
		Cursor cursor = mySqlHelper.getReadableDatabase().rawQuery(querySql, args);
		// Stays null when no row matches, so callers get null, not an empty list.
		List<Record> records = null;
		if (cursor.getCount() > 0) {
			records = new ArrayList<Record>();
		}
		while (cursor.moveToNext()) {
			Record record = new Record();
			record.setId(cursor.getString(0));
			record.setCourseId(cursor.getString(1));
			record.setChapterId(cursor.getString(2));
			record.setTimes(cursor.getInt(3));
			record.setRecordType(cursor.getInt(4));
			long recordTimeInt = cursor.getLong(5);
			Date date = new Date(recordTimeInt);
			record.setScore(cursor.getString(6));
			record.setPlayRecordId(cursor.getString(7));
			record.setRecordTime(date);
			// 这里不是crsSource,查询数据库里面其实存的字段是originType
			record.setCrsSource(cursor.getString(8));
			record.setPageNo(cursor.getInt(9));
			record.setProgress(cursor.getString(10));
			record.setSource(cursor.getString(11));
			String attempId = cursor.getString(12);
			try {
				// Replaces the id read from column 0 with the attempId value.
				record.setId(attempId);// 如果返回为0需要处理
			} catch (Exception e) {
			}
			// 课程类型（1：网络课；2：公开课；3：面授课）
			record.setCrsType(cursor.getString(13));
			records.add(record);
		}
		cursor.close();
		return records;
	}
}
