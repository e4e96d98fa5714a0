/*
 * Reads and writes download records in the download_status SQLite table through one shared
 * SQLiteOpenHelper. setSQLiteOpenHelper must be called before any query, since every method uses
 * the static helper. Rows are keyed by task id and hold course and chapter details and a total
 * size. Every row insert writes carries sign "1", which delete() uses to remove them all.
 */
package com.evberio.download.plugin;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Download;

import java.util.ArrayList;
import java.util.List;

public class DownloadStatusDao {
    private static final String TAG = DownloadStatusDao.class.getSimpleName();
    private static DownloadStatusDao instance = new DownloadStatusDao();
    /**
     * Static, so every use of the singleton shares the helper last set.
     */
    private static SQLiteOpenHelper mySqlHelper;

    private DownloadStatusDao() {

    }

    public void setSQLiteOpenHelper(SQLiteOpenHelper SqlOpenHelper) {
        mySqlHelper = SqlOpenHelper;
    }

    public static DownloadStatusDao getInstance() {
        return instance;
    }

    public void insert(DownloadStatus d, Course course, Chapter chapter) throws Exception {
        String sql = "INSERT INTO download_status(id,courseId,coursename,originType,chaptername,playUrl,chapterId,statu,totalSize,sign,contentType)VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        // When course or chapter is null, only id, totalSize and sign are stored; status and
        // playUrl stay null, and getdownload later skips such rows.
        if (null == course || null == chapter) {
            mySqlHelper.getWritableDatabase().execSQL(sql, new Object[]{d.getId(), null, null, null, null, null, null, null, d.getTotalSize(), "1", null});
        } else {
            mySqlHelper.getWritableDatabase().execSQL(sql, new Object[]{d.getId(), course.getId(), course.getName(), course.getOriginType(), chapter.getName(), chapter.getPlayUrl(), chapter.getId(), d.getStatus(), d.getTotalSize(), "1", chapter.getContentType()});
        }
    }

    /**
     * Returns null when the table is empty; otherwise it returns only rows whose playUrl is not
     * null.
     */
    public List<Download> getdownload() throws Exception {
        String sql = "SELECT id,courseId,coursename,originType,chaptername,playUrl,chapterId,statu,totalSize,contentType FROM download_status";
        Cursor cursor = mySqlHelper.getReadableDatabase().rawQuery(sql, null);
        List<Download> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<Download>();
        }
        while (cursor.moveToNext()) {
            Download d = cursor2download(cursor);
            if (d.getPlayUrl() != null) {
                list.add(d);
            }
        }
        cursor.close();
        return list;
    }

    public void deleteById(String taskId) throws Exception {
        String sql = "DELETE FROM download_status WHERE id=?";
        mySqlHelper.getWritableDatabase().execSQL(sql, new String[]{taskId});
    }

    public void delete() throws Exception {
        String sql = "DELETE FROM download_status WHERE sign=?";
        mySqlHelper.getWritableDatabase().execSQL(sql, new String[]{"1"});
    }

    /**
     * Returns null when no row has this id; totalSize is read as an int.
     */
    public DownloadStatus getById(String key) throws Exception {
        DownloadStatus downloadStatus = null;
        String sql = "SELECT totalSize FROM download_status WHERE id=?";
        Cursor cursor = mySqlHelper.getReadableDatabase().rawQuery(sql, new String[]{key});
        if (cursor.moveToNext()) {
            downloadStatus = new DownloadStatus();
            downloadStatus.setId(key);
            downloadStatus.setTotalSize(cursor.getInt(0));
        }
        cursor.close();
        return downloadStatus;
    }

    /**
     * Never returns null: with no match the total size is 0, and with several matches the first
     * row wins. The id is not set.
     */
    public DownloadStatus getByPlayUrl(String playUrl) {
        DownloadStatus downloadStatus = new DownloadStatus();
        downloadStatus.setTotalSize(0);
        String sql = "SELECT totalSize FROM download_status WHERE playUrl=?";
        Cursor cursor = mySqlHelper.getReadableDatabase().rawQuery(sql, new String[]{playUrl});
        if (cursor.moveToNext()) {
            downloadStatus = new DownloadStatus();
            downloadStatus.setTotalSize(cursor.getInt(0));
        }
        cursor.close();
        return downloadStatus;
    }

    /**
     * Column indexes follow the SELECT order in getdownload, so a change to one must be made in
     * both.
     */
    private Download cursor2download(Cursor cursor) {
        Download d = new Download();
        d.setId(cursor.getString(0));
        d.setCourseId(cursor.getString(1));
        d.setCoursename(cursor.getString(2));
        d.setOriginType(cursor.getString(3));
        d.setChaptername(cursor.getString(4));
        d.setPlayUrl(cursor.getString(5));
        d.setChapterId(cursor.getString(6));
        d.setStatu(cursor.getInt(7));
        d.setTotalSize(cursor.getLong(8));
        d.contentType = cursor.getString(9);
        return d;
    }
}
