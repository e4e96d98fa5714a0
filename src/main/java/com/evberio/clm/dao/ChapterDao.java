/*
 * Persists course chapters in the local chapter table and tracks each chapter's playback progress:
 * learn status, total size, last play position and a finished flag stored as 1 or 0. Chapters are
 * inserted one by one, read back per course or by id through one shared cursor mapper, and deleted
 * per course. The progress writes work as a pair: recording a position clears the finished flag,
 * and marking a chapter finished resets its position to 0. Whether a course is complete is worked
 * out by checking the finished flag of every chapter in that course.
 */
package com.evberio.clm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.dto.Chapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterDao {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ChapterDao instance = new ChapterDao();
    private MySQLiteOpenHelper mySqlHelper = MySQLiteOpenHelper.getInstance();
    private ChapterDao(){

    }
    public static ChapterDao getInstance(){
        return instance;
    }

	public void insert(Chapter chapter) throws Exception {
		// lastPosition and isFinished are not in this column list, so new rows get whatever the
		// table defines for those two columns.
		String sql = "INSERT INTO chapter(id,itemNum,courseId,playUrl,name,contentType,parentId,SectionType,learnStatus,totalSize)VALUES(?,?,?,?,?,?,?,?,?,?)";
		
		Object [] bindArgs = new Object[]{chapter.getId(), chapter.getItemNum(), chapter.getCourseId(), chapter.getPlayUrl(),
				chapter.getName(), chapter.getContentType(),
				chapter.getParentId(), chapter.getSectionType(),
				chapter.getLearnStatus(),chapter.getTotalSize()};
		
		SQLiteDatabase db = mySqlHelper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

    public void deleteById(String courseId) throws Exception {
        String sql = "DELETE FROM chapter WHERE courseId=?";
        String [] args = new String[]{courseId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, args);
    }


	public List<Chapter> getChapterByCourseId(String courseId) throws Exception {
									//            0  1     2      3    4          5                6         7               8           9                10        11
        String sql = "SELECT id,itemNum,playUrl,name,contentType,parentId,SectionType,learnStatus,totalSize,lastPosition,isFinished,courseId FROM chapter WHERE courseId=?";
        String [] args = new String[]{courseId};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        // Stays null, not an empty list, when the course has no chapters; isFinishedForCourse
        // tests for this.
        List<Chapter> chapters = null;
        if(cursor.getCount()>0){
        	chapters = new ArrayList<Chapter>();
        }
        while (cursor.moveToNext()) {
        	Chapter chapter = cursor2Chapter(cursor);
        	chapters.add(chapter);
        }
		cursor.close();
		return chapters;
	}

    /**
     * Reads by column position, so both SELECT statements must list these twelve columns in
     * exactly this order; moving one column in either query shifts every field after it. Position
     * 10 is isFinished, and only a stored 1 sets the finished flag.
     */
    private Chapter cursor2Chapter(Cursor cursor){
        Chapter chapter = new Chapter();
        chapter.setId(cursor.getString(0));
        chapter.setItemNum(cursor.getInt(1));
        chapter.setPlayUrl(cursor.getString(2));
        chapter.setName(cursor.getString(3));
        chapter.setContentType(cursor.getString(4));
        chapter.setParentId(cursor.getString(5));
        chapter.setSectionType(cursor.getString(6));
        chapter.setLearnStatus(cursor.getInt(7));
        chapter.setTotalSize(cursor.getInt(8));
        chapter.setLastPosition(cursor.getInt(9));
        int isFinished = cursor.getInt(10);
        if(isFinished == 1){
            chapter.setFinished(true);
        }
        chapter.setCourseId(cursor.getString(11));
        return chapter;
    }

    public Chapter getById(String chapterId) throws Exception {
        String sql = "SELECT id,itemNum,playUrl,name,contentType,parentId,SectionType,learnStatus,totalSize,lastPosition,isFinished,courseId FROM chapter WHERE id=?";
        // Holds a Chapter despite its name; stays null when no row has this id.
        Chapter course = null;
        String [] bindArgs = new String[]{chapterId};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, bindArgs);
        if (cursor.moveToNext()) {
        	course = cursor2Chapter(cursor);
        }
		cursor.close();
		return course;
	}

	/**
	 * Only learnStatus changes; apart from its id, the passed Chapter's other fields are ignored.
	 */
	public void updateLearnStatus(Chapter chapter) throws Exception {
		String sql = "UPDATE chapter SET learnStatus=? WHERE id=?";
		Object [] bindArgs = new Object[]{chapter.getLearnStatus(), chapter.getId()};
		
		SQLiteDatabase db = mySqlHelper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

	public void updateLearnStatus(String chapterId, int learnStatus) throws Exception {
		String sql = "UPDATE chapter SET learnStatus=? WHERE id=?";
		Object [] bindArgs = new Object[]{learnStatus, chapterId};
		
		SQLiteDatabase db = mySqlHelper.getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}

    public void updateLastPosition(String chapterId, int lastPosition){
        // Saving a position also clears the finished flag, so a chapter that was finished counts
        // as unfinished again until setFinished is called.
        String sql = "UPDATE chapter SET lastPosition=?,isFinished=0 WHERE id=?";
        Object [] bindArgs = new Object[]{lastPosition, chapterId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }

    public void setFinished(String chapterId){
        // Finishing sets the position back to 0, so a finished chapter keeps no stored play
        // position.
        String sql = "UPDATE chapter SET lastPosition=0,isFinished=1 WHERE id=?";
        Object [] bindArgs = new Object[]{chapterId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }

    public boolean isFinishedForChapter(String chapterId){
        String sql = "SELECT isFinished FROM chapter WHERE id=?";
        String [] bindArgs = new String[]{chapterId};

        SQLiteDatabase db = mySqlHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, bindArgs);
        // Defaults to 0, so an unknown chapter id reads as not finished.
        int isFinished = 0;
        if (cursor.moveToNext()) {
            isFinished = cursor.getInt(0);
        }
        cursor.close();
        if(isFinished == 1){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the course's chapters, then queries each chapter's flag separately and stops at the
     * first unfinished one. Example: if chapter A is finished, B is not and C is finished, the
     * result is false after two flag queries. A course with no chapters, where the list is null,
     * returns true.
     */
    public boolean isFinishedForCourse(String courseId) throws Exception{
        List<Chapter> chapters = getChapterByCourseId(courseId);
        int size = chapters == null ? 0 : chapters.size();
        for(int i=0;i<size;i++){
            if(!isFinishedForChapter(chapters.get(i).getId())){
                return false;
            }
        }
        return true;
    }

    public void updateTotalSize(String chapterId, int totalSize){
        String sql = "UPDATE chapter SET totalSize=? WHERE id=?";
        Object [] bindArgs = new Object[]{totalSize, chapterId};

        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }

    public void resetTotalSize(){
        // Has no WHERE clause, so every chapter of every course gets a total size of 0.
        String sql = "UPDATE chapter SET totalSize=0";
        SQLiteDatabase db = mySqlHelper.getWritableDatabase();
        db.execSQL(sql);
    }

}
