/*
 * Keeps the logged-in user's data across process restarts in two SharedPreferences layers plus an
 * in-memory copy. The "loginUser" file holds userId, account, password and logoUrl. A per-user
 * file named from the userId holds the whole User object, extra properties and the last login
 * date. sLoginUserInfo caches the User and is loaded lazily from the per-user file by
 * getLoginUser; mSync guards it and the lazy setup of sLoginUserConfig. Most methods first call
 * getLoginUser or initLoginUserConfig so that sLoginUserConfig is set before they read it.
 */
package com.evberio.clm.service.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.core.cache.LiteCache;
import com.evberio.util.DateUtil;
import com.evberio.clm.core.utils.PreObjectOperate;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.service.user.entity.User;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/***
 * 账户工具 <br>
 * 包含用户登录后的账号各种操作.
 */
public final class LoginUserUtils {
    private static final String TAG = LoginUserUtils.class.getSimpleName();
    /**
     * Stays null until initLoginUserConfig runs; every read of it must follow that call.
     */
    private static SharedPreferences sLoginUserConfig;
    public static final String LOGIN_DATE = "login_date";
    private static final String LOGIN_USER = "loginUser";
    private static final String USER_INFO = "userInfo";
    /**
     * In-memory copy of the current User; null before the first load and after clearUserInfo.
     */
    private static User sLoginUserInfo;
    private static final Object mSync = new Object();
    private static SharedPreferencesCompat.EditorCompat sEditorCompat = SharedPreferencesCompat.EditorCompat.getInstance();

    private LoginUserUtils() {
    }

    private static SharedPreferences getLoginUserConfig(Context context, String userConfigName) {
        return context.getSharedPreferences(userConfigName, Context.MODE_APPEND);
    }

