/*
 * Static helpers that start the login-module screens, each building an explicit Intent for one
 * activity and launching it from the given context; only the reset-password screen gets extras.
 */
package com.evberio.clm.ui.login;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.login.activity.AccountKickHintActivity;
import com.evberio.clm.ui.login.activity.ForgetPwdActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.ResetPwdActivity;
import com.evberio.clm.ui.login.activity.TryoutActivity;

/**
 * 登录模块UI封装
 */
public class LoginUiHelp {

    /**
     * Keys under which openResetPwdActivity stores the verification type and the account.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ACCOUNT = "account";


    /**
     * 打开重置密码
     */
    public static void openResetPwdActivity(Context context, String type, String account) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    /**
     * 打开找回密码界面
     */
    public static void openForgetPwdActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    public static final String EXTRA_IS_FROM_TAB = "is_from_tab";

    public static void openTryoutActivity(Context context) {
        Intent intent = new Intent(context, TryoutActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginActivity(Context context) {
        // No flags, so the login screen is pushed onto the caller's current task above the
        // existing screens.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 被踢提示
     */
    public static void openAccountKickHintActivity(Context context) {
        Intent intent = new Intent(context, AccountKickHintActivity.class);
        // NEW_TASK lets this start from a non-activity context such as the application context,
        // where a plain start would throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
