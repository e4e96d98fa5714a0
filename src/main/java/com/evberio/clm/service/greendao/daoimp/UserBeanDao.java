/*
 * Maps UserBean objects to the USER_BEAN table through greenDAO's AbstractDao, where the table
 * holds nothing but the USER_BEAN_ID primary key. Inserting an entity whose key is null leaves
 * parameter 1 unbound, SQLite picks the row id, and updateKeyAfterInsert copies it back; readKey
 * and both readEntity overloads read that one column at cursor position offset.
 */
package com.evberio.clm.service.greendao.daoimp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.evberio.clm.service.greendao.UserBean;

/**
 * DAO for table "USER_BEAN" (greenDAO 3 generated-code layout for the @Entity UserBean).
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The single column, at position 0 and the primary key; a boxed Long so a new entity can
         * hold null until inserted.
         */
        public final static Property UserBeanId = new Property(0, Long.class, "userBeanId", true, "USER_BEAN_ID");
    }


    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With only an AUTOINCREMENT key, each insert of a key-less entity creates a row whose id
        // is one above the largest id ever used, e.g. 1 on an empty table, and deleted ids are not
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"USER_BEAN_ID\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Cleared first so a reused statement does not carry the previous entity's key; a null key
        // then goes in as NULL.
        stmt.clearBindings();

        Long userBeanId = entity.getUserBeanId();
        if (userBeanId != null) {
            stmt.bindLong(1, userBeanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();

        Long userBeanId = entity.getUserBeanId();
        if (userBeanId != null) {
            stmt.bindLong(1, userBeanId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // userBeanId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        entity.setUserBeanId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // Gives the entity the id SQLite assigned, so hasKey turns true after insert.
        entity.setUserBeanId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBean entity) {
        if (entity != null) {
            return entity.getUserBeanId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // Throws on a null entity since the getter is called directly, unlike getKey.
        return entity.getUserBeanId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
