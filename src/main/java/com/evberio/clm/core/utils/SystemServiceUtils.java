/*
 * Fetches Android system services from a Context and casts each one to its manager type:
 * connectivity, Wi-Fi, window, input method, power and activity. Each method is a single
 * getSystemService call, so its result follows that call's rules, including null for a service the
 * platform does not provide.
 */
package com.evberio.clm.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SystemServiceUtils {


    /**
     * 获取 ConnectivityManager
     *
     * @param context 上下文
     * @return ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        // A null context throws NullPointerException here, before any service lookup.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager;
    }

    /**
     * 获取 WifiManager
     *
     * @param context 上下文
     * @return WifiManager
     */
    public static WifiManager getWifiManager(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm;
    }


    /**
     * 获取WindowManager 窗口管理者
     *
     * @param context 上下文
     * @return WindowManager
     */
    public static WindowManager getWindowManager(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }


    /**
     * 获取输入法管理员
     *
     * @param context 上下文
     * @return InputMethodManager
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        InputMethodManager iMM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return iMM;
    }


    public static PowerManager getPowerManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager;
    }

    public static ActivityManager getActivityManager(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager;
    }
}
