/*
 * Process-wide registry for BaseDao subclasses. It creates each one by reflection on first
 * request, then returns the same instance, keyed by class in a concurrent map.
 */
package com.evberio.clm.service.dao.factory;

import android.util.Log;

import com.evberio.clm.service.dao.BaseDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaoManager {

    private static final String LOG_TAG = DaoManager.class.getSimpleName();
    private static DaoManager sInstance = new DaoManager();
    private Map<Class, BaseDao> mDaoMap;

    private DaoManager() {
        mDaoMap = new ConcurrentHashMap<>();
    }

    public static DaoManager getInstance() {
        return sInstance;
    }

    /**
     * The class needs an accessible no-argument constructor. If creating it fails, the error is
     * logged, nothing is cached and null is returned. The result is cast unchecked to the caller's
     * type T.
     */
    public <T extends BaseDao> T getDao(Class clazz) {
        BaseDao baseDao = mDaoMap.get(clazz);
        if (baseDao == null) {
            try {
                baseDao = (BaseDao) clazz.newInstance();
                mDaoMap.put(clazz, baseDao);
            } catch (InstantiationException e) {
                Log.e(LOG_TAG, "instantiation error:" + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "IllegalAccess error:" + e.getMessage());
            }
        }
        return (T) baseDao;
    }

}
