/*
 * Turns connectivity broadcasts into warning toasts, keeping the last network type in an instance
 * field so that repeated broadcasts with an unchanged type are ignored.
 */
package com.evberio.clm.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberio.clm.service.util.ToastUtils;

/**
 * 网络变化广播：网络断开时提示，切换到移动网络时提醒注意流量
 */
public class NetWorkChangBroadcastReceiver extends BroadcastReceiver {

    /** 上次的网络类型，-1 表示无网络 */
    private int mLastType = Integer.MIN_VALUE;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // -1 stands for no connected network, so a repeated disconnect compares equal to the
        // stored value and hits the early return below.
        int type = (info != null && info.isConnected()) ? info.getType() : -1;
        if (type == mLastType) {
            return;
        }
        // The MIN_VALUE sentinel marks the first broadcast this instance sees, and it is replaced
        // before returning so later calls compare against a real type. Example: a first call on
        // Wi-Fi is stored silently, and a later switch to mobile shows the data warning.
        boolean first = mLastType == Integer.MIN_VALUE;
        mLastType = type;
        if (first) {
            // 注册时收到的粘性广播只记录当前状态
            return;
        }
        // Moving to Wi-Fi or any other non-mobile type updates the stored value without a toast.
        if (type == -1) {
            ToastUtils.showWarningToast(context, "网络连接已断开");
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            ToastUtils.showWarningToast(context, "当前为移动网络，请注意流量");
        }
    }
}
