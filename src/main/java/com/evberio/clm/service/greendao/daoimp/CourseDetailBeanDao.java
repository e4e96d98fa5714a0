/*
 * Maps CourseDetailBean objects to rows of the COURSE_DETAIL_BEAN table and back for greenDAO's
 * AbstractDao. Three orderings must stay in step: the Property ordinals, the column order in
 * createTable, and the positions used in binding and reading, where bind index is ordinal + 1 and
 * cursor column is offset + ordinal. Inserts and updates go through bindValues, queries go through
 * readKey and readEntity, and updateKeyAfterInsert copies the generated courseDetailId back onto
 * the object. Changing a field means editing every one of these places at the same position.
 */
package com.evberio.clm.service.greendao.daoimp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.evberio.clm.service.greendao.CourseDetailBean;

/**
 * DAO for table "COURSE_DETAIL_BEAN" (greenDAO 3 generated-code layout for the @Entity CourseDetailBean).
 */
public class CourseDetailBeanDao extends AbstractDao<CourseDetailBean, Long> {

    /**
     * The SQL strings below spell out the table name instead of using this constant, so renaming
     * the table means changing them too.
     */
    public static final String TABLENAME = "COURSE_DETAIL_BEAN";

    /**
     * Properties of entity CourseDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which matches the column position; true marks the
         * primary key; the last argument is the column name that QueryBuilder conditions use.
         */
        public final static Property CourseDetailId = new Property(0, Long.class, "courseDetailId", true, "COURSE_DETAIL_ID");
        public final static Property OriginType = new Property(1, String.class, "originType", false, "ORIGIN_TYPE");
        /**
         * Id is a plain long column, not the row key; the primary key is CourseDetailId at ordinal
         * 0.
         */
        public final static Property Id = new Property(2, long.class, "id", false, "ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ImgPath = new Property(4, String.class, "imgPath", false, "IMG_PATH");
        public final static Property LogoPath = new Property(5, String.class, "logoPath", false, "LOGO_PATH");
        public final static Property Grade = new Property(6, int.class, "grade", false, "GRADE");
        public final static Property CategoryName = new Property(7, String.class, "categoryName", false, "CATEGORY_NAME");
        /**
         * Status, Type and the flag-like IsHidden, IsNew and IsPerfect are Strings, stored as TEXT
         * rather than 0 or 1.
         */
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property IsHidden = new Property(10, String.class, "isHidden", false, "IS_HIDDEN");
        public final static Property Description = new Property(11, String.class, "description", false, "DESCRIPTION");
        public final static Property CountNote = new Property(12, int.class, "countNote", false, "COUNT_NOTE");
        /**
         * Boolean properties such as IsTask and IsParticipate are stored as INTEGER 0 or 1; see
         * bindValues and readEntity.
         */
        public final static Property IsTask = new Property(13, boolean.class, "isTask", false, "IS_TASK");
        public final static Property IsNew = new Property(14, String.class, "isNew", false, "IS_NEW");
        public final static Property IsParticipate = new Property(15, boolean.class, "isParticipate", false, "IS_PARTICIPATE");
        public final static Property LearnStatus = new Property(16, String.class, "learnStatus", false, "LEARN_STATUS");
        public final static Property ProgressRate = new Property(17, int.class, "progressRate", false, "PROGRESS_RATE");
        public final static Property IsPerfect = new Property(18, String.class, "isPerfect", false, "IS_PERFECT");
        /**
         * UserId is stored as TEXT, so filters on it compare strings.
         */
        public final static Property UserId = new Property(19, String.class, "userId", false, "USER_ID");
        public final static Property AttempId = new Property(20, String.class, "attempId", false, "ATTEMP_ID");
        public final static Property DownloadState = new Property(21, int.class, "downloadState", false, "DOWNLOAD_STATE");
        /**
         * HasSync is an int column; its values are whatever the entity holds, and no meaning is
         * fixed here.
         */
        public final static Property HasSync = new Property(22, int.class, "hasSync", false, "HAS_SYNC");
    }


