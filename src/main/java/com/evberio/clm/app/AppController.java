/*
 * Exposes app-wide services: the network monitor, app exit, the application context and the
 * greenDAO session for database access.
 */
package com.evberio.clm.app;

import android.content.Context;

import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.service.greendao.daoimp.DaoSession;

public interface AppController {

    /**
     * 获取NetworkMonitor对象
     */
    NetworkMonitor getNetworkMonitor();

    /**
     * 退出APP
     */
    void exitApp();

    /**
     * 获取ApplicationContext
     */
    Context getApplicationContext();
    
    DaoSession getDaoSession();

}
