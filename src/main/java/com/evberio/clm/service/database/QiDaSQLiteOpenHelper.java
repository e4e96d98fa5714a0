/*
 * Owns the app's SQLite file and builds its tables with raw CREATE statements, most of whose names
 * come from TableColumns. The helper is a process-wide singleton: initialize must run once with a
 * Context before getInstance, which otherwise throws. onCreate issues nine CREATE TABLE IF NOT
 * EXISTS statements, so it can run again after some tables are dropped and rebuild only the
 * missing ones. onUpgrade relies on this by dropping tables and then calling onCreate or single
 * create methods.
 */
package com.evberio.clm.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class QiDaSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME = "qida.db";
    /**
     * Raising this number makes the helper run onUpgrade on existing databases. The steps there
     * cover only old versions below 25, so moving from 25 or 26 to 27 changes no table.
     */
    public static final int DB_VERSION = 27;
    private static QiDaSQLiteOpenHelper sInstance;

    /**
     * Throws instead of building the instance because construction needs a Context, which only
     * initialize receives.
     */
    public static QiDaSQLiteOpenHelper getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("Call initialize");
        }

        return sInstance;
    }

    /**
     * Later calls keep the first instance and ignore their Context.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new QiDaSQLiteOpenHelper(context);
        }
    }

    private QiDaSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createCategoryTable(database);
        createChapterTable(database);
        createCourseDetailTable(database);
        createDiscussListTable(database);
        createCourseDownload(database, connectionSource);
        createCourseTable(database);
        createNoteTable(database);
        createRecordTable(database);
        createWriteDiscuss(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The blocks are not exclusive: each runs whenever the old version is below its bound, in
        // order, so a database at version 17 goes through every block while one at 24 runs only
        // the last. Below 18, six tables are dropped with their rows and onCreate rebuilds them
        // with the current schema, leaving tables that still exist, such as note, as they are.
        if (oldVersion < 18) {
            database.execSQL("DROP TABLE IF EXISTS course");
            database.execSQL("DROP TABLE IF EXISTS course_detail");
            database.execSQL("DROP TABLE IF EXISTS category");
            database.execSQL("DROP TABLE IF EXISTS chapter");
            database.execSQL("DROP TABLE IF EXISTS record");
            database.execSQL("DROP TABLE IF EXISTS download_status");
            onCreate(database, connectionSource);
        }
        // These two CREATE statements repeat createWriteDiscuss and createDiscussListTable word
        // for word, so a schema change to either table must be made in both places. note is
        // dropped here without being recreated; the next block's onCreate call rebuilds it.
        if (oldVersion < 19) {
            database.execSQL("DROP TABLE IF EXISTS note");
            database.execSQL("CREATE TABLE IF NOT EXISTS write_discuss(id integer primary key autoincrement,courseId varchar(12),grade integer default 0,remark varchar(300),userId varchar(20))");
            database.execSQL("CREATE TABLE IF NOT EXISTS discuss_list(id integer primary key autoincrement,courseId varchar(12),grade integer default 0,remark varchar(300),userName varchar(20),createDate varchar(20),imgPath varchar(40))");
        }
        // Each of these three blocks drops note and rebuilds it through onCreate, so stored notes
        // are cleared at every step the old version passes. A database below version 20 has the
        // table dropped and recreated three times in a row.
        if (oldVersion < 20) {
            database.execSQL("DROP TABLE IF EXISTS note");
            onCreate(database, connectionSource);
        }
        if (oldVersion < 21) {
            database.execSQL("DROP TABLE IF EXISTS note");
            onCreate(database, connectionSource);
        }
        if (oldVersion < 22) {
            database.execSQL("DROP TABLE IF EXISTS note");
            onCreate(database, connectionSource);
        }
        // Only the download table is created here, and the statement does nothing if it already
        // exists. setTransactionSuccessful must come before endTransaction; without it the create
        // is rolled back.
        if (oldVersion < 23) {
            database.beginTransaction();
            createCourseDownload(database, connectionSource);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        // The drops must come before the creates, because CREATE TABLE IF NOT EXISTS would
        // otherwise keep the old tables with their old columns. This rebuild clears chapters,
        // course details, play records and courses, including any records not yet synced, inside
        // one transaction so that all four tables change together.
        if (oldVersion < 25) {
            database.beginTransaction();
            dropTable(database, TableColumns.ChapterColumns.TABLE_CHAPTER);
            dropTable(database, TableColumns.CourseDetailColumns.TABLE_COURSE_DETAIL);
            dropTable(database, TableColumns.PlayRecordColumns.TABLE_RECORD);
            dropTable(database, TableColumns.CourseColumns.TABLE_COURSE);
            createCourseTable(database);
            createChapterTable(database);
            createCourseDetailTable(database);
            createRecordTable(database);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * The download table takes its name from TableColumns.DOWNLOAD_TAB_NAME and its column names
     * from CourseDownloadColumns, several of them inherited from DownloadColumns. It has its own
     * autoincrement _id key.
     */
    private void createCourseDownload(SQLiteDatabase database, ConnectionSource connectionSource) {
        String createSql = "CREATE TABLE IF NOT EXISTS "
                + TableColumns.DOWNLOAD_TAB_NAME + "("
                + "_id" + " integer primary key autoincrement,"
                + TableColumns.CourseDownloadColumns.COURSE_ID + " integer,"
                + TableColumns.CourseDownloadColumns.COURSE_NAME + " text,"
                + TableColumns.CourseDownloadColumns.CHAPTER_ID + " integer,"
                + TableColumns.CourseDownloadColumns.CHAPTER_NAME + " text,"
                + TableColumns.CourseDownloadColumns.COURSE_IMAGE_URL + " text,"
                + TableColumns.CourseDownloadColumns.ORIGIN_TYPE + " text,"
                + TableColumns.CourseDownloadColumns.CHAPTER_NUM + " integer,"
                + TableColumns.CourseDownloadColumns.CHAPTER_PARENT_NUM + " integer,"
                + TableColumns.CourseDownloadColumns.PLAY_URL + " text,"
                + TableColumns.CourseDownloadColumns.DOWNLOAD_URL + " text,"
                + TableColumns.CourseDownloadColumns.DOWNLOAD_FILE_PATH + " text,"
                + TableColumns.CourseDownloadColumns.CONTENT_TYPE + " text,"
                + TableColumns.CourseDownloadColumns.TOTAL_SIZE + " integer,"
                + TableColumns.CourseDownloadColumns.DOWNLOAD_SIZE + " integer,"
                + TableColumns.CourseDownloadColumns.PROGRESS + " integer,"
                + TableColumns.CourseDownloadColumns.DOWNLOAD_TIME + " integer,"
                + TableColumns.CourseDownloadColumns.DOWNLOAD_STATUS + " integer,"
                + TableColumns.CourseDownloadColumns.LESSON_MODE + " text,"
                + TableColumns.CourseDownloadColumns.DOWNLOAD_FAIL_TYPE + " integer"
                + ")";
        database.execSQL(createSql);
    }

    /**
     * Keeps both an autoincrement _id key and a separate id text column; playTime, needDelete and
     * offLine default to 1 when an insert omits them.
     */
    private void createNoteTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS note("
                + "_id integer primary key autoincrement,"
                + "content text,"
                + "playTime integer default 1,"
                + "id varchar(20),"
                + "userId varchar(12),"
                + "courseId varchar(12),"
                + "itemId varchar(12),"
                + "createDate varchar(30),"
                + "itemTitle varchar(100),"
                + "originType varchar(2),"
                + "courseName varchar(100),"
                + "isHidden varchar(2),"
                + "status varchar(2),"
                + "type varchar(2) ,"
                + "updateDate Long,"
                + "needDelete integer default 1,"
                + "offLine integer default 1)";
        database.execSQL(sql);
    }

    private void createDiscussListTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS discuss_list(id integer primary key autoincrement,courseId varchar(12),grade integer default 0,remark varchar(300),userName varchar(20),createDate varchar(20),imgPath varchar(40))");
    }

    private void createWriteDiscuss(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS write_discuss(id integer primary key autoincrement,courseId varchar(12),grade integer default 0,remark varchar(300),userId varchar(20))");
    }

    /**
     * The chapter table has no primary key or _id column, so the database allows several rows with
     * the same id.
     */
    private void createChapterTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TableColumns.ChapterColumns.TABLE_CHAPTER + "("
                + TableColumns.ChapterColumns.ID + " integer,"
                + TableColumns.ChapterColumns.COURSE_ID + " integer,"
                + TableColumns.ChapterColumns.ORIGIN_TYPE + " text,"
                + TableColumns.ChapterColumns.ITEM_TITLE + " text,"
                + TableColumns.ChapterColumns.ITEM_URL + " text,"
                + TableColumns.ChapterColumns.ITEM_NUM + " integer,"
                + TableColumns.ChapterColumns.PARENT_NUM + " integer,"
                + TableColumns.ChapterColumns.PARENT_ID + " integer,"
                + TableColumns.ChapterColumns.SECTION_TYPE + " text,"
                + TableColumns.ChapterColumns.CONTENT_TYPE + " text,"
                + TableColumns.ChapterColumns.LEARN_STATUS + " text"
                + ")";
        database.execSQL(sql);
    }

    /**
     * Category columns are written as literals rather than taken from TableColumns, so they are
     * named only here.
     */
    private void createCategoryTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS category(" +
                "id varchar(12)," +
                "pid varchar(12)," +
                "name varchar(12)," +
                "hasChild integer default 0," +
                "source varchar(2))";
        database.execSQL(sql);
    }

    /**
     * Each course's details sit in a single detailData text column beside the course id and origin
     * type.
     */
    private void createCourseDetailTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TableColumns.CourseDetailColumns.TABLE_COURSE_DETAIL + "("
                + "_id" + " integer primary key autoincrement,"
                + TableColumns.CourseDetailColumns.COURSE_ID + " integer,"
                + TableColumns.CourseDetailColumns.ORIGIN_TYPE + " text,"
                + TableColumns.CourseDetailColumns.DETAIL_DATA + " text"
                + ")";
        database.execSQL(sql);
    }

    /**
     * Like the chapter table, the course table has no key, so repeated inserts of one id add rows.
     */
    private void createCourseTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TableColumns.CourseColumns.TABLE_COURSE + "("
                + TableColumns.CourseColumns.ID + " integer,"
                + TableColumns.CourseColumns.NAME + " text,"
                + TableColumns.CourseColumns.COURSE_TYPE + " text,"
                + TableColumns.CourseColumns.ORIGIN_TYPE + " text,"
                + TableColumns.CourseColumns.SEARCH_TYPE + " text,"
                + TableColumns.CourseColumns.IMAGE_URL + " text,"
                + TableColumns.CourseColumns.LEARN_STATUS + " text,"
                + TableColumns.CourseColumns.COMPLETE_NUMBER + " text,"
                + TableColumns.CourseColumns.DESC + " text,"
                + TableColumns.CourseColumns.GRADE + " integer,"
                + TableColumns.CourseColumns.RELEASE_DATE + " text,"
                + TableColumns.CourseColumns.CATEGORY_NAME + " text,"
                + TableColumns.CourseColumns.STAR_NUM + " integer,"
                + TableColumns.CourseColumns.SIGN_NUM + " text"
                + ")";
        database.execSQL(sql);
    }

    /**
     * PlayRecordDaoImpl finds rows by userId, resourceId, chapterId and crsSource and filters on
     * isSyncServer, but none of these columns is indexed or unique here.
     */
    private void createRecordTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TableColumns.PlayRecordColumns.TABLE_RECORD + "("
                + "_id" + " integer primary key autoincrement,"
                + TableColumns.PlayRecordColumns.RESOURCE_ID + " integer,"
                + TableColumns.PlayRecordColumns.USER_ID + " integer,"
                + TableColumns.PlayRecordColumns.CHAPTER_ID + " integer,"
                + TableColumns.PlayRecordColumns.ATTEMP_ID + " text,"
                + TableColumns.PlayRecordColumns.CRS_TYPE + " text,"
                + TableColumns.PlayRecordColumns.CRS_SOURCE + " text,"
                + TableColumns.PlayRecordColumns.SOURCE + " text,"
                + TableColumns.PlayRecordColumns.LESSON_LOCATION + " integer,"
                + TableColumns.PlayRecordColumns.LESSON_PROGRESS + " integer,"
                + TableColumns.PlayRecordColumns.LESSON_STATUS + " text,"
                + TableColumns.PlayRecordColumns.SESSION_TIME + " integer,"
                + TableColumns.PlayRecordColumns.SCORE_RAW + " text,"
                + TableColumns.PlayRecordColumns.PLAYER_URL + " text,"
                + TableColumns.PlayRecordColumns.LESSON_MODE + " text,"
                + TableColumns.PlayRecordColumns.RECORD_TIME + " integer,"
                + TableColumns.PlayRecordColumns.IS_SYNC_SERVER + " integer"
                + ")";
        database.execSQL(sql);
    }

    /**
     * The name is concatenated into the SQL, and the only values passed in are table-name
     * constants.
     */
    private void dropTable(SQLiteDatabase database, String tableName) {
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

}
