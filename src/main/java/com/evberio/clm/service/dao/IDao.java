/*
 * Generic CRUD contract for one entity type with int keys. The filtered methods take parallel
 * arrays of column names and values, matched by equality.
 */
package com.evberio.clm.service.dao;

import java.util.List;

public interface IDao<D> {

    /**
     * 添加对象
     */
    void saveObject(D data);

    /**
     * 批量添加对象
     */
    void saveList(List<D> list);

    /**
     * 获取全部对象
     */
    List<D> getList();

    /**
     * 符合条件的对象
     */
    List<D> getList(String[] column, Object[] value);

    /**
     * 根据主键获取单个对象
     */
    D getObjectById(int id);

    /**
     * 根据主键删除对象
     */
    int deleteObjectById(int id);

    /**
     * 根据条件删除
     */
    void delete(String[] column, Object[] value);

    /**
     * 删除全部
     */
    int deleteAll();

    /**
     * 根据主键更新对象
     */
    int updateObject(D data);

    /**
     * Returns the first row matching all column/value pairs, or null.
     */
    D getObject(String column[], Object value[]);
}
