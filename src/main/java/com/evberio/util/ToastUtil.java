/*
 * Shows short toasts, keeping at most one toast from this class on screen at a time. showSelfToast
 * can be called from any thread: it ignores empty input, moves the work to the main thread when
 * needed, and then show cancels the previous toast before creating the next one.
 */
package com.evberio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示工具类：同一时间只显示一条提示，新的提示替换旧的
 */
public class ToastUtil {

    /**
     * The last toast shown. Only show reads or writes it, and show always runs on the main thread,
     * so access to it is never concurrent.
     */
    private static Toast toast;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showSelfToast(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Uses the application context where one exists, so the toast does not keep a reference to
        // an Activity.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, msg);
        } else {
            // Toasts are created and shown only on the main thread, so calls from other threads
            // are posted to the main looper.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, msg);
                }
            });
        }
    }

    private static void show(Context context, String msg) {
        if (toast != null) {
            // Cancels the previous toast so a new message replaces it at once instead of waiting
            // in the queue behind it.
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
