/*
 * Started service that asks CourseTrackBizImpl to sync play records on each start and then stops
 * itself; it does no work of its own and refuses binding.
 */
package com.evberio.clm.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;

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
        // 登录用户本地未同步的播放记录(PlayRecordDaoImpl)经 clm.res.play.video.offline.update 上传，请求异步进行
        CourseTrackBizImpl.getInstance().syncPlayRecord(this);
        // Stopping by startId leaves the service running if a newer start has arrived; NOT_STICKY
        // means it is not restarted after its process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
