/*
 * Builds the settings-style "more" list from CommonItem rows: spacers, rows that open other
 * activities, a wifi-only switch, a cache-clearing row showing the user's cache size, and an
 * update row. The list is built in init and rebuilt on every onResume, so the cache size and the
 * optional capture-card rows follow the current state. The adapter is also stored in
 * QidaApplication.commonItemAdapter. When the preferences grant capture access, the capture rows
 * are added and MkxServer is authenticated if it reports that it is not yet.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.maketion.uploadSdk.MkxBackAuth;
import cn.maketion.uploadSdk.MkxServer;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.QidaApplication;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CommonItem;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.ui.adapter.CommonItemAdapter;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述：更多Activity 文件名称：MoreActivity.java
 */
public class MoreActivity extends Activity {

    private static final String TAG = "MoreActivity";
    private ListView mMoreList;
    private CommonItemAdapter mAdapter;
    /**
     * Cache row from the latest initItems call; replaced on each rebuild.
     */
    CommonItem mItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        setContentView(R.layout.ic_tab_more);
        init();

        UiUtil.enabledBackButton(this);
    }

    private void init() {
        UiUtil.setTitle(this, getResources().getString(R.string.more));
        mMoreList = (ListView) findViewById(R.id.common_list);
        // The adapter must exist before initItems runs, because initItems hands the cache row to
        // it.
        mAdapter = new CommonItemAdapter(this, null);
        List<CommonItem> allItem = initItems();
        mAdapter.setItems(allItem);
        mMoreList.setAdapter(mAdapter);
        QidaApplication.commonItemAdapter = mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding here reads the cache size and capture access again each time the screen
        // returns.
        List<CommonItem> allItem = initItems();
        mAdapter.setItems(allItem);
        mAdapter.notifyDataSetChanged();
        mAdapter.refreshCacheSize();
        MobclickAgent.onPageStart("MoreActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreActivity");
    }

    /**
     * Row order is fixed: spacer, live, the optional capture rows, spacer, wifi switch, cache row,
     * spacer, update, feedback, version info.
     */
    private List<CommonItem> initItems() {
        List<CommonItem> items = new ArrayList<CommonItem>();

        CommonItem commonItem0 = new CommonItem();
        commonItem0.setSpace(true);
        items.add(commonItem0);

        CommonItem commonItem1 = new CommonItem();
        commonItem1.setName("直播");
        commonItem1.setNeedArrow(true);
        commonItem1.setTargetClass(LiveActivity.class);
        items.add(commonItem1);

        showCaptureCard(items);

        CommonItem commonItem3 = new CommonItem();
        commonItem3.setSpace(true);
        items.add(commonItem3);

        CommonItem commonItem4 = new CommonItem();
        commonItem4.setName("仅在wifi环境观看/下载");
        commonItem4.setOnOff(true);
        items.add(commonItem4);

        CommonItem commonItem5 = new CommonItem();
        commonItem5.setId(789);
        commonItem5.setName("清除下载内容");
        commonItem5.setValue(UserManager.getInstance().getUser().getLocalCacheSizeStr());
        items.add(commonItem5);
        mItem = commonItem5;
        // The adapter is given the new cache row on every rebuild.
        mAdapter.setCacheItem(commonItem5);

        CommonItem commonItem51 = new CommonItem();
        commonItem51.setSpace(true);
        items.add(commonItem51);

        CommonItem commonItem6 = new CommonItem();
        commonItem6.setId(987);
        commonItem6.setName("在线更新");
        commonItem6.setNeedArrow(true);
        items.add(commonItem6);

        CommonItem commonItem7 = new CommonItem();
        commonItem7.setName("意见反馈");
        commonItem7.setNeedArrow(true);
        commonItem7.setTargetClass(FeedbackActivity.class);
        items.add(commonItem7);

        CommonItem commonItem92 = new CommonItem();
        commonItem92.setName("版本信息");
        commonItem92.setTargetClass(VersionActivity.class);
        commonItem92.setNeedArrow(true);
        items.add(commonItem92);

        return items;
    }

    /* 根据是否有权限显示拍拍名片 */
    private static final String key = "YOUR_MKX_KEY";
    private static final String secure = "YOUR_MKX_SECURE";
    private static final String name = "www";

    /**
     * Adds a spacer and the capture-card row only when PreferencesManager grants capture access.
     * Authentication starts only if the server is not yet authenticated, and its callback only
     * logs success (errCode 0) or the error message.
     */
    private void showCaptureCard(List<CommonItem> items) {
        boolean accessCapture = PreferencesManager.getInstance().isAccess_catpture();
        if (accessCapture) {
            CommonItem commonItem11 = new CommonItem();
            commonItem11.setSpace(true);
            items.add(commonItem11);

            CommonItem commonItem1 = new CommonItem();
            commonItem1.setName("拍拍名片，申请试用");
            commonItem1.setNeedArrow(true);
            commonItem1.setTargetClass(ConfirmationActivity.class);
            items.add(commonItem1);

            MkxServer server = MkxServer.getServer(getApplication());
            if (!server.isAuth()) {
                server.auth(key, secure, name, new MkxBackAuth() {

                    @Override
                    public void onBack(int errCode, String errMsg) {
                        if (errCode == 0) {
                            LogUtils.i("脉可寻初始化验证成功");
                        } else {
                            LogUtils.i("脉可寻初始化验证失败" + errMsg);
                        }

                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        // Clears the reload listener only if this activity still holds it.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

}
