/*
 * Holds one shared instance whose syncData call passes the given context on to startSyncService.
 */
package com.evberio.clm.service.sync;

import android.content.Context;

/**
 * 对数据同步进行管理
 */
public class SyncManager {

    private static SyncManager sInstance = new SyncManager();

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return sInstance;
    }

    public void syncData(Context context) {
        startSyncService(context);
    }

    private void startSyncService(Context context) {
    }
}
