/*
 * Download task for the upgrade APK. It records the server-reported total size through
 * ApkUpgradeManager.saveTotalSize, which the manager reads back when it builds the next request.
 */
package com.evberio.clm.upgrade;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.task.HttpDownloadTask;

/**
 * 升级下载的TASK
 */
public class UpgradeDownloadTask extends HttpDownloadTask {
    private ApkUpgradeManager mApkUpgradeManager;

    public UpgradeDownloadTask(Context context, ApkUpgradeManager manager, DownloadRequest request) {
	    super(context, request);
        mApkUpgradeManager = manager;
    }

    @Override
    protected void onRequestOk(long totalSize) {
        super.onRequestOk(totalSize);
        mApkUpgradeManager.saveTotalSize(totalSize);
    }
}
