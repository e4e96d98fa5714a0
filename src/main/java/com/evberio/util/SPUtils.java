/*
 * Stores boolean flags in a single fixed preference file, qdPreferences, and reads them with a
 * default of false.
 */
package com.evberio.util;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 存放一些记录性信息
 * 
 */
public class SPUtils {

	public static boolean getBooleanPreferences(Context context, String key) {
		boolean result = false;
		// A null context returns false instead of throwing.
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("qdPreferences", Context.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				result = mySharedPreferences.getBoolean(key, false);
			}
		}
		return result;
	}

	public static void putBooleanPreferences(Context context, String key,
			boolean value) {
		// With a null context the write is skipped without notice.
		if (context != null) {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("qdPreferences", Context.MODE_PRIVATE);
			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean(key, value);
				editor.commit();
			}
		}
	}
}
