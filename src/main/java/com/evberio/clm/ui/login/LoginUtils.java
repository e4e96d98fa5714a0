/*
 * Holds the app's login state: the persisted "isLogin" preference decides whether callers reach
 * their target screen or the login screen, and clearData tears down session state on logout or
 * kick. Static fields keep the last requested target, its payload and a cached login flag.
 */
package com.evberio.clm.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.baidu.android.pushservice.PushManager;
import com.lzy.okgo.OkGo;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.download.DownloadTaskManager;
import com.evberio.util.PrefeUtil;

import java.io.Serializable;

/**
 * 登陆跳转管理
 */

public final class LoginUtils {
    /**
     * Last target activity and payload passed to loginJudge, kept after the call; clearData resets
     * both to null.
     */
    public static Class<?> objectActivity;
    public static Object objectData;
    public static Context context;
    /**
     * DATA is the extra key for loginJudge's payload.
     */
    public static String DATA = "1001", TYPE = "1002";

    /**
     * Cached copy of the preference flag, refreshed only by loginJudge, startLogin's not-logged-in
     * branch and clearData.
     */
    public static boolean isLogin = false;


    /**
     * 退出登陆
     *
     * @param context
     */
    public static void exitLogin(final Context context) {
        ThreadUtils.executeSlaveThread(new Runnable() {

            @Override
            public void run() {
                LoginUtils.startNewLoginActivity(context);
            }
        });
    }

    private static void startNewLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, so the login screen is
        // left alone and back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    /**
     * 登陆判断跳转,(是否登录)
     *
     * @param context
     * @param objects
     * @param objectsData
     */
    public static void loginJudge(Context context, Class<?> objects, Object objectsData) {
        objectActivity = objects;
        LoginUtils.context = context;
        objectData = objectsData;

        isLogin = isLogin(context);
        if (isLogin && objects != null) {
            Intent intent = new Intent(context, objects);
            if (objectsData != null) {
                // Serializable is checked first, so a payload implementing both uses that
                // overload; one implementing neither is silently dropped and the target starts
                // without extras.
                if (objectsData instanceof Serializable) {
                    intent.putExtra(DATA, (Serializable) objectsData);
                } else if (objectsData instanceof Parcelable)
                    intent.putExtra(DATA, (Parcelable) objectsData);
            }
            context.startActivity(intent);
            isLogin = true;
        } else if (isLogin && objects == null) {
            isLogin = true;
        } else {
            // Not logged in: the target is not opened, and the login screen is pushed on the
            // current task without flags.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            isLogin = false;
        }
    }

    public static boolean isLogin(Context context) {
        // A missing preference defaults to false, so a fresh install reads as logged out.
        return (boolean) SharedPreferencesUtils.get(context, "isLogin", false);
    }

    public static void clearData(Context context, boolean isOut) {
        //如果是过期退出不调登录退出的接口
        if (!isOut) {
            // The logout request gets a null callback, so its result is not observed.
            UserBizImpl.getInstance().logout(null);
        }
        Context appContext = context.getApplicationContext();
        OkGo.getInstance().cancelAll();//退出所有请求
        PrefeUtil.clearUserAuthInfo();
        DownloadTaskManager.getInstance(appContext).pauseAllDownload();
        LoginUserUtils.clearUserInfo(appContext);
        PushManager.stopWork(appContext);//关闭推送

        objectActivity = null;
        objectData = null;
        isLogin = false;
        SharedPreferencesUtils.remove(QidaApplication.getInstance(), "company_id");
        SharedPreferencesUtils.remove(QidaApplication.getInstance(), "isLogin");
        SharedPreferencesUtils.remove(QidaApplication.getInstance(), "token");

        // 用户信息清理
        CacheUtils.deleteUserInfo(context);
        //收件箱数量清理
        CacheUtils.deleteMessageNumber(context);
    }


    /**
     * 统一登录方法
     *
     * @param context
     * @return 是否已经登录
     */
    public static boolean startLogin(Context context) {
        // This local flag shadows the static isLogin; the static field is set only to false here,
        // never to true.
        boolean isLogin = (boolean) SharedPreferencesUtils.get(context, "isLogin", false);
        if (!isLogin) {//没登录，跳转到登录页面
            startNewLoginActivity(context);
            LoginUtils.isLogin = false;
        }
        return isLogin;
    }
}
