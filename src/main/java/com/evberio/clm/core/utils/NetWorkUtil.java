/*
 * Answers connectivity questions from the ConnectivityManager obtained through SystemServiceUtils:
 * whether any network or the active one is up, whether Wi-Fi or mobile data is connected, the
 * active network's type constant, a netType label, and a localized provider label. Each static
 * method fetches fresh NetworkInfo on every call and keeps no state, so results reflect the moment
 * of the call. isNetworkConnected, isWifiConnected, isMobileConnected and getConnectedType return
 * false or -1 for a null context. Every method falls back to false, -1, noneNet or the unknown
 * string when no matching network info is reported.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evberio.clm.utilslib.R;

/**
 * @Title: NetWorkUtil
 */
public class NetWorkUtil {


    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {

        // Scans every network the manager knows, not just the active one, so a connected secondary
        // network also makes this true.
        ConnectivityManager cm = SystemServiceUtils.getConnectivityManager(context);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        // A null array is treated as no connection; the loop returns on the first CONNECTED entry,
        // so the order of entries does not matter.
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;

                }
            }


        }

        return false;

    }

    /**
     * 判断当前网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Only the active network is consulted, and it is judged by isAvailable rather than by its
        // CONNECTED state, so the answer can differ from isNetworkAvailable.
        if (context != null) {
            ConnectivityManager connectivityManager = SystemServiceUtils.getConnectivityManager(context);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Wifi是否建立连接
     *
     * @param context
     * @return Assign if wifi is on
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = SystemServiceUtils.getConnectivityManager(context);
            // Looks up the Wi-Fi network by type whether or not it is the active one; only the
            // CONNECTED state counts, so CONNECTING or SUSPENDED yields false.
            NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                if (mWiFiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断移动数据是否开启
     *
     * @return Assign if gprs is on
     */
    public static boolean isMobileConnected(Context context) {
        boolean isMoblieConnect = false;
        if (context != null) {
            ConnectivityManager connectivityManager = SystemServiceUtils.getConnectivityManager(context);
            // Same check as for Wi-Fi but for the mobile type; when no mobile info is reported,
            // the initial false is returned.
            NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                if (mMobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return isMoblieConnect;
    }

    /**
     * Returns the active network's ConnectivityManager type constant, such as TYPE_WIFI, only when
     * that network is available; -1 signals a null context, no active network or an unavailable
     * one.
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = SystemServiceUtils.getConnectivityManager(context);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Labels returned by getAPNType; CMNET and CMWAP split the mobile case by its extra-info text,
     * and noneNet covers every other case.
     */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    /**
     * Traced: mobile with extra info "CMNET" lowercases to "cmnet" and gives CMNET; mobile with
     * any other non-empty extra info gives CMWAP; Wi-Fi with non-empty extra info gives wifi; no
     * active network, empty extra info or another type gives noneNet.
     */
    public static netType getAPNType(Context context) {
        ConnectivityManager connMgr = SystemServiceUtils.getConnectivityManager(context);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        netType noneNet;
        if (networkInfo == null) {
            noneNet = netType.noneNet;
        } else {
            int nType = networkInfo.getType();
            String info = networkInfo.getExtraInfo();

            // Extra info is tested before the type, so an empty value yields noneNet even for a
            // Wi-Fi network.
            if (TextUtils.isEmpty(info)) {
                noneNet = netType.noneNet;
            } else {
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // toLowerCase makes the comparison case-insensitive, so any casing of cmnet
                    // matches; every other mobile value falls to CMWAP.
                    noneNet = info.toLowerCase().equals("cmnet") ? netType.CMNET : netType.CMWAP;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    noneNet = netType.wifi;
                } else {
                    noneNet = netType.noneNet;
                }
            }
        }
        return noneNet;
    }

    /**
     * Picks a label from string resources: the wifi string for Wi-Fi, a string for mobile chosen
     * by the radio subtype, and the unknown string otherwise.
     */
    public static String getNetworkProviders(Context context) {
        // 正在连接的网络

        ConnectivityManager connMag = SystemServiceUtils.getConnectivityManager(context);
        NetworkInfo info = connMag.getActiveNetworkInfo();
        Resources resources = context.getResources();
        // The unknown string is the default, so no active network, other network types and mobile
        // subtypes not listed below, such as LTE, all return it.
        String providers = resources.getString(R.string.unknown);
        if (info != null) {
            int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    // The subtype is a TelephonyManager NETWORK_TYPE constant; the outer break
                    // keeps the mobile case from falling into the Wi-Fi case.
                    int networkType = info.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            providers = resources.getString(R.string.unknown);
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            providers = resources.getString(R.string.unicom);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            providers = resources.getString(R.string.mobile);
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            providers = resources.getString(R.string.telecom);
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    providers = resources.getString(R.string.wifi);
                    break;
            }
        }
        return providers;
    }

}
