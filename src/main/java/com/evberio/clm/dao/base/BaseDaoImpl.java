/*
 * Wraps an xUtils DbUtils handle in a generic data-access object whose entity class is fixed when
 * a subclass is built. The constructor opens the database and reads the subclass's first type
 * argument, which later id deletes, condition deletes and full reads use to name the table.
 * Callers add conditions to the Selector from getCurrentSelector and pass it back to findFirst or
 * findAll.
 */
package com.evberio.clm.dao.base;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * xUtils 数据库的通用 DAO：实体类型取自子类声明的泛型参数
 *
 * @param <T> 实体类型
 */
public class BaseDaoImpl<T> {

    private final DbUtils mDbUtils;

    private final Class<T> mEntityClass;

    @SuppressWarnings("unchecked")
    public BaseDaoImpl(Context context) {
        mDbUtils = DbUtils.create(context);
        // The generic superclass is read from the runtime class, so only a direct subclass naming
        // a type, such as class UserDao extends BaseDaoImpl<User>, passes; new
        // BaseDaoImpl<User>(ctx) or a subclass of UserDao sees a plain Class and throws below.
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(getClass() + " must extend BaseDaoImpl<Entity>");
        }
        // The cast erases to Class, so a type variable or parameterized argument here fails with
        // ClassCastException.
        mEntityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public DbUtils getDbUtils() {
        return mDbUtils;
    }

    /**
     * 查询当前实体表的 Selector，调用者再加条件
     */
    public Selector getCurrentSelector() {
        return Selector.from(mEntityClass);
    }

    public void save(T entity) throws DbException {
        mDbUtils.save(entity);
    }

    /**
     * 按主键存在则更新，否则插入
     */
    public void saveOrUpdate(T entity) throws DbException {
        mDbUtils.saveOrUpdate(entity);
    }

    public void deleteById(Long id) throws DbException {
        mDbUtils.deleteById(mEntityClass, id);
    }

    /**
     * 删除满足条件的行
     */
    public void deleteByField(WhereBuilder whereBuilder) throws DbException {
        mDbUtils.delete(mEntityClass, whereBuilder);
    }

    /**
     * 逐个删除列表中的实体（按主键）
     */
    public void deleteAllByField(List<T> entities) throws DbException {
        mDbUtils.deleteAll(entities);
    }

    public T findFirst(Selector selector) throws DbException {
        return mDbUtils.findFirst(selector);
    }

    public List<T> findAll(Selector selector) throws DbException {
        return mDbUtils.findAll(selector);
    }

    public List<T> findAll() throws DbException {
        return mDbUtils.findAll(mEntityClass);
    }
}
