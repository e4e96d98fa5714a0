/*
 * Keeps notes in the note table of the local SQLite database, using raw SQL with bound arguments
 * through the shared MySQLiteOpenHelper. Each row has two flags. needDelete is 1 for a live note
 * and 0 once the note is marked deleted. offLine stays 0 until updateOffLineNote sets it to 1.
 * deleteNoteByOffLine marks a note and then calls updateNote, which removes marked rows still at
 * offLine 0; marked rows at offLine 1 stay until selectNoteIfNeedDelete hands out their ids.
 * slectAllNote lists courses and runs selectNoteByCourseId once per course.
 */
package com.evberio.clm.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.dto.CourseNote;
import com.evberio.clm.dto.PageNote;
import com.evberio.clm.dto.entity.NoteEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyNoteDao {
	/**
	 * Created lazily by getInstance. The constructor is public, so other instances can exist, and
	 * all of them use the one helper.
	 */
	private static MyNoteDao instance;
	private MySQLiteOpenHelper dbHelper;

	private void getDBHelper() {
		this.dbHelper = MySQLiteOpenHelper.getInstance();
	}

	public static MyNoteDao getInstance() {
		if (instance == null)
			instance = new MyNoteDao();
		return instance;
	}

	public MyNoteDao() {
		getDBHelper();
	}

	/**
	 * @param note
	 * @category 删除课程笔记
	 */
	public void deleteCourseNote(NoteEntity note) {
		// Only rows with offLine 1 are removed, so rows at offLine 0 with the same user, course
		// and originType survive.
		String deleteSql = "DELETE FROM note WHERE userId=? and courseId=? and originType=? and offLine=?";
		Object[] obj = { note.userId, note.courseId, note.originType, "1" };
		dbHelper.getWritableDatabase().execSQL(deleteSql, obj);
	}

	/**
	 * 插入笔记
	 * 
	 * @param note
	 */
	public void insertNote(NoteEntity note) {
		// geV must return 16 values in exactly this column order. _id is left out so that SQLite
		// assigns it.
		String insertSql = "insert into note(userId,id,courseId,itemId,originType,content,playTime,createDate,type,offLine,needDelete,updateDate,itemTitle,courseName,isHidden,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; // 插入sql
		Object[] obj = note.geV(); // values
		dbHelper.getWritableDatabase().execSQL(insertSql, obj);
	}

	/**
	 * @param userId
	 * @return
	 * @category 获取需要删除的note
	 */
	public List<NoteEntity> selectNoteIfNeedDelete(String userId) {
		// needDelete 0 marks a deleted note. Rows whose id column is null are skipped, so the list
		// can be shorter than the number of matching rows.
		String querySql = "select id from note where userId = ? and needDelete =?";
		String[] args = { userId, "0" };
		Cursor cursor = dbHelper.getReadableDatabase()
				.rawQuery(querySql, args);
		List<NoteEntity> noteList = new ArrayList<NoteEntity>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				NoteEntity noteEntity = new NoteEntity();
				if (cursor.getString(0) != null) {
					noteEntity.id = cursor.getString(0);
					noteEntity.userId = userId;
					noteList.add(noteEntity);
				}
			}
		}
		return noteList;
	}

	/**
	 * @param userId
	 * @return
	 * @category 更新离线状态
	 */
	public List<NoteEntity> updateOffLineNote(String userId) {
		String getOffLineNote = "select courseId,createDate from note where userId = ? and offLine=?";
		String[] args = { userId, "0" };
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(getOffLineNote,
				args);
		List<NoteEntity> noteList = new ArrayList<NoteEntity>();
		if (cursor.getCount() > 0) {
			int count = 0;
			while (cursor.moveToNext()) {
				count++;
				System.out.println(count);
				// Each row read is flipped by an UPDATE keyed on userId, courseId and createDate
				// rather than _id, so notes sharing all three values are set together.
				String removeOffLine = "UPDATE note SET offLine=? WHERE userId=? and courseId=? and createDate=?";
				Object[] obj = { "1", userId, cursor.getString(0),
						cursor.getString(1) };
				dbHelper.getWritableDatabase().execSQL(removeOffLine, obj);
			}
		}
		return noteList;
	}

	/**
	 * @param userId
	 * @return
	 * @category 获取离线笔记
	 */
	public List<NoteEntity> selectNoteByOffLine(String userId) {
		// Selects live notes still at offLine 0. The column indexes below follow the note table's
		// column order in MySQLiteOpenHelper.onCreate, for example 1 content, 5 courseId and 14
		// updateDate. The id column at index 3 is not copied here.
		String querySql = "select * from note where userId = ? and needDelete = ? and offLine=?";
		String[] args = { userId, "1", "0" };
		Cursor cursor = dbHelper.getReadableDatabase()
				.rawQuery(querySql, args);
		List<NoteEntity> noteList = new ArrayList<NoteEntity>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				NoteEntity noteEntity = new NoteEntity();
				noteEntity.content = cursor.getString(1);
				noteEntity.playTime = cursor.getString(2);
				noteEntity.userId = userId;
				noteEntity.courseId = cursor.getString(5);
				noteEntity.itemId = cursor.getString(6);
				noteEntity.createDate = cursor.getString(7);
				noteEntity.itemTitle = cursor.getString(8);
				noteEntity.originType = cursor.getString(9);
				noteEntity.courseName = cursor.getString(10);
				noteEntity.isHidden = cursor.getString(11);
				noteEntity.status = cursor.getString(12);
				noteEntity.type = cursor.getInt(13);
				noteEntity.updateDate = cursor.getLong(14);
				noteList.add(noteEntity);
			}
		}
		LogUtils.e("离线添加的笔记数量为：：：：：" + noteList.size());
		return noteList;
	}

	/**
	 * 根据课程ID查询笔记
	 * 
	 * @param courseid
	 * @return
	 */
	public List<NoteEntity> selectNoteByCourseId(String courseid, String userId) {
		// Only live notes are returned. Columns 15 and 16 are read as the raw needDelete and
		// offLine values.
		String querySql = "select * from note where courseId = ? and userId = ? and needDelete = ?";
		String[] args = { courseid, userId, "1" };
		Cursor cursor = dbHelper.getReadableDatabase()
				.rawQuery(querySql, args);
		List<NoteEntity> noteList = new ArrayList<NoteEntity>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				NoteEntity noteEntity = new NoteEntity();
				noteEntity.content = cursor.getString(1);
				noteEntity.playTime = cursor.getString(2);
				noteEntity.id = cursor.getString(3);
				noteEntity.userId = userId;
				noteEntity.courseId = courseid;
				noteEntity.itemId = cursor.getString(6);
				noteEntity.createDate = cursor.getString(7);
				noteEntity.itemTitle = cursor.getString(8);
				noteEntity.originType = cursor.getString(9);
				noteEntity.courseName = cursor.getString(10);
				noteEntity.isHidden = cursor.getString(11);
				noteEntity.status = cursor.getString(12);
				noteEntity.type = cursor.getInt(13);
				noteEntity.updateDate = cursor.getLong(14);
				noteEntity.needDelete = cursor.getInt(15);
				noteEntity.offLine = cursor.getInt(16);
				noteList.add(noteEntity);
			}
		} else {
			cursor.close();
			return noteList;
		}
		cursor.close();
		return noteList;
	}

	/**
	 * @param note
	 * @category 删除笔记
	 */
	public void deleteNoteByOnLine(NoteEntity note) {
		// No id is used here. A note is identified by userId, createDate, courseId and playTime,
		// and every row matching all four is deleted.
		String deleteSql = "DELETE FROM note WHERE userId=? and createDate=? and courseId=? and playTime=?";
		Object[] obj = { note.userId, note.createDate, note.courseId,
				note.playTime };
		dbHelper.getWritableDatabase().execSQL(deleteSql, obj);
	}

	/**
	 * @param param
	 * @category 删除笔记
	 */
	public void deleteNoteById(NoteEntity param) {
		// Matches on the id column, not the _id key. A row whose id is null is never matched,
		// because NULL = ? is never true in SQL.
		String deleteSql = "DELETE FROM note WHERE userId=? and id=?";
		Object[] obj = { param.userId, param.id };
		dbHelper.getWritableDatabase().execSQL(deleteSql, obj);
	}

	/**
	 * @param note
	 * @category 更新离线笔记
	 */
	public void deleteNoteByOffLine(NoteEntity note) {
		// Marks the note rather than deleting it. The following updateNote then drops the row if
		// its offLine is still 0.
		String removeOffLine = "UPDATE note SET needDelete=? WHERE userId=? and createDate=? and courseId=? and playTime=?";
		Object[] obj = { "0", note.userId, note.createDate, note.courseId,
				note.playTime };
		dbHelper.getWritableDatabase().execSQL(removeOffLine, obj);
		updateNote(note);
	}

	/**
	 * @param note
	 * @category 更新笔记
	 */
	public void updateNote(NoteEntity note) {
		// Clears every marked row of this user that is still at offLine 0, not just the given
		// note.
		String deleteSql = "DELETE FROM note WHERE userId=? and needDelete=? and offLine=?";
		Object[] obj = { note.userId, "0", "0" };
		dbHelper.getWritableDatabase().execSQL(deleteSql, obj);
		// 更新数据库
		String updateSql = "UPDATE note SET updateDate=? WHERE userId=? and courseId=?";
		// Stamps the current time in milliseconds on all rows of the note's course. This moves
		// that course to the end of slectAllNote's ascending updateDate order.
		Object[] ojbUpdate = { new Date().getTime(), note.userId, note.courseId };
		dbHelper.getWritableDatabase().execSQL(updateSql, ojbUpdate);
	}

	/**
	 * 显示课程
	 * 
	 * @return
	 */
	public List<CourseNote> slectAllNote(String userId) {
		System.err.println(userId);
		// DISTINCT covers all five columns, so one courseId gives several entries if its rows
		// differ in name, isHidden, status or originType. Each such entry still gets the full note
		// list for that courseId.
		String querySql = "select distinct courseId,courseName,isHidden,status,originType from note where userId = ? and needDelete = ? "
				+ " order by updateDate";
		String[] args = { userId, "1" };
		Cursor cursor = dbHelper.getReadableDatabase()
				.rawQuery(querySql, args);
		List<CourseNote> cou = new ArrayList<CourseNote>();
		if (cursor.getCount() > 0) { // 有课程
			while (cursor.moveToNext()) {
				CourseNote note = new CourseNote();
				note.courseId = cursor.getString(0);
				note.courseName = cursor.getString(1);
				note.isHidden = cursor.getString(2);
				note.status = cursor.getString(3);
				note.originType = cursor.getString(4);
				note.notelist.values = new PageNote();
				note.notelist.values.result = new ArrayList<NoteEntity>();
				note.notelist.values.result.clear();
				note.notelist.values.result.addAll(selectNoteByCourseId(
						note.courseId, userId));
				cou.add(note);
			}
		} else {
			cursor.close();
			return cou;
		}
		cursor.close();
		return cou;
	}

	/**
	 * Builds a display name from the chapter table. When parentId is not "0", the parent row's
	 * name is put in front: section "Sec 2" under parent "Ch 1" gives "Ch 1 Sec 2". If the parent
	 * row is missing, only "Sec 2" is returned.
	 */
	public String selectChapterName(String courseId, String chapteId,
			String chapterName) {
		String name = "";
		String querySql = "select parentId,name from chapter where courseId=? and id=?";
		String[] args = { courseId, chapteId };
		Cursor cursor = dbHelper.getReadableDatabase()
				.rawQuery(querySql, args);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String pid = cursor.getString(0);
			String cname = cursor.getString(1);
			if (!pid.equals("0")) {
				name = cname;
				String[] pargs = { courseId, pid };
				Cursor cursorPid = dbHelper.getReadableDatabase().rawQuery(
						querySql, pargs);
				if (cursorPid.getCount() > 0) {
					cursorPid.moveToFirst();
					String pName = cursorPid.getString(1);
					name = pName + " " + name;
				}
			}
		}
		// The passed chapterName is returned in three cases: a row with parentId "0", a missing
		// row, or a name that is blank after trimming.
		if (!TextUtils.isEmpty(name.trim())) {
			return name;
		} else {
			return chapterName;
		}
	}
}
