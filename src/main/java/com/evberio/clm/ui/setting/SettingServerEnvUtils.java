/*
 * Reads and writes a server URL kept under the key "url" in the shared preferences file
 * "serverUrl".
 */
package com.evberio.clm.ui.setting;

import android.content.Context;

import com.evberio.clm.core.utils.SharePreferencesUtils;

public class SettingServerEnvUtils {

    public static void switchServerEnvironment(Context context) {
    }

    public static String getLastSelectUrl(Context context, String defaultUrl) {
        // Returns defaultUrl when no URL has been saved.
        return SharePreferencesUtils.getSharedPreferences(context, "serverUrl").getString("url", defaultUrl);
    }

    private static void saveSelectUrl(Context context, String url) {
        SharePreferencesUtils.apply(SharePreferencesUtils.getSharedPreferences(context, "serverUrl").edit().putString("url", url));
    }
}
