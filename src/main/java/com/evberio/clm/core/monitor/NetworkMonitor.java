/*
 * Tracks whether the device is on Wi-Fi, on another network or offline, and tells registered
 * listeners when that type changes. The constructor and startMonitor record the current type, and
 * startMonitor registers a receiver for connectivity broadcasts. Each broadcast re-reads the type
 * and passes it to onNetworkChanged, which ignores a repeat of the stored type and otherwise calls
 * one callback on every listener. Adding and removing listeners lock on the monitor, while
 * dispatch runs over a copy of the list.
 */
package com.evberio.clm.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听系统网络变化，网络类型（wifi / 移动网络 / 无网络）改变时通知已注册的监听
 */
public class NetworkMonitor {

    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    private final Context mContext;

    /**
     * Guarded by this object's lock. Dispatch iterates a copy, so a listener may add or remove
     * listeners from inside its own callback.
     */
    private final List<INetworkChange> mListeners = new ArrayList<INetworkChange>();

    /**
     * Last type recorded; a broadcast that carries the same type notifies nobody.
     */
    private int mCurrentType;

    private boolean mMonitoring;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkChanged(getNetworkType());
            }
        }
    };

    public NetworkMonitor(Context context) {
        // Prefers the application context and falls back to the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCurrentType = getNetworkType();
    }

    /**
     * 开始监听（注册广播）
     */
    public void startMonitor() {
        if (mMonitoring) {
            return;
        }
        mMonitoring = true;
        // Sampled again so that changes made while not monitoring are not reported; only changes
        // after this call reach listeners.
        mCurrentType = getNetworkType();
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 停止监听（注销广播）
     */
    public void stopMonitor() {
        if (!mMonitoring) {
            return;
        }
        mMonitoring = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // 已经注销
        }
    }

    public synchronized void addNetworkMonitor(INetworkChange listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeNetworkMonitor(INetworkChange listener) {
        mListeners.remove(listener);
    }

    private int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, for example Ethernet, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    private void onNetworkChanged(int type) {
        if (type == mCurrentType) {
            return;
        }
        mCurrentType = type;
        List<INetworkChange> listeners;
        synchronized (this) {
            listeners = new ArrayList<INetworkChange>(mListeners);
        }
        for (INetworkChange listener : listeners) {
            // Example: going from Wi-Fi to no connection stores TYPE_NONE and calls onNone on each
            // listener in the copy.
            switch (type) {
                case TYPE_WIFI:
                    listener.onWifi();
                    break;
                case TYPE_MOBILE:
                    listener.onMobile();
                    break;
                default:
                    listener.onNone();
                    break;
            }
        }
    }
}
