/*
 * Wraps one private SharedPreferences file named "Application" behind an eagerly created
 * singleton. All writes go through a single shared Editor and each setter commits at once. It
 * stores login fields, flags, Baidu push binding values and feedback text as plain entries.
 * Account and search lists are kept as "|"-separated strings, newest first and de-duplicated, and
 * configs as "key,value|key,value". Discussion counts are kept as one ";"-terminated "id:count;"
 * string.
 */
package com.evberio.clm.bo;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.dto.KeyValue;
import com.evberio.clm.dto.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户偏好信息类
 * 
 */
public class PreferencesManager {

	/**
	 * 用户帐号
	 */
	private static final String USER_ACCOUNT = "user_account";
	/**
	 * 用户名称
	 */
	private static final String USER_NAME = "user_name";
	/**
	 * 用户认证状态
	 */
	private static final String IS_AUTH = "is_auth";
	/**
	 * 用户头衔
	 */
	private static final String USER_TITLE = "user_title";
	private static final String USER_ID = "user_id";
	/**
	 * 用户令牌
	 */
	private static final String USER_TOKEN = "user_token";
	/**
	 * 用户密码
	 */
	private static final String USER_PASSWORD = "user_password";
	/**
	 * 用户是否自动登陆
	 */
	private static final String USER_AUTOLOGIN = "user_autologin";
	/**
	 * 用户流量访问
	 */
	private static final String USER_ACCESS_CAPTURE = "user_access_capture";

	/**
	 * 百度用户ID
	 */
	private static final String BAIDU_USER_ID = "baidu_user_id";
	/**
	 * 百度应用ID
	 */
	private static final String BAIDU_APP_ID = "baidu_app_id";

	/**
	 * 百度推送频道ID
	 */
	private static final String BAIDU_CHANNEL_ID = "baidu_channel_id";

	/**
	 * 帐号列表
	 */
	private static final String ACCOUNT_LIST = "account_list";

	/**
	 * 历史搜索记录
	 */
	private static final String SEARCH_HISTORY_KEY = "search_history";

	private static final int DEFAULT_RECORD_ID = 10000;

