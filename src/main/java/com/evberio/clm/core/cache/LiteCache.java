/*
 * Static helpers that store values in a named SharedPreferences file or write string content to
 * files under the app's cache, files and external directories. For preferences, the Java type of
 * the value, or of the default when reading, picks which typed put or get is used. A key must
 * therefore be read back with a default of the same type it was saved with. Reading and writing
 * files is left to FileUtil, using absolute paths built from the Context's directories.
 */
package com.evberio.clm.core.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.core.utils.TypeUtils;

import java.io.File;
import java.util.Set;

/**
 * @描述: 数据缓存
 * @ClassName: LiteCache
 */
public final class LiteCache {

	/**
	 * 将value数据保存到SharedPreferences
	 * 
	 * @param context
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static void savePreferencesValue(Context context, String fileName, String key, Object value) {
		SharedPreferences preferences = SharePreferencesUtils.getSharedPreferences(context, fileName);
		SharedPreferences.Editor editor = preferences.edit();
		// A value whose type matches no branch there adds nothing to the editor, so apply then
		// saves no change for this key.
		putPreferencesKeyValue(editor, key, value);
		editor.apply();
	}

	/**
	 * 获取SharedPreferences中的数据
	 * 
	 * @param context
	 * @param fileName
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static Object getPreferencesValue(Context context, String fileName, String key, Object defValue) {
		SharedPreferences preferences = SharePreferencesUtils.getSharedPreferences(context, fileName);
		Object ret = null;
		// The branch is chosen by the default's type, and the default is converted through its
		// string form. An Integer 5 becomes "5", then Integer.valueOf("5"), so getInt receives 5.
		// A null default, or one of any other type, leaves ret null and reads nothing.
		if (defValue instanceof String) {
			ret = preferences.getString(key, String.valueOf(defValue));
		} else if (TypeUtils.isFloat(defValue)) {
			ret = preferences.getFloat(key, Float.valueOf(String.valueOf(defValue)));
		} else if (TypeUtils.isInt(defValue)) {
			ret = preferences.getInt(key, Integer.valueOf(String.valueOf(defValue)));
		} else if (TypeUtils.isBool(defValue)) {
			ret = preferences.getBoolean(key, Boolean.valueOf(String.valueOf(defValue)));
		} else if (TypeUtils.isLong(defValue)) {
			ret = preferences.getLong(key, Long.valueOf(String.valueOf(defValue)));
		} else if (defValue instanceof Set) {
			// The set's elements are taken to be Strings; the cast is unchecked.
			ret = preferences.getStringSet(key, (Set<String>) defValue);
		}
		return ret;
	}

	/**
	 * 将key-value存储在Editor中
	 * 
	 * @param editor
	 * @param key
	 * @param value
	 */
	@SuppressLint("NewApi")
	public static void putPreferencesKeyValue(SharedPreferences.Editor editor, String key, Object value) {
		// Strings are tested first, so the string "5" is stored as a string, not as an int.
		if (value instanceof String) {
			editor.putString(key, String.valueOf(value));
		} else if (TypeUtils.isFloat(value)) {
			editor.putFloat(key, Float.valueOf(String.valueOf(value)));
		} else if (TypeUtils.isInt(value)) {
			editor.putInt(key, Integer.valueOf(String.valueOf(value)));
		} else if (TypeUtils.isBool(value)) {
			editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
		} else if (TypeUtils.isLong(value)) {
			editor.putLong(key, Long.valueOf(String.valueOf(value)));
		} else if (value instanceof Set) {
			editor.putStringSet(key, (Set<String>) value);
		}
	}

	/**
	 * 获取当前app访问的缓存目录 mnt/sdcard/Android/data/包名/cache/name
	 */
	@SuppressLint("NewApi")
	public static void saveExternalCacheFile(Context context, String name, String content) {
		// getExternalCacheDir is the app-specific cache directory on external storage, and the
		// file called name is placed directly inside it.
		File file = new File(context.getExternalCacheDir(), name);
		FileUtil.writeFile(file.getAbsolutePath(), content);
	}

	/**
	 * 获取缓存目录 /data/data/包名/cache/name
	 */
	public static void saveDataCacheFile(Context context, String name, String content) {
		File file = new File(context.getCacheDir(), name);
		FileUtil.writeFile(file.getAbsolutePath(), content);
	}

	/**
	 * 获取当前app包名目录 /data/data/包名/file/name 但SharedPreferences存储在xml文件夹中
	 */
	public static void savePrivateDataFile(Context context, String name, String content) {
		File file = new File(context.getFilesDir(), name);
		FileUtil.writeFile(file.getAbsolutePath(), content);
	}
	
	/**
	 * 获取数据
	 */
	public static String getPrivateDataFile(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		// The file content is decoded as UTF-8.
		String content = FileUtil.readFile(file.getAbsolutePath(), "UTF-8");
		return content;
	}

	/**
	 * 获取app包名目录文件 mnt/sdcar/Android/data/包名/files/name
	 */
	@SuppressLint("NewApi")
	public static void saveExternalFile(Context context, String name, String content) {
		// Passing null to getExternalFilesDir selects the root of the app's external files
		// directory rather than a typed subdirectory.
		File file = new File(context.getExternalFilesDir(null), name);
		FileUtil.writeFile(file.getAbsolutePath(), content);
	}
}
