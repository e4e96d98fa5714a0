/*
 * Coordinates the in-app upgrade. checkUpgrade sends the current version code to the app business
 * layer with a CheckUpgradeHelpers callback. upgradeApk either installs an existing APK whose MD5
 * matches or downloads into a .temp file on a single-thread executor. mUpgradeDownloadTask and
 * mApkFileMd5 are shared between the caller, the worker thread and the download callbacks. The
 * server-reported total size is kept in SharedPreferences and passed, with the temp file's current
 * length, to the next request. When a download finishes, finishDownload verifies the MD5, renames
 * .temp to .apk and starts installation.
 */
package com.evberio.clm.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evberio.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.download.DownloadRequest;
import com.evberio.download.observe.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用升级管理器
 */
public class ApkUpgradeManager {
    private static final String APK_DOWNLOAD_NAME = "qidaclm"; // 下载存放在本地的文件名
    /**
     * 升级apk存储路径
     */
    public static final String APK_SAVE_PATH = AppDirManager.getAppUpgradeDir().getAbsolutePath() + File.separator + APK_DOWNLOAD_NAME;

    /**
     * Both suffixes are appended to the same APK_SAVE_PATH, so the temp file and the finished APK
     * differ only by their ending.
     */
    public static final String SUFFIX_TEMP = ".temp"; //文件后缀，下载临时文件
    public static final String SUFFIX_APK = ".apk"; //文件后缀，apk文件

    private static final String DOWNLOAD_PREFERENCES_NAME = "downloadConfig";
    private static final String KEY_TOTAL_SIZE = "totalSize";

    /**
     * Created eagerly when the class loads, so AppGlobalContext must already hold a context at
     * that point, because the constructor reads it.
     */
    private static final ApkUpgradeManager sInstance = new ApkUpgradeManager();

    private Context mContext;
    private ExecutorService mDownloadThread;            //用来控制升级下载的单一线程池
    private SharedPreferences mDownloadPreferences;    //用来存储下载记录
    private IAppBiz mAppBiz;
    /**
     * Set by downloadApk and cleared only in finishDownload. It is read by isDownloading and by
     * the pause, cancel and listener methods, possibly from other threads.
     */
    private volatile UpgradeDownloadTask mUpgradeDownloadTask;
    /**
     * The expected MD5 for the current version. When it is empty, isFileMd5Matched accepts any
     * file.
     */
    private volatile String mApkFileMd5;                //升级apk文件的md5值

    private ApkUpgradeManager() {
        // A single worker thread means at most one download task runs at a time, and later
        // submissions wait in the queue.
        mDownloadThread = Executors.newSingleThreadExecutor();
        mAppBiz = AppBizImpl.getInstance();
        mContext = AppGlobalContext.getInstance().get();
        mDownloadPreferences = mContext.getSharedPreferences(DOWNLOAD_PREFERENCES_NAME, Context.MODE_APPEND);
    }

    public static ApkUpgradeManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 检查更新
     *
     * @param callback 不弹窗又不是强制更新时候用来提示用户错误消息
     */
    public void checkUpgrade(Context context, ParamCallback<String> callback) {
        // While a download is running no new check is sent, and only a caller that supplied a
        // callback receives the "downloading" tip.
        if (!isDownloading()) {
            int versionCode = AppUtils.getAppCurrentVersionCode(context);
            CheckUpgradeHelpers helpers = new CheckUpgradeHelpers(this, context, callback);
            helpers.setVersionCode(versionCode);
            // The helper keeps the local version code so that onSuccess can compare it with the
            // server's code.
            mAppBiz.checkUpdate(versionCode, helpers);
        } else {
            if (callback != null) {
                callback.onCallback(context.getResources().getString(R.string.update_downloading_tips));
            }
        }

    }


