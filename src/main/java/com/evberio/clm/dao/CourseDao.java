/*
 * Keeps course list entries in the local course table, each tagged with a course type and a
 * signnum value; getCourses filters on both together. Courses are inserted one at a time, read as
 * a list or singly by id through a shared positional mapper, and deleted either by type or by id.
 */
package com.evberio.clm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.dto.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseDao {
    /**
     * Created lazily on the first getInstance call.
     */
    private static CourseDao instance = null;
    private MySQLiteOpenHelper mySqlHelper = MySQLiteOpenHelper.getInstance();
    private CourseDao(){

    }
    public static CourseDao getInstance(){
        if(instance == null){
            instance = new CourseDao();
        }
        return instance;
    }

	public void insert(Course course) throws Exception {
		// Thirteen columns and thirteen bind values; the order of bindArgs must match this column
		// list one for one.
		String sql = "INSERT INTO course(id,name,grade,releaseDateStr,desc,categoryName,starNum,imgUrl,learnStatus,completeNumber,courseType,signnum,originType)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		Object [] bindArgs = new Object[]{course.getId(), course.getName(), course.getGrade(), course.getReleaseDateStr(),
				course.getDesc(), course.getCategoryName(),
				course.getStarNum(), course.getImgUrl(),
				course.getLearnStatus(),course.getCompleteNumber(),course.getCourseType(),
				course.getSignnum(),course.getOriginType()};
		
		SQLiteDatabase db = mySqlHelper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

    public List<Course> getCourses(String type, String signnum) throws Exception {
        // cursor2Course reads by these positions: enrollMode at position 11 is selected but not
        // mapped, and originType comes from position 12.
        String sql = "SELECT id,name,grade,releaseDateStr,desc,categoryName,starNum,imgUrl,learnStatus,completeNumber,courseType,enrollMode,originType FROM course WHERE courseType=? and signnum =?";
        String [] args = new String[]{type, signnum};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        // Stays null when nothing matches both type and signnum, so callers must check for null
        // before iterating.
        List<Course> courses = null;
        if(cursor.getCount()>0){
        	courses = new ArrayList<Course>();
        }
        while (cursor.moveToNext()) {
        	Course course = cursor2Course(cursor);
        	courses.add(course);
        }
		cursor.close();
		return courses;
	}

	public void deleteByType(String type) throws Exception {
        // Removes every course of this type, whatever its signnum.
        String sql = "DELETE FROM course WHERE courseType=?";
        String [] args = new String[]{type};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, args);
	}

	public void deleteById(String courseId) throws Exception {
        String sql = "DELETE FROM course WHERE id=?";
        String [] args = new String[]{courseId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, args);
	}

    public Course getById(String courseId) throws Exception {
        String sql = "SELECT id,name,grade,releaseDateStr,desc,categoryName,starNum,imgUrl,learnStatus,completeNumber,courseType,enrollMode,originType FROM course WHERE id=?";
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
	 * Shared by getCourses and getById, whose SELECT lists are identical, so both queries and this
	 * mapping must change together if a column moves. starNum is the only column read as an int;
	 * all the others are read as strings.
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
		course.setOriginType(cursor.getString(12));
		return course;
	}
	
}
