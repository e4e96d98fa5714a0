/*
 * Process-wide ORMLite helper for the cache database: callers get one shared instance and then ask
 * it for a Dao per entity class. Each entity's table is created the first time its Dao is
 * requested, so onCreate needs no table list.
 */
package com.evberio.clm.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * 缓存实体（用户信息、搜索历史等）用的 ORMLite 数据库；实体的表在第一次取 Dao 时创建
 */
public class DataBaseSQLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "qida_cache.db";

    private static final int DB_VERSION = 1;

    private static DataBaseSQLiteHelper sInstance;

    private final Set<Class<?>> mCreatedTables = new HashSet<Class<?>>();

    private DataBaseSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DataBaseSQLiteHelper getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context when there is one, so the long-lived singleton does
            // not hold on to the first caller's activity.
            sInstance = new DataBaseSQLiteHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // 表在 getDao 时按需创建
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // The set records which classes were already checked in this process, so
        // createTableIfNotExists runs once per class; the method is synchronized so two threads
        // cannot race on the same class.
        if (!mCreatedTables.contains(clazz)) {
            TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
            mCreatedTables.add(clazz);
        }
        return super.getDao(clazz);
    }
}