    /**
     * 开始下载最新APK
     *
     * @param version 更新版本信息
     */
    public void upgradeApk(final Context context, final VersionBean version) {
        File apkDir = context.getExternalFilesDir("");
        if (!apkDir.exists()) {
            apkDir.mkdir();
        }
        // The name of the finished APK: APK_SAVE_PATH plus ".apk".
        final File apkPath = new File(getApkSuffixFileName(APK_SAVE_PATH));
        System.out.println("upg---apkPath:" + apkPath.getAbsolutePath());
        // call() does the existence and MD5 check, which reads the whole file, through
        // ThreadUtils.executeWorkThread. onResult then either installs the file or starts a
        // download.
        ThreadUtils.executeWorkThread(new WorkRunnable<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                System.out.println("upg----onResult:" + aBoolean);
                if (aBoolean) {
                    System.out.println("upg----onResult1:");
                    SystemCallUtils.installApk(context, apkPath);
                } else {
                    System.out.println("upg----onResult2:");
                    // Re-checked here because a download may have started while call() was hashing
                    // the file.
                    if (!isDownloading()) {
                        DownloadUpgradeHelpers downloadUpgradeHelpers = new DownloadUpgradeHelpers(context, ApkUpgradeManager.this);
                        downloadUpgradeHelpers.showProgressDialog();
                        // finishDownload checks the downloaded file against this field, so it is
                        // set again right before the download starts.
                        mApkFileMd5 = version.getFileMd5();
                        // The download writes to the .temp name, so a partial file never satisfies
                        // the .apk check above.
                        downloadApk(version.getPath(), getTempSuffixFileName(APK_SAVE_PATH), downloadUpgradeHelpers);
                    }
                }
            }

            @Override
            public Boolean call() throws Exception {
                System.out.println("upg----onResult-call:");
                // Stored before hashing so that the check uses this version's MD5 and not one left
                // over from an earlier call.
                mApkFileMd5 = version.getFileMd5();
                boolean exist = FileUtil.isFileExist(apkPath) && isFileMd5Matched(apkPath);
                System.out.println("upg----onResult-call:"+exist);
                return exist;
            }
        });
    }

    /**
     * 下载最新的APK文件
     */
    private void downloadApk(String upgradeUrl, String downloadPath, DownloadListener listener) {
        System.out.println("upg---upgradeUrl:"+upgradeUrl);
        // The current size is the length of any earlier temp file (File.length gives 0 if there is
        // none). The total size is the value saved by saveTotalSize, or 0 by default.
        DownloadRequest request = new DownloadRequest.Builder()
                .downloadUrl(upgradeUrl)
                .downloadListener(listener)
                .configSaveFilePath(downloadPath)
                .setCurrentSize(new File(downloadPath).length())
                .setTotalSize(mDownloadPreferences.getLong(KEY_TOTAL_SIZE, 0))
                .build();
        // Replacing the field makes isDownloading, pauseDownload, cancelDownload and
        // setDownloadUpgradeCallback act on the new task.
        mUpgradeDownloadTask = new UpgradeDownloadTask(mContext, this, request);
        mUpgradeDownloadTask.startDownload(mDownloadThread);
    }

    /**
     * 当下载完成之后把temp文件重命名为apk，用于安装apk文件
     */
    void finishDownload(File file) {
        // Cleared first, so isDownloading turns false even when the verification below fails.
        mUpgradeDownloadTask = null;
        // A mismatched file is deleted, so the next request starts from length 0 instead of
        // appending to bad data.
        if (!isFileMd5Matched(file)) {
            file.delete();
            return;
        }
        // For example, APK_SAVE_PATH + ".temp" becomes APK_SAVE_PATH + ".apk".
        String fileApkPath = file.getAbsolutePath().replace(SUFFIX_TEMP, SUFFIX_APK);
        File apkFile = new File(fileApkPath);
        // An existing APK is removed before the rename. If that delete fails, the temp file stays
        // and nothing is installed.
        if (apkFile.exists()) {
            if (apkFile.delete()) {
                renameToAndInstallApk(file, apkFile);
            }
        } else {
            renameToAndInstallApk(file, apkFile);
        }
    }

    /**
     * 校验下载文件的md5值
     */
    private boolean isFileMd5Matched(File file) {
        // Read once into a local, so the whole comparison uses a single value even if another
        // thread updates the field.
        String expected = mApkFileMd5;
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so a large APK is never held in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits; b & 0xff turns byte -1 into 255,
                // which prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            // The comparison ignores case and surrounding spaces in the expected value.
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            // Any open, read or digest error counts as a mismatch.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 重命名文件为apk
     */
    private void renameToAndInstallApk(File sourceFile, File desFile) {
        // 下载完成之后重命名
        if (FileUtil.renameTo(sourceFile, desFile)) {
            // 安装APK
            SystemCallUtils.installApk(mContext, desFile);
        }
    }

    /**
     * Has an effect only while a task exists; it redirects that task's events to the given
     * listener.
     */
    public void setDownloadUpgradeCallback(DownloadListener listener) {
        if (mUpgradeDownloadTask != null) {
            mUpgradeDownloadTask.setDownloadListener(listener);
        }
    }

    /**
     * 是否正在下载
     */
    public boolean isDownloading() {
        return mUpgradeDownloadTask != null && mUpgradeDownloadTask.isDownloading();
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        if (mUpgradeDownloadTask != null) {
            mUpgradeDownloadTask.cancelDownload();
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        if (mUpgradeDownloadTask != null) {
            mUpgradeDownloadTask.pauseDownload();
        }
    }

    /**
     * Called from UpgradeDownloadTask.onRequestOk; apply() writes in the background.
     */
    void saveTotalSize(long totalSize) {
        mDownloadPreferences.edit().putLong(KEY_TOTAL_SIZE, totalSize).apply();
    }

    public static String getTempSuffixFileName(String path) {
        return path + SUFFIX_TEMP;
    }

    public static String getApkSuffixFileName(String path) {
        return path + SUFFIX_APK;
    }

}
