/*
 * Registers a receiver for the close-system-dialogs broadcast as soon as it is constructed. It
 * maps the broadcast's reason extra to three callbacks: home key, recent apps, or gesture. Other
 * reasons, a missing reason and a null listener are ignored. The caller must call unregister once
 * when done; the framework throws if the receiver is not registered.
 */
package com.evberio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键、多任务键和全面屏手势：系统关闭对话框的广播里带有按键原因
 */
public class DeviceKeyMonitor {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    /** 部分机型的全面屏手势 */
    private static final String SYSTEM_DIALOG_REASON_GESTURE = "fs_gesture";

    private final Context mContext;

    private final OnKeyListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Calling equals on the constants lets a null reason fall through every branch without
            // throwing.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomeClick();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onRecentClick();
            } else if (SYSTEM_DIALOG_REASON_GESTURE.equals(reason)) {
                mListener.onGestureClick();
            }
        }
    };

    /**
     * 创建即开始监听，不用时调用 unregister
     */
    public DeviceKeyMonitor(Context context, OnKeyListener listener) {
        mContext = context;
        mListener = listener;
        // No Handler is given, so onReceive and the listener callbacks run on the main thread.
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregister() {
        mContext.unregisterReceiver(mReceiver);
    }

    public interface OnKeyListener {
        void onHomeClick();

        void onRecentClick();

        void onGestureClick();
    }
}
