/*
 * Reads and writes SharedPreferences files through AppControllerImpl's application context. It
 * offers typed accessors for the user-authority file and generic get, set, clear and remove
 * helpers. The generic getter picks the SharedPreferences getter from the runtime type of the
 * default value, and the setter picks the editor method from the runtime type of the value.
 * Callers must therefore pass a default of the same type that was stored. Every write uses commit.
 */
package com.evberio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.app.AppControllerImpl;

import java.util.Set;

public class PrefeUtil {

	/**
	 * File name and keys for the login type, user package, force-update flag and drag flag.
	 */
	public class UserAuth {
		public static final String P_NAME = "userAuthority";
		public static final String TYPE = "type";
		public static final String USER_PACKAGE = "user_package";
		public static final String FORCE_UPDATE = "force_update";
		public static final String VEDIO_DRAG = "vedio_drag";
	}

	/**
	 * File and key name constants for the poly_auth preference file.
	 */
	public class PolyAuth {
		public static final String P_NAME = "poly_auth";
		public static final String APP_SECRET = "appsecret";
	}

	 // 删除登录的状态，终端类型，用户套餐等信息
	public static void clearUserAuthInfo() {
		// Clears the whole userAuthority file, so every getter below falls back to its default.
		clearPreference(UserAuth.P_NAME);
	}
	
	public static void setUserAuth(String auth) {
		setPreference(UserAuth.P_NAME, UserAuth.TYPE, auth);
	}
	
	// 用户的终端登录类型
	public static String getUserAuth() {
		// Returns 01 when no type has been stored.
		return getPreference(UserAuth.P_NAME, UserAuth.TYPE, "01");
	}
	

	// 用户套餐
	public static void setUserPackage(String state) {
		setPreference(UserAuth.P_NAME, UserAuth.USER_PACKAGE, state);
	}

	public static String getUserPackage() {
		// Returns 0 when no package has been stored.
		return getPreference(UserAuth.P_NAME, UserAuth.USER_PACKAGE, "0");
	}	
	
	// 版本强制升级标记
	public static void setForceUpdate(String locked) {
		// Only C and F change the stored flag; any other value leaves it as it is. A null argument
		// throws, because equals is called on it.
		if (locked.equals("C")) {
			setPreference(UserAuth.P_NAME, UserAuth.FORCE_UPDATE, true);
		} else if (locked.equals("F")) {
			setPreference(UserAuth.P_NAME, UserAuth.FORCE_UPDATE, false);
		}
	}

	public static boolean getForceUpdate() {
		// Defaults to true when unset, for example right after clearUserAuthInfo.
		return getPreference(UserAuth.P_NAME, UserAuth.FORCE_UPDATE, true);
	}
	
	// 视频拖动授权
	public static void setVedioCanDrag(String canDrag) {
		// Only Y and N change the stored flag; other values leave it unchanged, and a null
		// argument throws.
		if (canDrag.equals("Y")) {
			setPreference(UserAuth.P_NAME, UserAuth.VEDIO_DRAG, true);
		} else if (canDrag.equals("N")) {
			setPreference(UserAuth.P_NAME, UserAuth.VEDIO_DRAG, false);
		}
	}

	public static boolean getVedioCanDrag() {
		return getPreference(UserAuth.P_NAME, UserAuth.VEDIO_DRAG, true);
	}
	
	

	public static <T> T getPreference(String pName, String key, T defaultVal) {
		final Context ctx = AppControllerImpl.getInstance().getApplicationContext();
		SharedPreferences preferences = ctx.getSharedPreferences(pName,
				Context.MODE_PRIVATE);
		// The default's runtime type selects the getter: a String default calls getString, a
		// Boolean default calls getBoolean, and so on. A null or other-typed default is returned
		// unchanged. If the key holds a value of a different type, the SharedPreferences getter
		// throws ClassCastException.
		@SuppressWarnings("unchecked")
		T t = (T) ((defaultVal instanceof String) ? preferences.getString(key,
				(String) defaultVal)
				: (defaultVal instanceof Long) ? preferences.getLong(key,
						(Long) defaultVal)
						: (defaultVal instanceof Integer) ? preferences.getInt(
								key, (Integer) defaultVal)
								: (defaultVal instanceof Float) ? preferences
										.getFloat(key, (Float) defaultVal)
										: (defaultVal instanceof Boolean) ? preferences
												.getBoolean(key,
														(Boolean) defaultVal)
												: (defaultVal instanceof Set) ? preferences
														.getStringSet(
																key,
																(Set<String>) defaultVal)
														: defaultVal);
		return t;
	}

	public static <T> void setPreference(String pName, String key, T val) {
		final Context ctx = AppControllerImpl.getInstance().getApplicationContext();
		SharedPreferences preference = ctx.getSharedPreferences(pName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Values of any other type, or null, write nothing, but commit still runs.
		if (val instanceof Boolean) {
			editor.putBoolean(key, (Boolean) val);
		} else if (val instanceof Integer) {
			editor.putInt(key, (Integer) val);
		} else if (val instanceof String) {
			editor.putString(key, (String) val);
		} else if (val instanceof Long) {
			editor.putLong(key, (Long) val);
		} else if (val instanceof Float) {
			editor.putFloat(key, (Float) val);
		} else if (val instanceof Set) {
			@SuppressWarnings("unchecked")
			Set<String> set = (Set<String>) val;
			editor.putStringSet(key, set);
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public static void clearPreference(String pName) {
		Context ctx = AppControllerImpl.getInstance().getApplicationContext();
		SharedPreferences preference = ctx.getSharedPreferences(pName,
				Context.MODE_PRIVATE);
		// Removes every key in the named file, not just one.
		preference.edit().clear().commit();
	}

	public static void removePreference(String pName,String key) {
		Context ctx = AppControllerImpl.getInstance().getApplicationContext();
		SharedPreferences preference = ctx.getSharedPreferences(pName,
				Context.MODE_PRIVATE);
		preference.edit().remove(key).commit();
	}
}
