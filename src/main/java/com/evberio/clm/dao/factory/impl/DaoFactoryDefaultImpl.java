/*
 * Lazily creates one DAO per class through its public constructor taking a Context, filled with
 * the application context, and caches it in a single factory.
 */
package com.evberio.clm.dao.factory.impl;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * DAO 工厂：按类型创建（构造参数为应用 Context）并缓存 DAO 实例
 */
public class DaoFactoryDefaultImpl {

    private static DaoFactoryDefaultImpl instance;

    /**
     * Keyed by the requested class, so each class gets at most one instance; the map is only
     * touched inside the synchronized getDao.
     */
    private final Map<Class<?>, Object> mDaos = new HashMap<Class<?>, Object>();

    private DaoFactoryDefaultImpl() {
    }

    public static synchronized DaoFactoryDefaultImpl getInstance() {
        if (instance == null) {
            instance = new DaoFactoryDefaultImpl();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <D> D getDao(Class<D> daoClass) {
        Object dao = mDaos.get(daoClass);
        if (dao == null) {
            try {
                Constructor<D> constructor = daoClass.getConstructor(Context.class);
                // Any reflective failure, such as no public (Context) constructor or a constructor
                // that throws, becomes an IllegalArgumentException before the put, so nothing is
                // cached and the next call tries again.
                dao = constructor.newInstance(AppGlobalContext.getInstance().get());
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create dao " + daoClass.getName(), e);
            }
            mDaos.put(daoClass, dao);
        }
        return (D) dao;
    }
}
