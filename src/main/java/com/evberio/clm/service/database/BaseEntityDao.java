/*
 * Thin wrapper over an ORMLite Dao keyed by Integer, obtained once in the constructor from
 * DataBaseSQLiteHelper for the given entity class. Each method forwards to one Dao call and
 * catches SQLException by printing the stack trace, so failures never reach the caller.
 */
package com.evberio.clm.service.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class BaseEntityDao<T> {
    private Dao<T, Integer> dao;

    public BaseEntityDao(Context context, Class clazz) {
        try {
            dao = DataBaseSQLiteHelper.getInstance(context).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(T entity) {
        try {
            dao.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per ORMLite, returns the row already stored under the entity's id or the newly created one;
     * null here means the call threw.
     */
    public T insertIfNotExists(T entity) {
        T t = null;
        try {
            t = dao.createIfNotExists(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    public void delete(T entity) {
        try {
            dao.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(T entity) {
        try {
            dao.update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null means the query threw, while an empty list means the table has no rows.
     */
    public List<T> getAll() {
        List<T> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public T queryById(int id) {
        T t = null;
        try {
            t = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    public void deletAll(List<T> list) {
        try {
            dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
