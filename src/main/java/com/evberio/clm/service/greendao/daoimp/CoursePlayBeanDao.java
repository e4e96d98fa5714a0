/*
 * Maps CoursePlayBean objects to rows of the COURSE_PLAY_BEAN SQLite table and back through
 * greenDAO's AbstractDao, keyed by the nullable Long coursePlayId. Each of the 27 Property entries
 * gives a column's position, and that position ties the other parts together. createTable declares
 * the columns in that order, the bindValues pair writes each field into statement parameter
 * position+1, and the readEntity pair reads cursor column offset+position. On insert a null key is
 * left unbound so SQLite assigns the row id, which updateKeyAfterInsert then copies back into the
 * entity; adding or moving a column means changing all of these in step.
 */
package com.evberio.clm.service.greendao.daoimp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.evberio.clm.service.greendao.CoursePlayBean;

/**
 * DAO for table "COURSE_PLAY_BEAN" (greenDAO 3 generated-code layout for the @Entity CoursePlayBean).
 */
public class CoursePlayBeanDao extends AbstractDao<CoursePlayBean, Long> {

    /**
     * Must equal the quoted table name written into the CREATE and DROP statements below, since
     * those spell it out separately.
     */
    public static final String TABLENAME = "COURSE_PLAY_BEAN";

