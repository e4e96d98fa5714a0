/*
 * Settings screen that shows a fixed list of setting rows built in initItems, plus a logout
 * button. onCreate sets a gray window background and the layout. initView then registers the
 * activity with ActivityManagerUtils and styles the list, and initData binds the adapter and the
 * logout button. Logout goes through a confirmation dialog to exitLogin, which resets
 * ClmMainActivity.IS_EXIT_APPLICATION, clears login data, goes to login and finishes this screen.
 */
package com.evberio.clm.ui.setting.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.setting.adapter.CommonItemAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseStyleActivity {

    private ListView mListView;
    private CommonItemAdapter mAdapter;
    private Button btnExitLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置window背景
        getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.gray))
        );

        setContentView(R.layout.activity_more);
        initView();
        initData();
    }

    private void initView() {
        ActivityManagerUtils.getInstance().addActivity(this);
        mListView = (ListView) findViewById(R.id.common_list);
        btnExitLogin = (Button) findViewById(R.id.btn_exit_login);
        // The list draws no separators and no pressed highlight; separators are requested per row
        // through setShowDivider.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }

    private void initData() {
        setTitleBarTitle(R.string.my_setting);
        mAdapter = new CommonItemAdapter(this, initItems());
        mListView.setAdapter(mAdapter);

        btnExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * 退出登录提示框
     */
    private void showExitDialog() {
        // The listener passed to the alert dialog is the only path from this screen to exitLogin.
        DialogUtil.createAlertDialog(
                this,
                "退出登录",
                getString(R.string.exit_login_tips),
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        exitLogin();
                    }
                });

    }

    /**
     * 退出登录，回退登录界面
     */
    public void exitLogin() {
        // The main screen's static flag is reset before login data is cleared and the login screen
        // is opened.
        ClmMainActivity.IS_EXIT_APPLICATION = false;
        LoginUtils.clearData(this, false);
        LoginUtils.exitLogin(this);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds twelve rows in display order: two rows with setOnOff(true), a spacer, then the named
     * rows, and a trailing spacer. One variable is reused, so each block starts with a new
     * CommonItem; only the offline cache and version rows carry a jump Intent.
     */
    private List<CommonItem> initItems() {
        List<CommonItem> items = new ArrayList<>();
        CommonItem item = new CommonItem();
        item.setId(R.id.setting_push);
        item.setName(getString(R.string.switch_push_title));
        item.setOnOff(true);
        item.setShowDivider(true);
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_wifi_play);
        item.setName(getString(R.string.switch_not_wifi_title));
        // This row has no setShowDivider call, unlike the row above it, and it sits just before
        // the first spacer.
        item.setOnOff(true);
        items.add(item);

        item = new CommonItem();
        // A spacer row: only the space flag is set, with no id or name.
        item.setSpace(true);
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_service_protocol);
        item.setName("服务协议");
        item.setNeedArrow(true);
        item.setShowDivider(true);
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_private_protocol);
        item.setName("隐私政策");
        item.setNeedArrow(true);
        item.setShowDivider(true);
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_cancel_account);
        item.setName("注销账号");
        item.setNeedArrow(true);
        item.setShowDivider(true);
        items.add(item);

        item = new CommonItem();
        // The clear-cache row has neither an arrow nor a jump Intent.
        item.setId(R.id.setting_clear_cache);
        item.setName(getString(R.string.clear_cache_title));
        item.setShowDivider(true);
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_change_pws);
        item.setName(getString(R.string.pwd_change_title));
        item.setShowDivider(true);
        item.setNeedArrow(true);
        items.add(item);

        item = new CommonItem();
        // The row named offline cache uses the setting_feedback id and opens
        // AllCourseDownloadActivity through its Intent.
        item.setId(R.id.setting_feedback);
        item.setName("离线缓存");
        item.setNeedArrow(true);
        item.setShowDivider(true);
        item.setJumpIntent(new Intent(this, AllCourseDownloadActivity.class));
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_online_update);
        item.setName(getString(R.string.online_update));
        item.setShowDivider(true);
        item.setNeedArrow(true);
        items.add(item);

        item = new CommonItem();
        item.setId(R.id.setting_version_info);
        item.setName(getString(R.string.version_info));
        // Version info is the last real row and the only arrow row without a setShowDivider call.
        item.setJumpIntent(new Intent(this, VersionActivity.class));
        item.setNeedArrow(true);
        items.add(item);

        item = new CommonItem();
        item.setSpace(true);
        items.add(item);

        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