	/**
	 * 程序
	 */
	private static final String APPLICATION = "Application";
	private SharedPreferences settings;
	/**
	 * A single Editor is reused across calls. commit() writes synchronously, so every setter
	 * blocks until the change is stored.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * QidaApplication.instance must already be set when this class loads, because the static
	 * instance is built during class initialisation.
	 */
	private PreferencesManager() {
		settings = QidaApplication.instance.getSharedPreferences(
				APPLICATION, Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	private static PreferencesManager instance = new PreferencesManager();

	public static PreferencesManager getInstance() {
		return instance;
	}

	/**
	 * WIFI开关
	 */
	private static final String WIFI_3G_SWITCH = "wifi_3g_switch";

	/**
	 * 课程观看位置标签->id前缀
	 */
	private final static String RECORD_ID = "play_record_id";

	private static final String DISCUSSCOUNT = "discuss_count";

	/**
	 * 将当前课程评论总数写入
	 * 
	 * @param idResource
	 * @param value
	 */
	public void putCourseDiscussTotal(String idResource, int value) {
		// Entries look like "12:5;34:8;". Prepending ";" to both the text and the search term
		// means only a whole id at an entry start matches. The match index in the prefixed text
		// equals the entry's start in mtemp: ";34:" is found at 5, where "34" begins.
		String mtemp = settings.getString(DISCUSSCOUNT, "");
		int pos = (";" + mtemp).indexOf(";" + idResource + ":");
		if (pos >= 0) {
			// start points at the ':'; for id 34 in "12:5;34:8;" it is 7, and the scan finds the
			// ';' at 9.
			int start = pos + idResource.length();
			int end = 0;
			for (int i = start; i < mtemp.length(); i++) {
				if (mtemp.charAt(i) == ';') {
					end = i;
					break;
				}
			}
			StringBuffer sb = new StringBuffer();
			sb.append(mtemp);
			// Removes the old entry including its ';' (here 5 to 10, leaving "12:5;"). The new
			// value is then appended, so value 10 gives "12:5;34:10;". Every entry is written with
			// a trailing ';', which the scan relies on.
			sb.delete(pos, end + 1);
			mtemp = sb.toString();
		}
		mtemp += idResource + ":" + value + ";";
		System.out.println("当前DISCUSSCOUNT的值是" + mtemp);
		editor.putString(DISCUSSCOUNT, mtemp);
		editor.commit();
	}

	/**
	 * 获取课程评论总数
	 * 
	 * @param idResource
	 * @return
	 */
	public int getCourseDiscussTotal(String idResource) {
		// Returns -1 when the id has no entry. A stored text between ':' and ';' that is not an
		// integer makes parseInt throw NumberFormatException.
		String mtemp = settings.getString(DISCUSSCOUNT, "");
		int pos = (";" + mtemp).indexOf(";" + idResource + ":");
		if (pos >= 0) {
			int start = pos + idResource.length();
			int end = 0;
			for (int i = start; i < mtemp.length(); i++) {
				if (mtemp.charAt(i) == ';') {
					end = i;
					break;
				}
			}
			LogUtils.i("mtemp;;" + mtemp);
			// Skips the ':' at start, so in "12:5;34:8;" id 34 reads substring(8, 9) = "8".
			String value = mtemp.substring(start + 1, end);
			int discuss_count = Integer.parseInt(value);
			return discuss_count;
		} else {
			return -1;
		}
	}

	/**
	 * 获取当前登录User
	 * 
	 * @return User User
	 */
	protected User getUser() {
		// Missing keys fall back to null strings, false flags and user id 0.
		User user = new User();
		user.setAccount(settings.getString(USER_ACCOUNT, null));
		user.setPassword(settings.getString(USER_PASSWORD, null));
		user.setAutoLogin(settings.getBoolean(USER_AUTOLOGIN, false));
		user.setName(settings.getString(USER_NAME, null));
		user.setAuth(settings.getBoolean(IS_AUTH, false));
		user.setTitle(settings.getString(USER_TITLE, null));
		user.setmUserId(settings.getLong(USER_ID, 0));
		user.setToken(settings.getString(USER_TOKEN, null));

		return user;
	}

	/**
	 * 保存登录信息
	 * 
	 * @param user
	 */
	public void setUser(User user) {
		// All eight login fields are written and committed together.
		editor.putString(USER_ACCOUNT, user.getAccount());
		editor.putString(USER_PASSWORD, user.getPassword());
		editor.putBoolean(USER_AUTOLOGIN, user.isAutoLogin());
		editor.putString(USER_NAME, user.getName());
		editor.putLong(USER_ID, user.getmUserId());
		editor.putString(USER_TITLE, user.getTitle());
		editor.putString(USER_TOKEN, user.getToken());
		editor.putBoolean(IS_AUTH, user.isAuth());
		editor.commit();
	}

	/**
	 * 点击设置中的清除流量提示时候如果点击取消为false
	 * 
	 * @param value
	 */
	protected void setAccess_capture(boolean value) {
		editor.putBoolean(USER_ACCESS_CAPTURE, value);
		editor.commit();
	}

	/**
	 * 获取点击设置中的清除流量提示时候如果点击取消为false是哪个值
	 * 
	 * @return
	 */
	public boolean isAccess_catpture() {
		return settings.getBoolean(USER_ACCESS_CAPTURE, false);
	}

	/**
	 * 获取WIFI开关键值
	 * 
	 * @return
	 */
	public boolean getWifi3gValue() {
		return settings.getBoolean(WIFI_3G_SWITCH, false);
	}

	/**
	 * 设置WIFI开关键值
	 * 
	 * @param value
	 */
	public void setWifi3gValue(boolean value) {
		editor.putBoolean(WIFI_3G_SWITCH, value);
		editor.commit();
	}

	/**
	 * 添加相应的configkey和配置
	 * 
	 * @param key
	 * @param attrs
	 */
	public void setByKey(String key, List<KeyValue> attrs) {
		// A null or empty list returns early and leaves any existing value under the key
		// untouched.
		if (attrs == null || attrs.size() == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < attrs.size(); i++) {
			KeyValue attr = attrs.get(i);
			sb.append(attr.getKey()).append(",").append(attr.getValue());
			if (i != attrs.size() - 1) {
				sb.append("|");
			}
		}
		editor.putString(key, sb.toString());
		editor.commit();
	}

	/**
	 * 设置反馈内容
	 * 
	 * @param content
	 */
	public void setFeedbackContent(String content) {
		editor.putString(FEEDBACK_CONTENT, content);
		editor.commit();
	}

	/** 反馈内容 */
	private static final String FEEDBACK_CONTENT = "feedback_content";

	public String getFeedbackContent() {
		return settings.getString(FEEDBACK_CONTENT, null);
	}

	/**
	 * 获取相应key的配置
	 * 
	 * @param key
	 * @return
	 */
	public List<KeyValue> getByKey(String key) {
		String value = settings.getString(key, null);

		if (value == null) {
			return null;
		} else {
			List<KeyValue> attrs = new ArrayList<KeyValue>();
			// Each entry must contain a comma, which setByKey always writes; otherwise proStrs[1]
			// throws ArrayIndexOutOfBoundsException. The -1 limit keeps an empty value, so "k,"
			// yields value "".
			String[] attrStrs = value.split("\\|");
			for (String attrStr : attrStrs) {
				KeyValue attr = new KeyValue();
				String[] proStrs = attrStr.split(",", -1);
				attr.setKey(proStrs[0]);
				attr.setValue(proStrs[1]);

				attrs.add(attr);
			}
			return attrs;
		}
	}

	/**
	 * 获取全部的称呼
	 * 
	 * @return
	 */
	public String[] getAccounts() {
		return this.getValuesByKey(ACCOUNT_LIST);
	}

	/**
	 * 设置用户上次登录帐号
	 * 
	 * @param account
	 */
	public void addAccount(String account) {
		this.addKeyAndValue(ACCOUNT_LIST, account);
	}

	/**
	 * 删除指定账号
	 * 
	 * @param account
	 */
	public void deleteAccount(String account) {
		// Rebuilds the list without the given account. Removing the last element leaves a trailing
		// "|", as in "a|" from ["a","b"]; split drops it, so the list reads back as ["a"].
		// Removing every account stores "", which getValuesByKey reports as null.
		String[] strs = this.getValuesByKey(ACCOUNT_LIST);

		if (strs != null) {
			StringBuffer sb = new StringBuffer();
			String temp;

			for (int i = 0; i < strs.length; i++) {
				temp = strs[i];
				if (!account.equals(temp)) {
					sb.append(temp);
					if (i != strs.length - 1) {
						sb.append("|");
					}
				}
			}

			editor.putString(ACCOUNT_LIST, sb.toString());
			editor.commit();
		}
	}

	/**
	 * 获取搜索历史记录
	 * 
	 * @return
	 */
	public String[] getSearchHistorys() {
		return this.getValuesByKey(SEARCH_HISTORY_KEY);
	}

	/**
	 * 添加搜索历史记录
	 * 
	 * @param keyword
	 */
	public void addSearchHistory(String keyword) {
		this.addKeyAndValue(SEARCH_HISTORY_KEY, keyword);
	}

	/**
	 * 获得相应key的values
	 * 
	 * @param key
	 * @return
	 */
	public String[] getValuesByKey(String key) {
		String[] strs = null;
		String value = settings.getString(key, null);

		// An empty string is treated like a missing key, so callers get null rather than an empty
		// array and must check for it.
		if (value != null && !"".equals(value)) {
			strs = value.split("\\|");
		}

		return strs;
	}

	/**
	 * 清空并且添加
	 * 
	 * @param key
	 * @param value
	 */
	public void cleanAndAdd(String key, String value) {
		// Overwrites the whole stored value, so passing one item replaces an entire "|" list.
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获取对应Key的值
	 * 
	 * @param key
	 * @return
	 */
	public String getValue(String key) {
		// Returns "" for a missing key, unlike getValuesByKey, which returns null.
		return settings.getString(key, "");
	}

	/**
	 * 添加KEY和值
	 * 
	 * @param key
	 * @param value
	 */
	public void addKeyAndValue(String key, String value) {
		// The new value goes first, and any older copy of it is dropped from the rest. Adding "b"
		// to "a|b|c" gives "b|a|c".
		String[] strs = this.getValuesByKey(key);
		StringBuffer sb = new StringBuffer();

		if (strs == null) {
			sb.append(value);
		} else {
			sb.append(value);
			sb.append("|");

			String temp;
			int num = 0; // 记录有效的个数

			for (int i = 0; i < strs.length; i++) {
				temp = strs[i];
				// Caps the account list. Once four older accounts are kept, num is 4 and the loop
				// stops, so at most five accounts are stored: six old ones plus "x" give
				// "x|a|b|c|d|". The trailing "|" is dropped on read. Search history has no cap.
				if (ACCOUNT_LIST.equals(key) && num > 3) {
					break;
				}
				if (!value.equals(temp)) {
					num++;
					sb.append(temp);

					if (i != strs.length - 1) {
						sb.append("|");
					}
				}
			}
		}

		editor.putString(key, sb.toString());
		editor.commit();
	}

	/**
	 * 清空搜索历史
	 */
	public void cleanHistory() {
		// Removing the key makes getSearchHistorys return null.
		editor.remove(SEARCH_HISTORY_KEY);
		editor.commit();
	}

	/**
	 * 清空用户相关的偏好信息
	 */
	public void clean() {
		// Only the two flags are reset; account, password, token and the other user fields stay
		// stored.
		editor.putBoolean(USER_ACCESS_CAPTURE, false);
		editor.putBoolean(USER_AUTOLOGIN, false);
		editor.commit();
	}


	/**
	 * 获得百度channelId.
	 * 
	 * @return
	 */
	public String getBaiduChannelId() {
		return settings.getString(BAIDU_CHANNEL_ID, "");
	}

	/**
	 * 获取百度用户ID
	 * 
	 * @return
	 */
	public String getBaiduUserId() {
		return settings.getString(BAIDU_USER_ID, "");
	}

	/**
	 * 注册百度推送信息
	 * 
	 * @param appId
	 * @param channelId
	 * @param userId
	 */
	public void setBaiduPushBindInfo(String appId, String channelId,
			String userId) {
		// All three push values are committed together. The channel and user ids read back as ""
		// when never set.
		editor.putString(BAIDU_APP_ID, appId);
		editor.putString(BAIDU_CHANNEL_ID, channelId);
		editor.putString(BAIDU_USER_ID, userId);
		editor.commit();
	}
}
