/*
 * Stores small values in one private preferences file. On write, the editor call is chosen from
 * the value's runtime class; on read, it is chosen from the default value's class. put with null
 * deletes the key, and other types are saved as their toString text. get returns the default
 * whenever the key is missing or was stored as a different type, and the token helper builds on
 * it.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息等简单数据的 SharedPreferences 工具（值按默认值的类型存取）
 */
public class SharedPreferencesUtils {

    /** 保存在手机里面的文件名 */
    public static final String FILE_NAME = "share_data";

    /** 登录后保存的 token 的 key */
    public static final String KEY_TOKEN = "token";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型（String、Integer、Boolean、Float、Long）写入
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // null removes the key instead of storing a value.
            editor.remove(key);
        } else {
            // Any other type is saved as text. For example, a Double 1.5 becomes the String "1.5"
            // and must be read back with a String default.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // following get already sees the value.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型读取；没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context);
        // Reading a key stored with another type throws ClassCastException, for example a stored
        // Integer read with a "" default. In that case the default is returned.
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            // 保存时的类型与默认值不同
            return defaultObject;
        }
        // Defaults of other types, including null, skip the typed getters. The raw stored value is
        // returned if the key exists, otherwise the default.
        return sp.contains(key) ? sp.getAll().get(key) : defaultObject;
    }

    /**
     * 登录后保存的 token，未登录时为空串
     */
    public static String getTokenData(Context context) {
        // The String default makes get return a String, so the cast holds.
        return (String) get(context, KEY_TOKEN, "");
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
