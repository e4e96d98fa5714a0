/** Stand-in for xUtils 2 (not served by any registry here): a small ORM over android SQLite (values always bound). */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Saves, finds, updates and deletes entity objects; each entity class maps to a table (see
 * {@link TableInfo}) that is created when first used. One instance per database name.
 */
public class DbUtils {

    public static final String DEFAULT_DB_NAME = "xUtils.db";

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final String dbName;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debug = false;
    private boolean allowTransaction = false;

    private DbUtils(Context context, String dbName) {
        this.dbName = dbName;
        this.database = context.getApplicationContext() != null
                ? context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
                : context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static DbUtils create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context, dbName);
            INSTANCES.put(dbName, dbUtils);
        }
        return dbUtils;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getDbName() {
        return dbName;
    }

    // ------------------------------------------------------------ tables

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (createdTables.contains(entityType)) {
            return;
        }
        TableInfo table = TableInfo.get(entityType);
        boolean existed = tableIsExist(entityType);
        execNonQuery(table.buildCreateTableSql());
        if (!existed && table.getExecAfterTableCreated().length() > 0) {
            execNonQuery(table.getExecAfterTableCreated());
        }
        createdTables.add(entityType);
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?",
                    new String[]{"table", TableInfo.get(entityType).getTableName()});
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + TableInfo.get(entityType).getTableName() + "\"");
        createdTables.remove(entityType);
    }

    // -------------------------------------------------------------- save

    /**
     * Inserts {@code entity} (an unset auto-increment id is left to the database).
     */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /**
     * Inserts {@code entity} and writes the new row id into its id field.
     */
    public boolean saveBindingId(Object entity) throws DbException {
        return insert(entity, true) != -1;
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Updates the row with the entity's id, or inserts it (binding the new id) when the id is unset.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        createTableIfNotExist(entity.getClass());
        if (table.isAutoIncrement()) {
            if (table.hasNoId(entity)) {
                insert(entity, true);
            } else {
                replace(entity);
            }
        } else {
            replace(entity);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * INSERT OR REPLACE of the entity (with its id).
     */
    public void replace(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.get(entity.getClass());
        ContentValues values = table.toContentValues(entity, true);
        try {
            long rowId = database.replaceOrThrow(table.getTableName(), null, values);
            if (table.isAutoIncrement() && table.hasNoId(entity)) {
                table.getId().setValue(entity, rowId);
            }
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private long insert(Object entity, boolean bindId) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.get(entity.getClass());
        ContentValues values = table.toContentValues(entity, true);
        try {
            long rowId = database.insertOrThrow(table.getTableName(), null, values);
            if (bindId && rowId != -1 && table.isAutoIncrement()) {
                table.getId().setValue(entity, rowId);
            }
            if (debug) {
                LogUtils.d("insert into " + table.getTableName() + " -> " + rowId);
            }
            return rowId;
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    // ------------------------------------------------------------ update

    /**
     * Updates the row with the entity's id; with column names only those columns.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        if (table.hasNoId(entity)) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        update(entity, WhereBuilder.b(table.getId().name, "=", table.getId().getValue(entity)), updateColumnNames);
    }

    /**
     * Updates the rows matching {@code whereBuilder} with the entity's column values.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        TableInfo table = TableInfo.get(entity.getClass());
        ContentValues all = table.toContentValues(entity, false);
        ContentValues values;
        if (updateColumnNames != null && updateColumnNames.length > 0) {
            values = new ContentValues();
            for (String name : updateColumnNames) {
                if (all.containsKey(name)) {
                    Object v = all.get(name);
                    if (v == null) {
                        values.putNull(name);
                    } else {
                        copyTyped(values, name, v);
                    }
                }
            }
        } else {
            values = all;
        }
        if (values.size() == 0) {
            return;
        }
        try {
            database.update(table.getTableName(), values, whereClause(whereBuilder), whereArgs(whereBuilder));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private static void copyTyped(ContentValues values, String name, Object v) {
        if (v instanceof String) {
            values.put(name, (String) v);
        } else if (v instanceof Long) {
            values.put(name, (Long) v);
        } else if (v instanceof Integer) {
            values.put(name, (Integer) v);
        } else if (v instanceof Double) {
            values.put(name, (Double) v);
        } else if (v instanceof Float) {
            values.put(name, (Float) v);
        } else if (v instanceof byte[]) {
            values.put(name, (byte[]) v);
        } else if (v instanceof Short) {
            values.put(name, (Short) v);
        } else if (v instanceof Byte) {
            values.put(name, (Byte) v);
        } else {
            values.put(name, v.toString());
        }
    }

    // ------------------------------------------------------------ delete

    /**
     * Deletes the row with the entity's id.
     */
    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        TableInfo table = TableInfo.get(entity.getClass());
        Object idValue = table.getId().getValue(entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        delete(entity.getClass(), WhereBuilder.b(table.getId().name, "=", idValue));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        TableInfo table = TableInfo.get(entityType);
        delete(entityType, WhereBuilder.b(table.getId().name, "=", idValue));
    }

    /**
     * Deletes the rows matching {@code whereBuilder} (all rows when it is null).
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            database.delete(TableInfo.get(entityType).getTableName(), whereClause(whereBuilder), whereArgs(whereBuilder));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // -------------------------------------------------------------- find

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        TableInfo table = TableInfo.get(entityType);
        return findFirst(Selector.from(entityType).where(table.getId().name, "=", idValue));
    }

    /**
     * The first row the selector finds, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        selector.limit(1);
        List<Object> list = query(selector);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /**
     * All rows the selector finds (null when the table does not exist yet).
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return (List<T>) (List<?>) query(selector);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql("COUNT(*)"), selector.getBindArgs());
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    private List<Object> query(Selector selector) throws DbException {
        TableInfo table = TableInfo.get(selector.getEntityType());
        List<Object> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = selector.toSql("*");
            if (debug) {
                LogUtils.d(sql);
            }
            // The selector's values are passed as bound arguments beside its placeholder SQL. In
            // xUtils 2 the selector's text already holds them.
            cursor = database.rawQuery(sql, selector.getBindArgs());
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
            return result;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // --------------------------------------------------------------- sql

    /**
     * Runs SQL that takes no values (e.g. DDL).
     */
    public void execNonQuery(String sql) throws DbException {
        try {
            if (debug) {
                LogUtils.d(sql);
            }
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs SQL with bound values.
     */
    public void execNonQuery(String sql, Object[] bindArgs) throws DbException {
        try {
            database.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql, String[] selectionArgs) throws DbException {
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void close() {
        synchronized (DbUtils.class) {
            INSTANCES.remove(dbName);
        }
        database.close();
    }

    private static String whereClause(WhereBuilder whereBuilder) {
        return whereBuilder == null || whereBuilder.getWhereItemSize() == 0 ? null : whereBuilder.getWhereClause();
    }

    private static String[] whereArgs(WhereBuilder whereBuilder) {
        if (whereBuilder == null || whereBuilder.getWhereItemSize() == 0) {
            return null;
        }
        List<Object> args = whereBuilder.getBindArgs();
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return result;
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
