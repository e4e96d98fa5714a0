/*
 * Generic CRUD layer over ORMLite for one entity type D, keyed by Integer. The constructor reads D
 * from the subclass's generic superclass. Every public method first calls init, which lazily gets
 * the ORMLite Dao for D from the QiDaSQLiteOpenHelper singleton and caches it in mDao. Filtered
 * queries and deletes share getPreparedStmt, which joins column equality tests with AND. Most
 * methods catch SQLException and return a fallback instead: null, -1 or an empty list, depending
 * on the method.
 */
package com.evberio.clm.service.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedStmt;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao 基类
 */
public abstract class BaseDao<D> implements IDao<D> {

    private static final String TAG = BaseDao.class.getSimpleName();
    /**
     * Volatile so a Dao set by init on one thread is seen by others. Protected so subclasses can
     * run raw statements on it, which needs init to have run first.
     */
    protected volatile Dao<D, Integer> mDao;

    private Class<D> mClass;

    public BaseDao() {
        // Works only when the concrete class extends BaseDao directly with a concrete type
        // argument. For example, ChapterDaoImpl extends BaseDao<ChapterEntity> yields
        // ChapterEntity.class; any other shape makes the cast to ParameterizedType fail.
        Type type = getClass().getGenericSuperclass();
        ParameterizedType pt = (ParameterizedType) type;
        Type[] typeArguments = pt.getActualTypeArguments();
        Class clazz = null;
        if (typeArguments != null) {
            clazz = (Class) typeArguments[0];
        }
        mClass = (Class<D>) clazz;
    }

    private void init() throws SQLException {
        // Fetches the Dao again when none is cached or its connection source has been closed, so a
        // reopened database gets a fresh Dao.
        if (mDao == null || !mDao.getConnectionSource().isOpen()) {
            mDao = QiDaSQLiteOpenHelper.getInstance().getDao(mClass);
        }
    }

    @Override
    public void saveObject(D data) {
        try {
            init();
            mDao.create(data);
        } catch (SQLException e) {
        }
    }

    @Override
    public void saveList(List<D> list) {
        // A null or empty list does nothing. Each item is inserted on its own, and saveObject
        // catches its own SQLException, so one failed insert does not stop the rest.
        if (list != null && list.size() > 0) {
            for (D data : list) {
                saveObject(data);
            }
        }
    }

    @Override
    public List<D> getList() {
        List<D> list = null;
        try {
            init();
            QueryBuilder<D, Integer> query = mDao.queryBuilder();
            list = query.query();
        } catch (SQLException e) {
            Log.e(TAG, "[Method:getList]:" + e.getMessage());
            // If the full-table query fails, this method returns an empty list, while the filtered
            // getList below returns null.
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取符合条件的对象列表
     */
    @Override
    public List<D> getList(String[] columnNames, Object[] values) {
        List<D> list = null;
        try {
            init();
            QueryBuilder<D, Integer> queryBuilder = mDao.queryBuilder();
            PreparedQuery<D> preparedStmt = (PreparedQuery<D>) (getPreparedStmt(queryBuilder, columnNames, values));
            // list stays null if building or running the query throws.
            list = mDao.query(preparedStmt);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return list;
    }

    @Override
    public D getObjectById(int id) {
        D data = null;
        try {
            init();
            // queryForId gives null when no row has this key, and null is also returned on
            // SQLException.
            data = mDao.queryForId(id);
        } catch (SQLException e) {
        }
        return data;
    }

    @Override
    public int deleteObjectById(int id) {
        // -1 marks a failure; otherwise the result is the count returned by deleteById.
        int result = -1;
        try {
            init();
            result = mDao.deleteById(id);
        } catch (SQLException e) {
        }
        return result;
    }

    @Override
    public void delete(String[] columns, Object[] values) {
        try {
            init();
            DeleteBuilder<D, Integer> deleteBuilder = mDao.deleteBuilder();
            PreparedDelete<D> preparedStmt = (PreparedDelete<D>) getPreparedStmt(deleteBuilder, columns, values);
            mDao.delete(preparedStmt);
        } catch (SQLException e) {
            Log.e(TAG, "[delete]:" + e.getMessage());
        }
    }

    @Override
    public int deleteAll() {
        int result = -1;
        try {
            init();
            // Loads every row first and then deletes that collection, so the cost grows with the
            // size of the table.
            result = mDao.delete(getList());
        } catch (SQLException e) {
            Log.e(TAG, "[Method:deleteAll]:" + e.getMessage());
        }
        return result;
    }

    @Override
    public int updateObject(D data) {
        int result = -1;
        try {
            init();
            result = mDao.update(data);
        } catch (SQLException e) {
            Log.e(TAG, "[Method:updateObject]:" + e.getMessage());
        }
        return result;
    }

    @Override
    public D getObject(String cloumns[], Object values[]) {
        D data = null;
        try {
            init();
            QueryBuilder<D, Integer> queryBuilder = mDao.queryBuilder();
            PreparedQuery<D> preparedStmt = (PreparedQuery<D>) getPreparedStmt(queryBuilder, cloumns, values);
            // Only the first matching row is returned; the result is null when nothing matches or
            // the query fails.
            data = mDao.queryForFirst(preparedStmt);
        } catch (SQLException e) {
        }
        return data;
    }

    private PreparedStmt<D> getPreparedStmt(StatementBuilder<D, Integer> builder, String[] cloumns, Object[] values)
            throws SQLException {
        // columns[i] pairs with values[i], so values must be at least as long as columns. Example:
        // {"crsId","originType"} with {"12","web"} gives crsId = "12" AND originType = "web".
        int length = cloumns.length;
        String name = null;
        Object value = null;
        Where<D, Integer> where = builder.where();
        for (int i = 0; i < length; i++) {
            name = cloumns[i];
            value = values[i];
            if (i == 0) {
                where.eq(name, value);
            } else {
                where.and().eq(name, value);
            }
        }
        builder.setWhere(where);
        PreparedStmt<D> preparedStmt = null;
        // The builder's type picks the prepare call. Callers here pass only a QueryBuilder or a
        // DeleteBuilder, and a builder of none of the three types gets null.
        if (builder instanceof QueryBuilder) {
            preparedStmt = ((QueryBuilder<D, Integer>) builder).prepare();
        } else if (builder instanceof DeleteBuilder) {
            preparedStmt = ((DeleteBuilder<D, Integer>) builder).prepare();
        } else if (builder instanceof UpdateBuilder) {
            preparedStmt = ((UpdateBuilder<D, Integer>) builder).prepare();
        }
        return preparedStmt;
    }
}
