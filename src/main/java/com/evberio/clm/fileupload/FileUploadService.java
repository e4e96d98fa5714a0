/*
 * Runs queued upload tasks one at a time on a single worker thread, which is created only when
 * none is alive. When the worker finds the queue empty, it clears itself and calls stopSelf with
 * the latest start id.
 */
package com.evberio.clm.fileupload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 文件上传服务：在后台线程中依次执行 UploadFileManager 队列里的上传任务，队列空了就停止
 */
public class FileUploadService extends Service {

    private Thread mWorker;

    private int mLastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            mLastStartId = startId;
            startWorker();
        }
        return START_NOT_STICKY;
    }

    private synchronized void startWorker() {
        if (mWorker != null && mWorker.isAlive()) {
            return;
        }
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpFileUpload task;
                while (true) {
                    // This shares the lock with onStartCommand, so no start request can land
                    // between finding the queue empty and calling stopSelf. A later request sees
                    // mWorker as null and starts a fresh worker.
                    synchronized (FileUploadService.this) {
                        task = UploadFileManager.getInstance().popUploadTask();
                        if (task == null) {
                            mWorker = null;
                            stopSelf(mLastStartId);
                            return;
                        }
                    }
                    // Runs outside the lock, so new start requests are not blocked while an upload
                    // is in progress.
                    task.run();
                }
            }
        }, "FileUploadService");
        mWorker.start();
    }
}
