/*
 * Classifies the active network as wifi, mobile or none, either for a given context or for the
 * app-wide one.
 */
package com.evberio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberio.clm.core.AppGlobalContext;

/**
 * 当前网络状态：1 为 wifi 网络，2 为移动网络，9 为无网络
 */
public class NetworkUtils {

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = 9;

    /**
     * 使用应用的 Context 查询当前网络状态
     */
    public static int getNetworkInfo() {
        return getNetworkInfo(AppGlobalContext.getInstance().get());
    }

    public static int getNetworkInfo(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}
