/*
 * Stores and reads category rows in a local SQLite table through the shared MySQLiteOpenHelper;
 * each row has an id, a parent id (pid) and a source tag. Callers insert categories one at a time
 * and can fetch the children of a parent or a single category by id. They can also clear either
 * the children of one parent under one source, or every row whose source is "C". The boolean
 * hasChild is stored as the integer 1 or 0 and turned back into a boolean on read.
 */
package com.evberio.clm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.dto.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao {
    /**
     * The single instance, created on the first getInstance call rather than when the class loads.
     */
    private static CategoryDao instance = null;
    private MySQLiteOpenHelper mySqlHelper = MySQLiteOpenHelper.getInstance();
    private CategoryDao(){

    }
    public static CategoryDao getInstance(){
        if(instance == null){
            instance = new CategoryDao();
        }
        return instance;
    }

	public void insert(Category category) throws Exception {
		String sql = "INSERT INTO category(id,pid,name,hasChild,source)VALUES(?,?,?,?,?)";
		// Stays 0 unless the flag is set, so false goes into the table as 0 and true as 1.
		int hasChild = 0;
		if(category.isHasChild()){
			hasChild = 1;
		}
		Object [] bindArgs = new Object[]{category.getId(), category.getPid(), category.getName(),hasChild,category.getSource()};
		
		SQLiteDatabase db = mySqlHelper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

    public void deleteByPid(String pid, String source) throws Exception {
        String sql = "DELETE FROM category WHERE pid=? and source =?";
        String [] args = new String[]{pid, source};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, args);
    }

    public void deleteByLogout(){
        String sql = "DELETE FROM category WHERE source =?";
        // Only rows tagged with source "C" are removed; rows under any other source are kept.
        String [] args = new String[]{"C"};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, args);
    }

	public List<Category> getCategoryByParentId(String pid, int level, String source) throws Exception {
        String sql = "SELECT id,name,hasChild FROM category WHERE pid=? and source =?";
        String [] args = new String[]{pid, source};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        // Stays null when no rows match, so callers get null rather than an empty list and must
        // check for it.
        List<Category> categorys = null;
        if(cursor.getCount()>0){
        	categorys = new ArrayList<Category>();
        }
        while (cursor.moveToNext()) {
        	Category category = new Category();
        	category.setId(cursor.getString(0));
        	// pid is not in the SELECT, so it is copied from the argument; level likewise comes
        	// from the caller, not from the table.
        	category.setPid(pid);
        	category.setName(cursor.getString(1));
        	int hasChild = cursor.getInt(2);
        	// Only a stored 1 sets the flag; 0 or any other value leaves the Category default.
        	if(hasChild == 1){
        		category.setHasChild(true);
        	}
        	category.setLevel(level);
        	categorys.add(category);
        }
		cursor.close();
		return categorys;
	}

	public Category getCategoryById(String sectionId, String source) throws Exception {
        String sql = "SELECT id,name,hasChild FROM category WHERE id=? and source =?";
        Category category = null;
        String [] bindArgs = new String[]{sectionId, source};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, bindArgs);
        // Only the first matching row is read; with no match, null is returned.
        if (cursor.moveToNext()) {
        	category = new Category();
        	category.setId(cursor.getString(0));
        	category.setName(cursor.getString(1));
        }
		cursor.close();
		return category;
	}

}