    public static void createLoginLog(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        // Without a stored userId, the default 0 selects the file "0_userInfo".
        String shareName = makeLoginInfoName(sLoginUserConfig.getLong("userId", 0));
        SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context,
                shareName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOGIN_DATE, DateUtil.sdf6.format(new Date()));
        sEditorCompat.apply(editor);
    }

    public static boolean isCreateLog(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        String shareName = makeLoginInfoName(sLoginUserConfig.getLong("userId", 0));
        SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context,
                shareName);
        String last_login_date = sharedPreferences.getString(LOGIN_DATE, "");
        // True only when the stored string equals the current date formatted with the same sdf6
        // pattern, that is, a login log was already written for that formatted value.
        if (!TextUtils.isEmpty(last_login_date) && DateUtil.sdf6.format(new Date()).equals(
                last_login_date)) {
            return true;
        }
        return false;
    }

    /**
     * 更新当前用户的某一属性.
     *
     * @param key   属性名
     * @param value 属性值
     */
    public static void updateUserProperty(Context c, String key, Object value) {
        synchronized (mSync) {
            initLoginUserConfig(c);
        }
        SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(c,
                makeLoginInfoName(sLoginUserConfig.getLong("userId", 0)));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The property goes both to the per-user file and, by reflection, to the same-named field
        // of the cached User, so cached reads and a later reload agree.
        LiteCache.putPreferencesKeyValue(editor, key, value);
        sEditorCompat.apply(editor);
        synchronized (mSync) {
            ReflectUtils.setFieldValue(sLoginUserInfo, key, value);
        }
    }

    /**
     * 保存用户登陆后完整用户信息
     *
     * @param context
     * @param loginUser
     */
    public static void saveLoginUser(Context context, User loginUser) {
        synchronized (mSync) {
            try {
                initLoginUserConfig(context);
                SharedPreferences.Editor editor = sLoginUserConfig.edit();
                // Only these four values go to the loginUser file; getAccount, getLoginUserId,
                // getPassword and getLogUrl read them from here, not from the User object.
                editor.putLong("userId", loginUser.getUserId())
                        .putString("account", loginUser.getAccount())
                        .putString("password", loginUser.getPassword())
                        .putString("logoUrl",loginUser.getLogoUrl());
                sLoginUserInfo = loginUser;
                // The whole User is stored in the per-user file keyed by its userId, which
                // getLoginUser later reads back. Because apply runs after this call, if it throws
                // one of the caught exceptions the loginUser entries are not written, although
                // sLoginUserInfo already points at loginUser.
                PreObjectOperate.save(context, makeLoginInfoName(loginUser.getUserId()), User.class,
                        loginUser, false);
                sEditorCompat.apply(editor);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public static void saveLoginUserInfo(Context context, Map<String, Object> maps) {
        synchronized (mSync) {
            if (sLoginUserInfo != null) {
                if (maps != null && !maps.isEmpty()) {
                    SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context,
                            makeLoginInfoName(sLoginUserInfo.getUserId()));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Set<Map.Entry<String, Object>> entrySet = maps.entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Reaching this key ends the method at once: the editor is never applied,
                        // so entries put earlier in the loop are not saved, while their reflective
                        // field updates on the cached User remain.
                        if ("OrgPortraitCategory".equals(key)) {
                            return;
                        }
                        // Any exception from the reflective set is swallowed, so such a key is
                        // still written to the preferences below.
                        try {
                            ReflectUtils.setFieldValue(sLoginUserInfo, key, value);
                        } catch (Exception e) {
                        }
                        LiteCache.putPreferencesKeyValue(editor, key, value);
                    }
                    sEditorCompat.apply(editor);
                }
            }
        }
    }

    public static User getLoginUser(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
            // Loads once: after the first successful read, the cached object is returned without
            // consulting the files again until clearUserInfo resets it.
            if (sLoginUserInfo == null) {
                long userId = sLoginUserConfig.getLong("userId", 0);
                sLoginUserInfo = PreObjectOperate.get(context, makeLoginInfoName(userId), User.class, false);
            }
            return sLoginUserInfo;
        }
    }

    private static String makeLoginInfoName(long userId) {
        return userId + "_userInfo";
    }

    private static void initLoginUserConfig(Context context) {
        if (sLoginUserConfig == null) {
            sLoginUserConfig = getLoginUserConfig(context, "loginUser");
        }

    }

    public static String getAccount(Context context) {
        // Called for its side effect of initializing sLoginUserConfig; the returned User is
        // unused.
        getLoginUser(context);
        return sLoginUserConfig.getString("account", "");
    }

    public static long getLoginUserId(Context context) {
        getLoginUser(context);
        return sLoginUserConfig.getLong("userId", 0L);
    }


    /**
     * 得到登录用户的访问票据
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        getLoginUser(context);
        synchronized (mSync) {
            // Reads the token from the cached User under the lock; isAlreadyLogin treats an empty
            // token as logged out.
            return sLoginUserInfo.getToken();
        }
    }

    /**
     * 得到登录用户的公司ID
     *
     * @param context
     * @return
     */
    public static long getCmpId(Context context) {
        getLoginUser(context);
        return sLoginUserInfo.getCmpId();
    }

    /**
     * 得到登录用户的公司名
     *
     * @param context
     * @return
     */
    public static String getCmpName(Context context) {
        getLoginUser(context);
        return sLoginUserInfo.getCmpName();
    }

    /**
     * 得到登录用户的真实姓名
     *
     * @param context
     * @return
     */
    public static String getFullName(Context context) {
        getLoginUser(context);
        return sLoginUserInfo.getFullName();
    }

    /**
     * 得到用户密码
     *
     * @param context
     * @return
     */
    public static String getPassword(Context context) {
        getLoginUser(context);
        return sLoginUserConfig.getString("password", "");
    }

    /**
     * 清除登录用户的信息
     *
     * @param context
     */
    public static void clearUserInfo(Context context) {
        synchronized (mSync) {
            if (sLoginUserInfo != null) {
                // Clears the per-user file only; the loginUser file keeps userId, account and
                // password, so a later getLoginUser reads the now empty per-user file for the same
                // id.
                SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context,
                        makeLoginInfoName(sLoginUserInfo.getUserId()));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                sEditorCompat.apply(editor.clear());
                sLoginUserInfo = null;
            }
        }
    }

    /**
     * 清除登录用户的密码
     */
    public static void clearPassword() {
        synchronized (mSync) {
            // A non-null cached user implies sLoginUserConfig is set, since every path that
            // assigns sLoginUserInfo runs initLoginUserConfig first; the password is blanked in
            // both the file and the cached User.
            if (sLoginUserInfo != null) {
                SharedPreferences.Editor editor = sLoginUserConfig.edit();
                editor.putString("password", "");
                sLoginUserInfo.setPassword("");
                sEditorCompat.apply(editor);
            }
        }
    }

    /**
     * 得到用户的头像路径
     *
     * @param context
     * @return
     */
    public static String getLogUrl(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        return sLoginUserConfig.getString("logoUrl", "");
    }

    public static boolean getLoginUserAccessCapture(Context context) {
        return false;
    }

    public static void setLoginUserAccessCapture(Context context, boolean accessCapture) {
    }

    public static boolean isAlreadyLogin(Context context) {
        // Depends on getToken, so it reflects the cached User's token, not anything in the
        // loginUser file.
        return !TextUtils.isEmpty(getToken(context));
    }

}
