/*
 * Listens to the upgrade download and shows a non-cancelable horizontal progress dialog that
 * follows the reported progress. The dialog closes on cancel, failure or finish. A failure also
 * shows its message as a toast, and a finished file goes to ApkUpgradeManager.finishDownload for
 * verification and installation.
 */
package com.evberio.clm.upgrade;

import android.app.ProgressDialog;
import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 更新提示及错误显示，监听下载进度
 */
public class DownloadUpgradeHelpers extends DefaultDownloadListener {
	private Context mContext;
	private ProgressDialog mDownloadProgressDialog;
	private ApkUpgradeManager mApkUpgradeManager;

	public DownloadUpgradeHelpers(Context context, ApkUpgradeManager manager) {
		mContext = context;
		mApkUpgradeManager = manager;
	}

	/**
	 * 显示下载版本对话框
	 */
	public void showProgressDialog() {
		// Created lazily, once. This must run before any callback, since the callbacks use the
		// dialog without a null check.
		if (mDownloadProgressDialog == null) {
			mDownloadProgressDialog = new ProgressDialog(mContext);
			mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDownloadProgressDialog.setCancelable(false);
			mDownloadProgressDialog.setTitle(R.string.online_update_download_text);
		}
		mDownloadProgressDialog.show();
	}

	@Override
	public void onCancel(AbsDownloadTask downloadTask, String downloadUrl) {
		super.onCancel(downloadTask, downloadUrl);
		dismiss();
	}

	@Override
	public void onFinish(AbsDownloadTask downloadTask, String downloadUrl, File filePath) {
		super.onFinish(downloadTask, downloadUrl, filePath);
		dismiss();
		// The dialog closes before verification and installation begin.
		mApkUpgradeManager.finishDownload(filePath);
	}

	@Override
	public void onFail(AbsDownloadTask downloadTask, String downloadUrl, int downloadErrorCode, String errorMsg) {
		super.onFail(downloadTask, downloadUrl, downloadErrorCode, errorMsg);
		ToastUtil.showCustomToast(mContext, errorMsg);
		dismiss();
	}

	@Override
	public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long currentSize, int progress) {
		super.onUpdateProgress(downloadTask, totalSize, currentSize, progress);
		if (mDownloadProgressDialog.isShowing()) {
			mDownloadProgressDialog.setProgress(progress);
		}
	}

	private void dismiss() {
		if (mDownloadProgressDialog.isShowing()) {
			mDownloadProgressDialog.dismiss();
		}
	}
}
