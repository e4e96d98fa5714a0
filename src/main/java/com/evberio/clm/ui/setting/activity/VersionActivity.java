/*
 * Shows the app's version name and app name, lets VersionSettingUtils fill the platform views, and
 * opens the link it returns in a web view when the URL text is tapped.
 */
package com.evberio.clm.ui.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.service.util.VersionSettingUtils;
import com.evberio.clm.service.weight.AlignTextView;

public class VersionActivity extends BaseCommActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_platform_name)
    TextView tvPlatformName;
    @BindView(R.id.tv_platform_info)
    AlignTextView tvPlatformInfo;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the @BindView fields; they stay null until this call, so it must come before the
        // setText calls.
        ButterKnife.bind(this);
        setTitleBar(false, getString(R.string.version_info), null, null, 0, 0, null);
        tvVersionCode.setText("版本号：" + SystemCallUtils.getVersionName(this));
        tvAppName.setText(SystemCallUtils.getAppName(this));
        // The returned url is kept in a field so the click listener reads it at tap time and
        // passes it as the "url" extra.
        url = VersionSettingUtils.setVersionInfoData(mContext, tvPlatformName, ivPhoto, tvUrl, tvPlatformInfo);
        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionActivity.this, BaseWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }
}
