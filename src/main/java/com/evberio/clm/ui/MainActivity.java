/*
 * On creation it stores the push api key, stores itself in QidaApplication.mainActivity and
 * restarts its own intent aimed at ClmMainActivity, then finishes. setTab reaches ClmMainActivity
 * through a new intent.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;

/**
 * 旧版主界面的入口。旧页面仍以它为跳转目标，它把收到的 Intent(含附加数据)转交给
 * 当前的主界面 {@link ClmMainActivity} 后关闭自己。
 */
public class MainActivity extends Activity {

    /**
     * 推送服务的 api key，取自应用 meta-data "api_key"(未配置时为 null)
     */
    public static String pushKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pushKey is static, so each launch refreshes it, and it is null when the meta-data is
        // absent.
        pushKey = readPushKey(this);
        QidaApplication.mainActivity = this;
        // Copying the incoming intent keeps its action, data and extras; setClass replaces only
        // the target component.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ClmMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 旧页面(ui.HomeActivity)切换主界面标签页：当前主界面 ClmMainActivity 按 LoginUtils.TYPE
     * (0 首页, 1 任务)选页，这里把它带回前台并交给它 index；tag 是旧 TabHost 的标签名，当前主界面不用。
     */
    public void setTab(int index, String tag) {
        Intent intent = new Intent(this, ClmMainActivity.class);
        intent.putExtra(LoginUtils.TYPE, index);
        // If ClmMainActivity is already in the task, CLEAR_TOP finishes the activities above it.
        // SINGLE_TOP then hands this intent to that existing instance instead of creating a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 应用 meta-data "api_key"：推送服务的 api key(未配置时为 null)
     */
    public static String readPushKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.getString returns null when the key is missing or holds a value that is
                // not a string.
                return info.metaData.getString("api_key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 读取失败时保持 null
        }
        return null;
    }
}