    /**
     * Properties of entity CoursePlayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position shared by binding and cursor reads, and the
         * true flag marks this as the only primary key; it is a boxed Long so an entity not yet
         * inserted can carry null.
         */
        public final static Property CoursePlayId = new Property(0, Long.class, "coursePlayId", true, "COURSE_PLAY_ID");
        /**
         * An ordinary NOT NULL column held as a primitive long, separate from the coursePlayId
         * primary key, so getKey and hasKey never look at it.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property ItemNum = new Property(2, int.class, "itemNum", false, "ITEM_NUM");
        public final static Property ParentNum = new Property(3, int.class, "parentNum", false, "PARENT_NUM");
        public final static Property ParentId = new Property(4, long.class, "parentId", false, "PARENT_ID");
        public final static Property CrsId = new Property(5, long.class, "crsId", false, "CRS_ID");
        public final static Property LessonStatus = new Property(6, String.class, "lessonStatus", false, "LESSON_STATUS");
        public final static Property SectionType = new Property(7, String.class, "sectionType", false, "SECTION_TYPE");
        public final static Property ContentType = new Property(8, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ItemTitle = new Property(9, String.class, "itemTitle", false, "ITEM_TITLE");
        public final static Property ItemUrl = new Property(10, String.class, "itemUrl", false, "ITEM_URL");
        public final static Property PlayerPosition = new Property(11, int.class, "playerPosition", false, "PLAYER_POSITION");
        public final static Property TotalPosition = new Property(12, int.class, "totalPosition", false, "TOTAL_POSITION");
        public final static Property DownloadState = new Property(13, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadUrl = new Property(14, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadProgress = new Property(15, String.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        public final static Property HasSync = new Property(16, int.class, "hasSync", false, "HAS_SYNC");
        public final static Property LessonMode = new Property(17, String.class, "lessonMode", false, "LESSON_MODE");
        public final static Property Source = new Property(18, String.class, "source", false, "SOURCE");
        public final static Property CourseType = new Property(19, String.class, "courseType", false, "COURSE_TYPE");
        public final static Property OriginType = new Property(20, String.class, "originType", false, "ORIGIN_TYPE");
        public final static Property AttempId = new Property(21, String.class, "attempId", false, "ATTEMP_ID");
        public final static Property SessionTime = new Property(22, int.class, "sessionTime", false, "SESSION_TIME");
        public final static Property LearnProgress = new Property(23, int.class, "learnProgress", false, "LEARN_PROGRESS");
        public final static Property LearnPosition = new Property(24, int.class, "learnPosition", false, "LEARN_POSITION");
        /**
         * Held as a Java float but stored in a REAL column, so it is widened to double on write
         * and read back with getFloat.
         */
        public final static Property ScoreRaw = new Property(25, float.class, "scoreRaw", false, "SCORE_RAW");
        public final static Property UserId = new Property(26, String.class, "userId", false, "USER_ID");
    }


    public CoursePlayBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning session on to AbstractDao, unlike the config-only constructor above.
     */
    public CoursePlayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, execSQL fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields map to NOT NULL INTEGER or REAL columns and String fields to nullable
        // TEXT, matching which values bindValues may leave unbound; the key column is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so SQLite fills it when it is NULL and does not hand out the
        // ids of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_PLAY_BEAN\" (" + //
                "\"COURSE_PLAY_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"ID\" INTEGER NOT NULL ," + //
                "\"ITEM_NUM\" INTEGER NOT NULL ," + //
                "\"PARENT_NUM\" INTEGER NOT NULL ," + //
                "\"PARENT_ID\" INTEGER NOT NULL ," + //
                "\"CRS_ID\" INTEGER NOT NULL ," + //
                "\"LESSON_STATUS\" TEXT ," + //
                "\"SECTION_TYPE\" TEXT ," + //
                "\"CONTENT_TYPE\" TEXT ," + //
                "\"ITEM_TITLE\" TEXT ," + //
                "\"ITEM_URL\" TEXT ," + //
                "\"PLAYER_POSITION\" INTEGER NOT NULL ," + //
                "\"TOTAL_POSITION\" INTEGER NOT NULL ," + //
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + //
                "\"DOWNLOAD_URL\" TEXT ," + //
                "\"DOWNLOAD_PROGRESS\" TEXT ," + //
                "\"HAS_SYNC\" INTEGER NOT NULL ," + //
                "\"LESSON_MODE\" TEXT ," + //
                "\"SOURCE\" TEXT ," + //
                "\"COURSE_TYPE\" TEXT ," + //
                "\"ORIGIN_TYPE\" TEXT ," + //
                "\"ATTEMP_ID\" TEXT ," + //
                "\"SESSION_TIME\" INTEGER NOT NULL ," + //
                "\"LEARN_PROGRESS\" INTEGER NOT NULL ," + //
                "\"LEARN_POSITION\" INTEGER NOT NULL ," + //
                "\"SCORE_RAW\" REAL NOT NULL ," + //
                "\"USER_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail;
        // DaoMaster.DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_PLAY_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of a statement over all 27 columns in Property order; SQLite parameters
     * count from 1, so each index is the Property position plus one, e.g. userId at position 26
     * goes to parameter 27.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CoursePlayBean entity) {
        // A statement may be reused from entity to entity, so without this a null field would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null key is left unbound and so stays NULL, which lets AUTOINCREMENT pick the row id
        // on insert.
        Long coursePlayId = entity.getCoursePlayId();
        if (coursePlayId != null) {
            stmt.bindLong(1, coursePlayId);
        }
        // Primitive fields cannot be null, so they are bound unconditionally, which keeps the NOT
        // NULL columns satisfied.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getItemNum());
        stmt.bindLong(4, entity.getParentNum());
        stmt.bindLong(5, entity.getParentId());
        stmt.bindLong(6, entity.getCrsId());
        // Each String field follows the same pattern: null is skipped and reaches the column as
        // NULL, because the bindings were cleared above.
        String lessonStatus = entity.getLessonStatus();
        if (lessonStatus != null) {
            stmt.bindString(7, lessonStatus);
        }
        String sectionType = entity.getSectionType();
        if (sectionType != null) {
            stmt.bindString(8, sectionType);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(9, contentType);
        }
        String itemTitle = entity.getItemTitle();
        if (itemTitle != null) {
            stmt.bindString(10, itemTitle);
        }
        String itemUrl = entity.getItemUrl();
        if (itemUrl != null) {
            stmt.bindString(11, itemUrl);
        }
        stmt.bindLong(12, entity.getPlayerPosition());
        stmt.bindLong(13, entity.getTotalPosition());
        stmt.bindLong(14, entity.getDownloadState());
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(15, downloadUrl);
        }
        String downloadProgress = entity.getDownloadProgress();
        if (downloadProgress != null) {
            stmt.bindString(16, downloadProgress);
        }
        stmt.bindLong(17, entity.getHasSync());
        String lessonMode = entity.getLessonMode();
        if (lessonMode != null) {
            stmt.bindString(18, lessonMode);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(19, source);
        }
        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(20, courseType);
        }
        String originType = entity.getOriginType();
        if (originType != null) {
            stmt.bindString(21, originType);
        }
        String attempId = entity.getAttempId();
        if (attempId != null) {
            stmt.bindString(22, attempId);
        }
        stmt.bindLong(23, entity.getSessionTime());
        stmt.bindLong(24, entity.getLearnProgress());
        stmt.bindLong(25, entity.getLearnPosition());
        // The float score is widened to double for the REAL column.
        stmt.bindDouble(26, entity.getScoreRaw());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(27, userId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but against Android's SQLiteStatement; the
     * two must stay identical in indices and null handling or rows would differ depending on which
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CoursePlayBean entity) {
        stmt.clearBindings();

        Long coursePlayId = entity.getCoursePlayId();
        if (coursePlayId != null) {
            stmt.bindLong(1, coursePlayId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getItemNum());
        stmt.bindLong(4, entity.getParentNum());
        stmt.bindLong(5, entity.getParentId());
        stmt.bindLong(6, entity.getCrsId());
        String lessonStatus = entity.getLessonStatus();
        if (lessonStatus != null) {
            stmt.bindString(7, lessonStatus);
        }
        String sectionType = entity.getSectionType();
        if (sectionType != null) {
            stmt.bindString(8, sectionType);
        }
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(9, contentType);
        }
        String itemTitle = entity.getItemTitle();
        if (itemTitle != null) {
            stmt.bindString(10, itemTitle);
        }
        String itemUrl = entity.getItemUrl();
        if (itemUrl != null) {
            stmt.bindString(11, itemUrl);
        }
        stmt.bindLong(12, entity.getPlayerPosition());
        stmt.bindLong(13, entity.getTotalPosition());
        stmt.bindLong(14, entity.getDownloadState());
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(15, downloadUrl);
        }
        String downloadProgress = entity.getDownloadProgress();
        if (downloadProgress != null) {
            stmt.bindString(16, downloadProgress);
        }
        stmt.bindLong(17, entity.getHasSync());
        String lessonMode = entity.getLessonMode();
        if (lessonMode != null) {
            stmt.bindString(18, lessonMode);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(19, source);
        }
        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(20, courseType);
        }
        String originType = entity.getOriginType();
        if (originType != null) {
            stmt.bindString(21, originType);
        }
        String attempId = entity.getAttempId();
        if (attempId != null) {
            stmt.bindString(22, attempId);
        }
        stmt.bindLong(23, entity.getSessionTime());
        stmt.bindLong(24, entity.getLearnProgress());
        stmt.bindLong(25, entity.getLearnPosition());
        stmt.bindDouble(26, entity.getScoreRaw());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(27, userId);
        }
    }

    /**
     * Reads only the key, from the first column of this entity's block in the cursor, returning
     * null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from one cursor row, passing constructor arguments in Property order;
     * offset is where this entity's columns start, so with offset 0 coursePlayId comes from column
     * 0 and userId from 26, while with offset 3 they come from columns 3 and 29. Only the key and
     * String columns get isNull checks, since the others are declared NOT NULL.
     */
    @Override
    public CoursePlayBean readEntity(Cursor cursor, int offset) {
        CoursePlayBean entity = new CoursePlayBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // coursePlayId
            cursor.getLong(offset + 1), // id
            cursor.getInt(offset + 2), // itemNum
            cursor.getInt(offset + 3), // parentNum
            cursor.getLong(offset + 4), // parentId
            cursor.getLong(offset + 5), // crsId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lessonStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sectionType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contentType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // itemTitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itemUrl
            cursor.getInt(offset + 11), // playerPosition
            cursor.getInt(offset + 12), // totalPosition
            cursor.getInt(offset + 13), // downloadState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // downloadUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // downloadProgress
            cursor.getInt(offset + 16), // hasSync
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lessonMode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // source
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // courseType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // originType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // attempId
            cursor.getInt(offset + 22), // sessionTime
            cursor.getInt(offset + 23), // learnProgress
            cursor.getInt(offset + 24), // learnPosition
            cursor.getFloat(offset + 25), // scoreRaw
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // userId
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance in place, using the same column arithmetic as
     * the constructing overload, so anyone holding that object sees the row's values.
     */
    @Override
    public void readEntity(Cursor cursor, CoursePlayBean entity, int offset) {
        entity.setCoursePlayId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setItemNum(cursor.getInt(offset + 2));
        entity.setParentNum(cursor.getInt(offset + 3));
        entity.setParentId(cursor.getLong(offset + 4));
        entity.setCrsId(cursor.getLong(offset + 5));
        entity.setLessonStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSectionType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContentType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setItemTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItemUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlayerPosition(cursor.getInt(offset + 11));
        entity.setTotalPosition(cursor.getInt(offset + 12));
        entity.setDownloadState(cursor.getInt(offset + 13));
        entity.setDownloadUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownloadProgress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHasSync(cursor.getInt(offset + 16));
        entity.setLessonMode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSource(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCourseType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOriginType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAttempId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSessionTime(cursor.getInt(offset + 22));
        entity.setLearnProgress(cursor.getInt(offset + 23));
        entity.setLearnPosition(cursor.getInt(offset + 24));
        entity.setScoreRaw(cursor.getFloat(offset + 25));
        entity.setUserId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }

    /**
     * Receives the row id SQLite assigned and stores it as coursePlayId, e.g. inserting with a
     * null key into a table whose largest id so far is 41 yields 42 in both the row and the
     * entity, and the same value is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(CoursePlayBean entity, long rowId) {
        entity.setCoursePlayId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(CoursePlayBean entity) {
        if (entity != null) {
            return entity.getCoursePlayId();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null, since the getter is called on it directly; false means it has
     * no key yet, as before its first insert.
     */
    @Override
    public boolean hasKey(CoursePlayBean entity) {
        return entity.getCoursePlayId() != null;
    }

    /**
     * Answers true, declaring the entity objects mutable, which matches this class writing keys
     * and refreshed values into them through setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
