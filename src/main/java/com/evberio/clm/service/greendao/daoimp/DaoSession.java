/*
 * Binds three greenDAO entity DAOs to one database session. The constructor copies each DAO's
 * config from the shared map and gives each copy an identity scope of the requested type. It then
 * builds each DAO on its copy and registers it under its entity class, so the base session can
 * route entity operations to it. clear() empties the three identity scopes, and the getters hand
 * out the DAOs built here.
 */
package com.evberio.clm.service.greendao.daoimp;

import com.evberio.clm.service.greendao.CourseDetailBean;
import com.evberio.clm.service.greendao.CoursePlayBean;
import com.evberio.clm.service.greendao.UserBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseDetailBeanDaoConfig;
    private final DaoConfig coursePlayBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final CourseDetailBeanDao courseDetailBeanDao;
    private final CoursePlayBeanDao coursePlayBeanDao;
    private final UserBeanDao userBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is not shared with other
        // sessions built from the same map. A missing map entry makes get return null, and the
        // clone call then throws a NullPointerException.
        courseDetailBeanDaoConfig = daoConfigMap.get(CourseDetailBeanDao.class).clone();
        courseDetailBeanDaoConfig.initIdentityScope(type);

        coursePlayBeanDaoConfig = daoConfigMap.get(CoursePlayBeanDao.class).clone();
        coursePlayBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has an identity scope, because the DAO is
        // constructed on that config.
        courseDetailBeanDao = new CourseDetailBeanDao(courseDetailBeanDaoConfig, this);
        coursePlayBeanDao = new CoursePlayBeanDao(coursePlayBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Registering under the entity class lets the base session find the matching DAO when it
        // is given an entity instance.
        registerDao(CourseDetailBean.class, courseDetailBeanDao);
        registerDao(CoursePlayBean.class, coursePlayBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }
    
    /**
     * Empties each of this session's identity scopes, dropping the entity instances cached in
     * them.
     */
    public void clear() {
        courseDetailBeanDaoConfig.clearIdentityScope();
        coursePlayBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    public CourseDetailBeanDao getCourseDetailBeanDao() {
        return courseDetailBeanDao;
    }

    public CoursePlayBeanDao getCoursePlayBeanDao() {
        return coursePlayBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
