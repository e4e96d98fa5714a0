/*
 * Keeps two local review tables: write_discuss holds the review one user wrote for a course (grade
 * and remark), and discuss_list caches the reviews shown for a course. Both writers replace rather
 * than append. The user's old review is deleted before the new one is inserted, and a course's
 * list is cleared before its new rows go in. Both reads return null when nothing is stored.
 */
package com.evberio.clm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.dto.DiscussOneBean;
import com.evberio.clm.dto.WriteDiscussDb;

import java.util.ArrayList;
import java.util.List;

public class DiscussDao {
    private static DiscussDao instance = new DiscussDao();
    /**
     * The table names are joined into the SQL text; only the values are bound as parameters.
     */
    private String Table_Writediscuss = "write_discuss";
    private String Table_DiscussList = "discuss_list";
    private MySQLiteOpenHelper mySqlHelper = MySQLiteOpenHelper.getInstance();
    private DiscussDao(){

    }
    public static DiscussDao getInstance(){
        return instance;
    }

    public void insertWritedDiscuss(String courseId,int grade,String remark,String userId) throws Exception {
    	// Deleting the old row first keeps at most one review per course and user, as long as
    	// reviews are written through this method.
    	String sql = "DELETE FROM "+Table_Writediscuss+" WHERE courseId=? AND userId=?";
        Object [] bindArgs1 = new Object[]{courseId,userId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, bindArgs1);
        
		String sql2 = "INSERT INTO "+Table_Writediscuss+"(courseId,grade,remark,userId)VALUES(?,?,?,?)";
		Object [] bindArgs2 = new Object[]{courseId,grade,remark,userId};
		db.execSQL(sql2, bindArgs2);
	}
    public WriteDiscussDb getWritedDiscuss(String courseId,String userId) throws Exception{
		String sql = "SELECT courseId,grade,remark,userId FROM "+Table_Writediscuss+" WHERE courseId=? AND userId=?";
		// Prints the lookup keys to standard output on every call.
		System.out.println("查询的课程ID"+courseId+" 用户Id"+userId);
        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        WriteDiscussDb wirteDiscuss = null;
        // Appending "" turns each argument into a String, so a null id is bound as the text
        // "null".
        String[] bindArgs = new String[]{courseId+"",userId+""};
        Cursor cursor = db.rawQuery(sql, bindArgs);
        if (cursor.moveToNext()) {
        	wirteDiscuss = new WriteDiscussDb();
        	// courseId and userId come from the arguments, while remark and grade are looked up by
        	// column name, so this mapping does not depend on the SELECT order.
        	wirteDiscuss.courseId = courseId;
        	wirteDiscuss.userId = userId;
        	wirteDiscuss.remark = cursor.getString(cursor.getColumnIndex("remark"));
        	wirteDiscuss.grade = cursor.getInt(cursor.getColumnIndex("grade"));
        	cursor.close();
        }else{
        	cursor.close();
        }
		return wirteDiscuss;
	}
    /**
	 * 删除已写评论
	 */
	public void deleteWritedDiscuss(String courseId,String userId){
		try {
	        String sql = "DELETE FROM "+Table_Writediscuss+" WHERE courseId=? AND userId=?";
	        Object [] bindArgs1 = new Object[]{courseId,userId};

	        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
	        db.execSQL(sql, bindArgs1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllWritedDiscuss(){
		try {
	        String sql = "DELETE FROM "+Table_Writediscuss;

	        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
	        db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<DiscussOneBean> getDiscussList(String courseId){
		String sql = "SELECT grade,remark,userName,createDate,imgPath FROM "+Table_DiscussList+" WHERE courseId=?";
		String [] args = new String[]{courseId};

		SQLiteDatabase db = mySqlHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// Stays null rather than becoming an empty list when the course has no cached reviews.
		List<DiscussOneBean> onebeanlist = null;
		if(cursor.getCount() > 0){
			onebeanlist = new ArrayList<DiscussOneBean>();	
		}
		while(cursor.moveToNext()){
			DiscussOneBean onebean = new DiscussOneBean();
			onebean.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
			onebean.grade = cursor.getInt(cursor.getColumnIndex("grade"));
			onebean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
			onebean.remark =  cursor.getString(cursor.getColumnIndex("remark"));
			onebean.userName = cursor.getString(cursor.getColumnIndex("userName"));
			onebeanlist.add(onebean);
		}
		cursor.close();
		return onebeanlist;
	}
	
	/**
	 * 存入课程评论列表（先清空该课程的本地数据，再插入所有集合）
	 */
    public void insertDiscussList(String courseId,List<DiscussOneBean> list){
    	String sql = "DELETE FROM "+Table_DiscussList+" WHERE courseId=?";
        Object [] bindArgs1 = new Object[]{courseId};
        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, bindArgs1);
        // The old rows are already deleted at this point, so a null or empty list leaves the
        // course with no cached reviews.
        if(list == null || list.size() < 1){
        	return;
        }
        
		String sql2 = "INSERT INTO "+Table_DiscussList+"(grade,remark,userName,createDate,imgPath,courseId)VALUES(?,?,?,?,?,?)";
		DiscussOneBean  updateOneBean = null;
		// Each review is inserted by its own statement, with courseId taken from the argument
		// rather than from the bean.
		for(int i=0;i<list.size();i++){
			updateOneBean = list.get(i);
			Object [] bindArgs2 = new Object[]{updateOneBean.grade,updateOneBean.remark,updateOneBean.userName,
					updateOneBean.createDate,updateOneBean.imgPath,courseId};
			db.execSQL(sql2, bindArgs2);
		}
	}
	public void deleteAllDiscussList(){
    	// Clears the cached lists of all courses; unlike deleteAllWritedDiscuss, this method lets
    	// exceptions reach the caller.
    	String sql = "DELETE FROM "+Table_DiscussList;
        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql);
	}
}
