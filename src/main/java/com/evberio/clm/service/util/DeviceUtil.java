/*
 * Resolves a stable device id, checking in order the in-memory value, a SharedPreferences entry,
 * the telephony device id, then a random UUID or the MAC address. Any newly found id is saved back
 * to preferences. Other helpers report build and version strings, estimate the screen's diagonal
 * size, compare width and height, and switch activity orientation. The preferences handle and the
 * DisplayMetrics object are static and reused across calls.
 */
package com.evberio.clm.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.core.utils.SystemServiceUtils;

import java.util.UUID;

/**
 * Device Util
 */

public class DeviceUtil {

    private DeviceUtil() {
    }

    //虚拟设备 id
    private static final String VIRTUAL_DEVICE_ID = "00000000000000";
    private static final String PREF_DEVICE_ID = "base_device_info";
    private static final String DEVICE_ID = "deviceId";
    /**
     * Opened lazily by ensurePreference and then reused for all reads and writes.
     */
    private static SharedPreferences mDevicePreferences;
    /**
     * One shared instance that getDisplayMetrics refills each time, so callers see values from the
     * latest call.
     */
    private static final DisplayMetrics DISPLAY_METRICS = new DisplayMetrics();

    /**
     * Cached id; once non-empty, getDeviceId returns it without touching preferences or telephony.
     */
    private static String sDeviceId;

    /**
     * 获取设备id
     *
     * @param context
     * @return deviceId
     */
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        // Locks on DeviceUtil.class. The id is kept in memory after the first
        // lookup.
        synchronized (DeviceUtil.class) {
            if (!isEmpty(sDeviceId)) {
                return sDeviceId;
            }
            // A saved id wins over telephony, so the value stays the same across launches, even
            // for a random UUID.
            sDeviceId = readDeviceIdForPref(context);
            if (isEmpty(sDeviceId)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE permission this call throws SecurityException.
                sDeviceId = telephonyManager.getDeviceId();
                //如果是虚拟设备 使用uuid
                if (VIRTUAL_DEVICE_ID.equals(sDeviceId)) {
                    UUID uuid = UUID.randomUUID();
                    sDeviceId = uuid.toString();
                } else if (isEmpty(sDeviceId)) {
                    // If the MAC lookup also gives an empty value, that empty id is saved, and the
                    // isEmpty check at the top makes the next call look again.
                    sDeviceId = MacUtils.getMac(context);
                }
                saveDeviceIdToPreference(context);
            }
            return sDeviceId;
        }
    }

    /**
     * Reads preferences only, without the cache or any lookup; returns "" when nothing was saved.
     */
    public static String getDeviceIdSP(@NonNull Context context) {
        return readDeviceIdForPref(context);
    }

    private static void ensurePreference(Context context) {
        if (mDevicePreferences == null) {
            mDevicePreferences = SharePreferencesUtils.getSharedPreferences(context, PREF_DEVICE_ID);
        }
    }

    private static String readDeviceIdForPref(Context context) {
        ensurePreference(context);
        return mDevicePreferences.getString(DEVICE_ID, "");
    }

    /**
     * Writes whatever sDeviceId holds at the time, so it belongs after the id is set. apply()
     * writes to disk asynchronously.
     */
    public static void saveDeviceIdToPreference(Context context) {
        ensurePreference(context);
        SharedPreferences.Editor editor = mDevicePreferences.edit();
        editor.putString(DEVICE_ID, sDeviceId);
        editor.apply();
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    //Get the mobile type and firmware + system module + version number，
    //xiaomi-xiaomi4-15-Android-5.1.1.
    public static String getDevicesInfo() {
        return String.format("%s-%s-%s-%s", Build.MANUFACTURER, Build.MODEL, getVersionSdk(), getAndroidVersion());
    }

    //Android-5.1.1
    public static String getAndroidVersion() {
        return String.format("Android-%s", getVersionRelease());
    }

    //get android sdk version.
    public static String getVersionSdk() {
        return Build.VERSION.SDK;
    }

    //get android version.
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * is pad
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        WindowManager wm = SystemServiceUtils.getWindowManager(context);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch give inches per side; a 1080x1920 screen at 440 dpi is
        // about 5.0 inches diagonal, below the 6.0 cutoff.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return (screenInches >= 6.0);
    }

    public static boolean isHorizontalScreen(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // A square screen counts as neither horizontal nor vertical.
        return (displayMetrics.widthPixels > displayMetrics.heightPixels);
    }

    public static boolean isVerticalScreen(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return (displayMetrics.heightPixels > displayMetrics.widthPixels);
    }


    /**
     * switch to portrait
     *
     * @param activity
     */
    public static void switchToPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * switch to landscape
     *
     * @param activity
     */
    public static void switchToLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = SystemServiceUtils.getWindowManager(context);
        // Fills the shared static object rather than a new one, so keep values rather than the
        // returned reference.
        windowManager.getDefaultDisplay().getMetrics(DISPLAY_METRICS);
        return DISPLAY_METRICS;
    }

}
