/*
 * Holds one download's state and turns each state change into a persistence call and a listener
 * callback. Subclasses perform the transfer and call the protected notify methods. Each notify
 * method first updates the volatile fields and the DataBaseOperation on the calling thread. It
 * then posts a Runnable to a shared main-looper Handler, which reads the current listener and
 * calls it. Initial status and sizes come from the DownloadRequest, so a task rebuilt from a
 * stored row starts with its earlier values.
 */
package com.evberio.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evberio.download.DataBaseOperation;
import com.evberio.download.DownloadRequest;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.utils.Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * 下载任务基类：保存状态、大小、错误码，状态变化时写库并在主线程通知监听者。
 */
public abstract class AbsDownloadTask {
    /** 准备下载 */
    public static final int STATUS_PREPARE = 0;
    /** 下载中 */
    public static final int STATUS_RUNNING = 1;
    /** 暂停 */
    public static final int STATUS_PAUSE = 2;
    /** 等待 */
    public static final int STATUS_WAIT = 3;
    /** 取消 */
    public static final int STATUS_CANCEL = 4;
    /** 失败 */
    public static final int STATUS_FAIL = 5;
    /** 完成 */
    public static final int STATUS_FINISH = 6;

    /** 无错误 */
    public static final int ERROR_NONE = 1;
    /** 网络异常 */
    public static final int ERROR_NETWORK = 2;
    /** 服务器资源不可用（地址错误、资源不存在） */
    public static final int ERROR_RESOURCE = 3;
    /** 文件读写失败 */
    public static final int ERROR_FILE = 4;

    /**
     * Built with the main Looper, so notify methods can post from any worker thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    private final String mDownloadUrl;
    private final String mSaveFilePath;
    private final String mContentType;
    private final DataBaseOperation mDataBaseOperation;
    /**
     * volatile because it can be swapped from another thread while posted Runnables read it;
     * swapping it changes who receives callbacks that are already queued.
     */
    private volatile DownloadListener mDownloadListener;
    /**
     * Written by notify methods on the worker thread and read by pause, cancel and isDownloading
     * on other threads; volatile keeps those reads current.
     */
    private volatile int mStatus;
    private volatile long mTotalSize;
    private volatile long mCurrentSize;
    private volatile int mErrorCode = ERROR_NONE;

    public AbsDownloadTask(Context context, DownloadRequest request) {
        mContext = context;
        mDownloadUrl = request.getDownloadUrl();
        mSaveFilePath = request.getSaveFilePath();
        mContentType = request.getContentType();
        mDataBaseOperation = request.getDataBaseOperation();
        mDownloadListener = request.getDownloadListener();
        mStatus = request.getStatus();
        mCurrentSize = request.getCurrentSize();
        mTotalSize = request.getTotalSize();
    }

    /** 把任务交给线程池执行 */
    public abstract void startDownload(ExecutorService executorService);

    public abstract void pauseDownload();

    /** 取消下载并删除已下载的文件和记录 */
    public abstract void cancelDownload();

    public boolean isDownloading() {
        // PREPARE, RUNNING and WAIT count as active; PAUSE, CANCEL, FAIL and FINISH do not.
        return mStatus == STATUS_PREPARE || mStatus == STATUS_RUNNING || mStatus == STATUS_WAIT;
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    public String getContentType() {
        return mContentType;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public long getCurrentSize() {
        return mCurrentSize;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getProgress() {
        // A finished task reports 100 whatever its byte counts; other states derive progress from
        // current and total bytes.
        if (mStatus == STATUS_FINISH) {
            return 100;
        }
        return Utils.getProgress(mCurrentSize, mTotalSize);
    }

    protected void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    protected void setCurrentSize(long currentSize) {
        mCurrentSize = currentSize;
    }

    /******************** 状态变化：写库并通知 ********************/

    protected void notifyWait() {
        changeStatus(STATUS_WAIT);
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the Runnable runs, not when it was posted; if it is
                // null, the callback is dropped.
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onWait(AbsDownloadTask.this, mDownloadUrl);
                }
            }
        });
    }

    protected void notifyStart() {
        // Cleared before the status write, so a retry no longer reports the previous failure code.
        mErrorCode = ERROR_NONE;
        changeStatus(STATUS_PREPARE);
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onStart(AbsDownloadTask.this);
                }
            }
        });
    }

    protected void notifyRunning() {
        changeStatus(STATUS_RUNNING);
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onRunning(AbsDownloadTask.this);
                }
            }
        });
    }

    protected void notifyPause() {
        changeStatus(STATUS_PAUSE);
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onPause(AbsDownloadTask.this, mDownloadUrl);
                }
            }
        });
    }

    protected void notifyCancel() {
        // Skips changeStatus: instead of writing the row, it asks DataBaseOperation to delete it.
        mStatus = STATUS_CANCEL;
        if (mDataBaseOperation != null) {
            mDataBaseOperation.deleteDownload(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onCancel(AbsDownloadTask.this, mDownloadUrl);
                }
            }
        });
    }

    protected void notifyFinish(final File file) {
        changeStatus(STATUS_FINISH);
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onFinish(AbsDownloadTask.this, mDownloadUrl, file);
                }
            }
        });
    }

    protected void notifyFail(final int errorCode, final String errorMsg) {
        // Set before changeStatus, so getErrorCode already returns it when updateDownload is
        // called.
        mErrorCode = errorCode;
        changeStatus(STATUS_FAIL);
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onFail(AbsDownloadTask.this, mDownloadUrl, errorCode, errorMsg);
                }
            }
        });
    }

    protected void notifyProgress() {
        if (mDataBaseOperation != null) {
            mDataBaseOperation.updateProgressToDb(this);
        }
        // Captured now because the worker keeps changing the fields before the main thread runs
        // the Runnable; each callback sees the values of its own moment.
        final long totalSize = mTotalSize;
        final long currentSize = mCurrentSize;
        final int progress = getProgress();
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = mDownloadListener;
                if (l != null) {
                    l.onUpdateProgress(AbsDownloadTask.this, totalSize, currentSize, progress);
                }
            }
        });
    }

    /**
     * Every status change except cancel goes through here, so the row is written before the
     * callback is posted.
     */
    private void changeStatus(int status) {
        mStatus = status;
        if (mDataBaseOperation != null) {
            mDataBaseOperation.updateDownload(this);
        }
    }

    /**
     * 统一投递到主线程队列，保证监听者按状态变化的先后顺序收到回调。
     */
    private static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