    /**
     * Base-class constructor without a session.
     */
    public CourseDetailBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor lets greenDAO pass the owning DaoSession on to the base class.
     */
    public CourseDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table is not an error; with false, the same call
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Object fields (Long, String) get nullable columns, while primitives (long, int, boolean)
        // get NOT NULL because they always have a value to bind. INTEGER PRIMARY KEY AUTOINCREMENT
        // gives a row inserted with a NULL key a fresh id that SQLite does not reuse.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_DETAIL_BEAN\" (" + //
                "\"COURSE_DETAIL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"ORIGIN_TYPE\" TEXT ," + //
                "\"ID\" INTEGER NOT NULL ," + //
                "\"NAME\" TEXT ," + //
                "\"IMG_PATH\" TEXT ," + //
                "\"LOGO_PATH\" TEXT ," + //
                "\"GRADE\" INTEGER NOT NULL ," + //
                "\"CATEGORY_NAME\" TEXT ," + //
                "\"STATUS\" TEXT ," + //
                "\"TYPE\" TEXT ," + //
                "\"IS_HIDDEN\" TEXT ," + //
                "\"DESCRIPTION\" TEXT ," + //
                "\"COUNT_NOTE\" INTEGER NOT NULL ," + //
                "\"IS_TASK\" INTEGER NOT NULL ," + //
                "\"IS_NEW\" TEXT ," + //
                "\"IS_PARTICIPATE\" INTEGER NOT NULL ," + //
                "\"LEARN_STATUS\" TEXT ," + //
                "\"PROGRESS_RATE\" INTEGER NOT NULL ," + //
                "\"IS_PERFECT\" TEXT ," + //
                "\"USER_ID\" TEXT ," + //
                "\"ATTEMP_ID\" TEXT ," + //
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + //
                "\"HAS_SYNC\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseDetailBean entity) {
        // Parameter n holds the property with ordinal n - 1. Clearing first resets every slot to
        // NULL, so a skipped null object field is written as NULL rather than as the previous
        // row's value.
        stmt.clearBindings();

        Long courseDetailId = entity.getCourseDetailId();
        if (courseDetailId != null) {
            // A null key stays unbound, so on insert SQLite assigns the next AUTOINCREMENT id,
            // which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, courseDetailId);
        }
        String originType = entity.getOriginType();
        if (originType != null) {
            stmt.bindString(2, originType);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
        String logoPath = entity.getLogoPath();
        if (logoPath != null) {
            stmt.bindString(6, logoPath);
        }
        // Grade, countNote, progressRate, downloadState and hasSync are ints bound through
        // bindLong; SQLite INTEGER holds either width.
        stmt.bindLong(7, entity.getGrade());
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(8, categoryName);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        String isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindString(11, isHidden);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
        stmt.bindLong(13, entity.getCountNote());
        // Booleans are bound as 1 or 0; for example, isTask true binds 1 at index 14.
        stmt.bindLong(14, entity.getIsTask() ? 1L : 0L);
        String isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindString(15, isNew);
        }
        stmt.bindLong(16, entity.getIsParticipate() ? 1L : 0L);
        String learnStatus = entity.getLearnStatus();
        if (learnStatus != null) {
            stmt.bindString(17, learnStatus);
        }
        stmt.bindLong(18, entity.getProgressRate());
        String isPerfect = entity.getIsPerfect();
        if (isPerfect != null) {
            stmt.bindString(19, isPerfect);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
        String attempId = entity.getAttempId();
        if (attempId != null) {
            stmt.bindString(21, attempId);
        }
        stmt.bindLong(22, entity.getDownloadState());
        // Index 23 is the last of the 23 columns, ordinal 22.
        stmt.bindLong(23, entity.getHasSync());
    }

