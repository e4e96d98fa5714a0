/*
 * Keeps a few app-wide settings in the SharedPreferences file named "Application", through one
 * lazily built instance. These are screen-count counters, a camera-access flag, push and wifi/3G
 * switches, and a stored version code. Every getter falls back to a fixed default when the key was
 * never written. Every setter opens a fresh editor and applies a single key.
 */
package com.evberio.clm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.evberio.clm.core.utils.SharePreferencesUtils;

/**
 * @描述: app缓存配置
 */
public class AppSetting {
	/**
	 * File name passed to SharePreferencesUtils; changing it points every getter at a different
	 * store.
	 */
	private static final String APPLICATION = "Application";
	private static final String ACC_SCREEN_COUNT = "accScreenCount";
	private static final String MAX_SCREEN_COUNT = "maxScreenCount";
	private static final String RECEIVE_PUSH = "receive_push";
	private static final String WIFI_3G_SWITCH = "wifi_3g_switch";
	private static final String VERSION_CODE = "version_code"; // app版本CODE
	private static final String VERSION_NAME = "version_name"; // app版本名称
	private static final String USER_ACCESS_CAPTURE = "user_access_capture"; // 是否允许拍照权限

	private SharedPreferences settings;
	private SharedPreferencesCompat.EditorCompat mEditCompat;
	private static AppSetting instance;

	private AppSetting(Context context) {
		settings = SharePreferencesUtils.getSharedPreferences(context, APPLICATION);
		mEditCompat = SharedPreferencesCompat.EditorCompat.getInstance();
	}

	private AppSetting() {
	}

	/**
	 * Double-checked creation, so only the first caller's context is used and later contexts are
	 * ignored once the instance exists.
	 */
	public static AppSetting getInstance(Context context) {
		if (instance == null) {
			synchronized (AppSetting.class) {
				if (instance == null) {
					instance = new AppSetting(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 保存apk当前界面层数
	 * 
	 * @param accScreenCount
	 */
	public void setAccScreenCount(int accScreenCount) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(ACC_SCREEN_COUNT, accScreenCount);
		editor.apply();
	}
	
	//获取apk当前界面层数
	public int getAccScreenCount() {
		// Returns 0 until setAccScreenCount has been called.
		int accUnitCount = settings.getInt(ACC_SCREEN_COUNT, 0);
		return accUnitCount;
	}
	
	/**
	 * 保存apk显示最大的界面层数
	 * 
	 * @param maxScreenCount
	 */
	public void setMaxScreenCount(int maxScreenCount) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(MAX_SCREEN_COUNT, maxScreenCount);
		editor.apply();
	}
	
	//获取apk当前最大界面层数
	public int getMaxScreenCount() {
		// Returns 0 until setMaxScreenCount has been called.
		int maxScreenCount = settings.getInt(MAX_SCREEN_COUNT, 0);
		return maxScreenCount;
	}

	public void setAccess_capture(boolean access_capture) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(USER_ACCESS_CAPTURE, access_capture);
		mEditCompat.apply(editor);
	}

	public boolean isAccess_catpture() {
		// Capture access counts as not allowed until it is set to true.
		return settings.getBoolean(USER_ACCESS_CAPTURE, false);
	}

	public boolean isReceivePush() {
		// Push counts as on until it is set to false, unlike the other flags, which default to
		// false.
		return settings.getBoolean(RECEIVE_PUSH, true);
	}

	public void setReceivePush(boolean isReceive) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(RECEIVE_PUSH, isReceive);
		mEditCompat.apply(editor);
	}

	public boolean getWifi3gValue() {
		return settings.getBoolean(WIFI_3G_SWITCH, false);
	}

	public void setWifi3gValue(boolean value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(WIFI_3G_SWITCH, value);
		mEditCompat.apply(editor);
	}

	public void setAppVersionCode(int appVersionCode) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(VERSION_CODE, appVersionCode);
		mEditCompat.apply(editor);
	}

	public int getAppVersionCode() {
		// Returns 0 before setAppVersionCode has ever been called.
		return settings.getInt(VERSION_CODE, 0);
	}
}
