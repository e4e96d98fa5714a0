package com.evberio.clm.core.utils;

import android.os.Build;

public class VersionUtils {

    /**
     * This is the API level of the running device, not the compile SDK. Every check uses >=, so it
     * stays true on all later versions.
     */
    public static int getVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return getVersionCode() >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return getVersionCode() >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return getVersionCode() >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return getVersionCode() >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasJellyBeanMR2() {
        // 18 is the API level of JELLY_BEAN_MR2, the same threshold StorageUtils uses for the long
        // StatFs getters.
        return getVersionCode() >= 18;
    }

    public static boolean hasJellyBean() {
        return getVersionCode() >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return getVersionCode() >= Build.VERSION_CODES.KITKAT;
    }
}
