/*
 * Opens private SharedPreferences files and commits editors.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的获取与提交
 */
public class SharePreferencesUtils {

    private SharePreferencesUtils() {
    }

    /**
     * 取应用私有的 SharedPreferences 文件
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 异步提交修改
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply updates memory at once, writes to disk in the background, and reports no
            // failure. A null editor is ignored.
            editor.apply();
        }
    }
}
