/*
 * Records each uncaught exception as text with the time, device, app version and stack trace,
 * writes it to the log, and can also save it to a timestamped file. init installs the singleton as
 * the process-wide default handler and keeps the handler that was there before. uncaughtException
 * saves the report first and then passes the exception to that earlier handler. setCrashDir must
 * be called before a crash for a file to be written; without a directory the report goes only to
 * the log.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息（设备、版本、堆栈）写到崩溃目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context mContext;

    /**
     * The handler installed before init. It may be null, in which case nothing runs after the
     * report is saved.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private String mCrashDir;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This check stops a repeated init from storing this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 崩溃日志保存目录
     */
    public void setCrashDir(String crashDir) {
        mCrashDir = crashDir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        pw.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        if (mContext != null) {
            try {
                // A failure to read the version is ignored, so a report is still produced.
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                pw.println("version=" + info.versionName + "(" + info.versionCode + ")");
            } catch (Exception ignored) {
            }
        }
        ex.printStackTrace(pw);
        pw.flush();
        String content = sw.toString();
        Log.e(TAG, content);
        if (mCrashDir == null) {
            return;
        }
        File dir = new File(mCrashDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The name has one-second resolution, for example crash-yyyyMMdd-HHmmss.log; two crashes
        // in the same second use the same name, and FileWriter overwrites that file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".log";
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, name));
            writer.write(content);
        } catch (IOException e) {
            Log.e(TAG, "Write crash file fail.", e);
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }
}
