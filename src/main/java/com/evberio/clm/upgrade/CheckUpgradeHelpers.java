/*
 * Handles the response to the version check. onSuccess saves the force-update flag, splits the
 * server version id, and shows an update dialog when SystemCallUtils.isUpdateApp accepts the
 * package and the code is newer; otherwise it sends an up-to-date message to the optional
 * callback. Failures pass the server's message to that callback. Accepting the dialog opens the
 * version path with an ACTION_VIEW intent. In force-update mode the dialog cannot be cancelled,
 * and dismissing it without accepting finishes the activity.
 */
package com.evberio.clm.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.util.PrefeUtil;

import java.lang.ref.WeakReference;

/**
 * 检查更新时候，对响应的UI处理
 */

public class CheckUpgradeHelpers implements ResponseCallback<VersionBean> {
    /**
     * Held weakly so that a pending request does not keep the activity from being collected; get()
     * may later return null.
     */
    private WeakReference<Context> mContext;
    private ApkUpgradeManager mApkUpgradeManager;
    private ParamCallback<String> mCallback;
    private CustomDialog mUpdateTipsDialog;
    private int mVersionCode;
    /**
     * Stays true until the confirm button is pressed. In force-update mode the dismiss listener
     * finishes the activity while it is still true.
     */
    private boolean cancleUpdate = true;

    public CheckUpgradeHelpers(ApkUpgradeManager manager, Context context, ParamCallback<String> callback) {
        mContext = new WeakReference<>(context);
        mApkUpgradeManager = manager;
        mCallback = callback;
    }

    void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    final public void onSuccess(Response<VersionBean> result) {
        final VersionBean version = result.getValues();
        //设置强制更新全局变量
        if (version != null) {
            // Saved before parsing; showNewTips reads the flag back through PrefeUtil.
            PrefeUtil.setForceUpdate(version.getUpdateType());
        }
        try {
            // A null payload produces neither a dialog nor a callback.
            if (version != null) {
                // The version id is split as package-code, so "pkg-42" gives package "pkg" and
                // code 42. A missing part or a non-numeric code throws, and the catch below drops
                // the response with no callback.
                String[] versionAarray = version.getVersionId().split("-");
                String appPackage = versionAarray[0];
                int versionCode = Integer.valueOf(versionAarray[1]);
                // With installed code 41 and server code 42 the dialog is shown; equal codes give
                // the up-to-date message.
                if (SystemCallUtils.isUpdateApp(appPackage) && versionCode > mVersionCode) {
                    onHaveUpgrade(version);
                } else {
                    if (mCallback != null) {
                        mCallback.onCallback("当前已是最新版本！");
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFailure(int resultCode, String resultMsg) {
        if (mCallback != null) {
            mCallback.onCallback(resultMsg);
        }
    }

    /**
     * 有新版本
     *
     * @param newVersion 新版本信息
     */
    protected void onHaveUpgrade(VersionBean newVersion) {
        showNewTips(newVersion);
    }

    /**
     * 根据版本类型展示升级提示
     *
     * @param version 版本信息
     */
    private void showNewTips(final VersionBean version) {
        Context context = mContext.get();
        // The context passed to checkUpgrade must be an Activity because of this cast; an activity
        // that is finishing gets no dialog.
        if (context != null && !((Activity) context).isFinishing()) {
            // Built once per helper, including its title and dismiss handling; later calls only
            // refresh the content and buttons.
            if (mUpdateTipsDialog == null) {
                mUpdateTipsDialog = new CustomDialog(context);
                mUpdateTipsDialog.setContentGravity(CustomDialog.Gravity.LEFT);
                mUpdateTipsDialog.setTitle(R.string.new_update_tips_title);
                if (PrefeUtil.getForceUpdate()) {
                    mUpdateTipsDialog.setCancelable(false); //back键是否会关闭dialog
                    mUpdateTipsDialog.setTitle(R.string.new_update_tips_title_forceupdate);
                    mUpdateTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (cancleUpdate) { //取消更新按钮的点击状态是否为true
                                ((Activity) mContext.get()).finish(); //作为强制更新使用，更新弹窗必须显示，否则关闭应用
                            }
                        }
                    });
                }
            }
            mUpdateTipsDialog.setContent(version.getContent());
            mUpdateTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // Cleared before startUpgrade, so a dismissal after accepting does not finish
                    // the activity.
                    cancleUpdate = false;
                    startUpgrade(version);
                }
            });
            // Force-update mode gets no decline button, so accepting is the only way out other
            // than closing the app.
            if (!PrefeUtil.getForceUpdate()) {
                mUpdateTipsDialog.setButtonLeft(R.string.not_text, new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        cancleUpdate = true;
                    }
                });
            } else {
                mUpdateTipsDialog.setCancelable(false);
            }
            mUpdateTipsDialog.show();
        }
    }

    /**
     * 打开下载地址进行升级
     *
     * @param version 版本信息
     */
    private void startUpgrade(VersionBean version) {
        Context context = mContext.get();
        // Nothing happens when the path is empty or the activity is gone.
        if (context != null && !TextUtils.isEmpty(version.getPath())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(version.getPath());
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }
}
