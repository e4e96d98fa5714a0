package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evberio.clm.ui.home.activity.ClmMainActivity;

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
        pushKey = readPushKey();
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ClmMainActivity.class);
        startActivity(intent);
        finish();
    }

    private String readPushKey() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("api_key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 读取失败时保持 null
        }
        return null;
    }
}
