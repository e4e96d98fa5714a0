/*
 * Caches the detailed view of single courses in the course_detail table, which adds a learn index,
 * a playability flag and a play record id to the course columns. A course detail is inserted
 * whole, read back by id and deleted by id; only its learn index can be updated in place.
 * isCanPlay is stored as 1 or 0.
 */
package com.evberio.clm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.dto.Course;

public class CourseDetailDao {
    private static CourseDetailDao instance = null;
    private MySQLiteOpenHelper mySqlHelper = MySQLiteOpenHelper.getInstance();
    private CourseDetailDao(){

    }
    public static CourseDetailDao getInstance(){
        if(instance == null){
            instance = new CourseDetailDao();
        }
        return instance;
    }

	public void insert(Course course) throws Exception {
		String sql = "INSERT INTO course_detail(id,name,grade,releaseDateStr,desc,categoryName,starNum,imgUrl,learnStatus," +
                "completeNumber,courseType,learnIndex,isCanPlay,playRecordId,originType)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Stays 0 unless the course can play, so the boolean is stored as 1 or 0.
        int canPlay = 0;
        if(course.isCanPlay()){
            canPlay = 1;
        }
		// Fifteen values in the same order as the fifteen columns above; canPlay goes into the
		// isCanPlay position.
		Object [] bindArgs = new Object[]{course.getId(), course.getName(), course.getGrade(), course.getReleaseDateStr(),
				course.getDesc(), course.getCategoryName(),
				course.getStarNum(), course.getImgUrl(),
				course.getLearnStatus(),course.getCompleteNumber(),course.getCourseType(), course.getLearnIndex(),
                canPlay,course.getPlayRecordId(), course.getOriginType()};
		SQLiteDatabase db = mySqlHelper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

    public void updateLearnIndex(Course course) throws Exception {
        // Changes only learnIndex; the rest of the stored detail stays as it was inserted.
        String sql = "UPDATE course_detail SET learnIndex=? WHERE id=?";
        Object [] bindArgs = new Object[]{course.getLearnIndex(), course.getId()};
        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }

	public void deleteById(String courseId) throws Exception {
        String sql = "DELETE FROM course_detail WHERE id=?";
        String [] args = new String[]{courseId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, args);
	}

	public Course getById(String courseId) throws Exception {
        // Selects sixteen columns, including enrollMode at position 11, which the mapper below
        // does not read.
        String sql = "SELECT id,name,grade,releaseDateStr,desc,categoryName,starNum,imgUrl,learnStatus,completeNumber," +
                "courseType,enrollMode,learnIndex,isCanPlay,playRecordId,originType FROM course_detail WHERE id=?";
        Course course = null;
        String [] bindArgs = new String[]{courseId};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, bindArgs);
        if (cursor.moveToNext()) {
        	course = cursor2Course(cursor);
        }
		cursor.close();
		return course;
	}

	/**
	 * The mapping is positional and tied to the SELECT in getById: 12 is learnIndex, 13 isCanPlay,
	 * 14 playRecordId and 15 originType.
	 */
	private Course cursor2Course(Cursor cursor){
		Course course = new Course();
		course.setId(cursor.getString(0));
		course.setName(cursor.getString(1));
		course.setGrade(cursor.getString(2));
		course.setReleaseDateStr(cursor.getString(3));
		course.setDesc(cursor.getString(4));
		course.setCategoryName(cursor.getString(5));
		course.setStarNum(cursor.getInt(6));
		course.setImgUrl(cursor.getString(7));
		course.setLearnStatus(cursor.getString(8));
		course.setCompleteNumber(cursor.getString(9));
		course.setCourseType(cursor.getString(10));
        course.setLearnIndex(cursor.getInt(12));
        // Only a stored 1 sets canPlay; 0 leaves the Course default.
        if(cursor.getInt(13) == 1){
            course.setCanPlay(true);
        }
        course.setPlayRecordId(cursor.getString(14));
        course.setOriginType(cursor.getString(15));
		return course;
	}
	
}
