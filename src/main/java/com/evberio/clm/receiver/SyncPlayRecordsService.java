package com.evberio.clm.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evberio.clm.bo.CourseManager;

/**
 * 网络恢复后上传本地未同步的播放记录
 */
public class SyncPlayRecordsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 上传在 CourseManager 的线程池里进行
        CourseManager.getInstance().syncPlayRecordsNew();
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