    /**
     * Same binding as the DatabaseStatement version above, used for the raw SQLiteStatement path;
     * any change to one must also be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseDetailBean entity) {
        stmt.clearBindings();

        Long courseDetailId = entity.getCourseDetailId();
        if (courseDetailId != null) {
            stmt.bindLong(1, courseDetailId);
        }
        String originType = entity.getOriginType();
        if (originType != null) {
            stmt.bindString(2, originType);
        }
        stmt.bindLong(3, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
        String logoPath = entity.getLogoPath();
        if (logoPath != null) {
            stmt.bindString(6, logoPath);
        }
        stmt.bindLong(7, entity.getGrade());
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(8, categoryName);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        String isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindString(11, isHidden);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
        stmt.bindLong(13, entity.getCountNote());
        stmt.bindLong(14, entity.getIsTask() ? 1L : 0L);
        String isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindString(15, isNew);
        }
        stmt.bindLong(16, entity.getIsParticipate() ? 1L : 0L);
        String learnStatus = entity.getLearnStatus();
        if (learnStatus != null) {
            stmt.bindString(17, learnStatus);
        }
        stmt.bindLong(18, entity.getProgressRate());
        String isPerfect = entity.getIsPerfect();
        if (isPerfect != null) {
            stmt.bindString(19, isPerfect);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
        String attempId = entity.getAttempId();
        if (attempId != null) {
            stmt.bindString(21, attempId);
        }
        stmt.bindLong(22, entity.getDownloadState());
        stmt.bindLong(23, entity.getHasSync());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the slice that starts at offset; a NULL there comes
        // back as a null Long, not the 0 that getLong alone would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseDetailBean readEntity(Cursor cursor, int offset) {
        // Builds the entity with the all-argument constructor in ordinal order, so cursor column
        // offset + n fills constructor argument n + 1. Object fields check isNull first so NULL
        // stays null, while NOT NULL primitive columns are read directly.
        CourseDetailBean entity = new CourseDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // courseDetailId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // originType
            cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logoPath
            cursor.getInt(offset + 6), // grade
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // categoryName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isHidden
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // description
            cursor.getInt(offset + 12), // countNote
            cursor.getShort(offset + 13) != 0, // isTask
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isNew
            cursor.getShort(offset + 15) != 0, // isParticipate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // learnStatus
            cursor.getInt(offset + 17), // progressRate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // isPerfect
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // attempId
            cursor.getInt(offset + 21), // downloadState
            cursor.getInt(offset + 22) // hasSync
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseDetailBean entity, int offset) {
        // Fills an existing entity in place, for example when greenDAO refreshes an object it
        // already holds; the order and null handling match the constructor path above.
        entity.setCourseDetailId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOriginType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogoPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGrade(cursor.getInt(offset + 6));
        entity.setCategoryName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsHidden(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDescription(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountNote(cursor.getInt(offset + 12));
        // A stored 1 reads back as true and 0 as false; any non-zero value counts as true.
        entity.setIsTask(cursor.getShort(offset + 13) != 0);
        entity.setIsNew(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsParticipate(cursor.getShort(offset + 15) != 0);
        entity.setLearnStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProgressRate(cursor.getInt(offset + 17));
        entity.setIsPerfect(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAttempId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDownloadState(cursor.getInt(offset + 21));
        entity.setHasSync(cursor.getInt(offset + 22));
     }

    @Override
    protected final Long updateKeyAfterInsert(CourseDetailBean entity, long rowId) {
        // Called after an insert with the rowid SQLite returned; for an INTEGER PRIMARY KEY that
        // rowid is the key itself, so the entity now holds its database id.
        entity.setCourseDetailId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseDetailBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getCourseDetailId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseDetailBean entity) {
        // A null courseDetailId means the entity has no row yet, for example a new object before
        // insert.
        return entity.getCourseDetailId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO issue UPDATE statements for this table; returning false would make it
        // read-only.
        return true;
    }

}
