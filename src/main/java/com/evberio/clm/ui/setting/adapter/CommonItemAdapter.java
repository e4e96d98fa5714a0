/*
 * Binds the settings list: each CommonItem becomes either a blank spacer row or a content row that
 * shows a name and then either a value text or an on/off switch icon. The value or switch state is
 * read by item id from CacheHelper or AppSetting. The SettingHolder is stored as the view tag so
 * that the two click listeners can recover the bound item. A row tap is dispatched by id to an
 * upgrade check, a confirmed cache clear (run on a worker thread, then the list is rebound to
 * refresh the size), an activity or web page, account cancellation, or the item's own onClick. A
 * switch tap flips the matching AppSetting value and redraws the icon.
 */
package com.evberio.clm.ui.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.cache.CacheHelper;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.dialog.WarningDialog;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.setting.activity.ChangePwdActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.setting.activity.VersionActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.upgrade.ApkUpgradeManager;

import java.util.List;

/**
 * 设置列表
 */

public class CommonItemAdapter extends CommonAdapter<CommonItem> {
    private LoadingDialog mLoadingDialog;
    private ApkUpgradeManager mApkUpgradeManager;

    public CommonItemAdapter(Context context, List<CommonItem> list) {
        super(context, list);

        // Created once per adapter and reused by every cache clear.
        mLoadingDialog = new LoadingDialog(context);
        mApkUpgradeManager = ApkUpgradeManager.getInstance();
        // Assigned here although the field is declared further down, because both the bind code
        // and the switch listener read it.
        mAppSetting = AppSetting.getInstance(context);
    }

    @Override
    protected ViewHolder onCreateView(int i, ViewGroup viewGroup) {
        // Inflated with a null parent, so the layout's root layout params are not applied from a
        // parent.
        return new SettingHolder(inflater(R.layout.common_list_item, null));
    }

    @Override
    protected void onBindView(int i, ViewHolder viewHolder, CommonItem commonItem) {
        // A null item is skipped, and the recycled view keeps whatever it showed for its previous
        // item.
        if (commonItem != null) {
            int id = commonItem.getId();
            SettingHolder tag = (SettingHolder) viewHolder;
            // Holders are reused across positions, so the current item is stored on each bind; the
            // listeners read it from here and not from the position.
            tag.commonItem = commonItem;
            if (commonItem.isShowDivider()) {
                ViewUtils.showView(tag.bottomDivider);
            } else {
                ViewUtils.hideView(tag.bottomDivider);
            }

            // A spacer row shows only spaceView and gets no click listener.
            if (commonItem.isSpace()) {
                tag.spaceView.setVisibility(View.VISIBLE);
                tag.nonSpaceView.setVisibility(View.GONE);
            } else {
                tag.nonSpaceView.setVisibility(View.VISIBLE);
                tag.spaceView.setVisibility(View.GONE);
                boolean showArrow = commonItem.isNeedArrow();
                if (showArrow) {
                    tag.arrowView.setVisibility(View.VISIBLE);
                } else {
                    tag.arrowView.setVisibility(View.GONE);
                }

                SettingHolder tag1 = (SettingHolder) viewHolder;
                // The tag is set again on every bind so that a click always finds the holder of
                // the item bound now.
                tag.nonSpaceView.setTag(tag1);
                tag.nonSpaceView.setOnClickListener(onClickListener);

                tag.nameTxt.setText(commonItem.getName());
                boolean isOnOff = commonItem.isOnOff();
                // A switch row hides the value text; the switch icon itself is chosen in the id
                // switch below.
                if (isOnOff) {
                    tag.onOffView.setVisibility(View.VISIBLE);
                    tag.valueText.setVisibility(View.GONE);
                    tag1 = (SettingHolder) viewHolder;
                    tag.onOffView.setTag(tag1);
                    tag.onOffView.setOnClickListener(onSwitchClickListener);
                } else {
                    tag.onOffView.setVisibility(View.GONE);
                    tag.valueText.setVisibility(View.VISIBLE);
                }

                // The id decides what is displayed: the computed cache size, a switch state from
                // AppSetting, or the item's own value. A null value is shown as an empty string so
                // that a recycled row does not keep stale text.
                switch (id) {
                    case R.id.setting_clear_cache:
                        // If computing the size throws, the exception is only printed, and the row
                        // keeps its previous text.
                        try {
                            tag.valueText.setText(CacheHelper.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case R.id.setting_push:
                        tag.onOffView.setImageResource(getSwitchState(mAppSetting.isReceivePush()));
                        break;
                    case R.id.setting_wifi_play:
                        tag.onOffView.setImageResource(getSwitchState(mAppSetting.getWifi3gValue()));
                        break;
                    default:
                        tag.valueText.setText(commonItem.getValue() == null ? "" : commonItem.getValue());
                        break;
                }
            }
        }
    }

    private LoadingDialog progressBarDialog;
    /**
     * Shows a loading dialog, then after 1000 ms dismisses it and calls exitLogin. The Handler
     * binds to the calling thread's looper, so this must run on a looper thread. The context must
     * be a MoreActivity, or the cast throws after the dialog is already showing.
     */
    private void cancelAccount(final Context mContext) {
        progressBarDialog = new LoadingDialog(mContext, "");
        progressBarDialog.show();
        final MoreActivity act = (MoreActivity) mContext;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is cleared after dismissal so that the dialog instance is not
                    // reused.
                    if (progressBarDialog != null) {
                        progressBarDialog.dismiss();
                        progressBarDialog = null;
                    }

                    if(act != null) {
                        act.exitLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Caches the row's sub-views once per inflated view, together with the item most recently
     * bound to it.
     */
    private class SettingHolder extends ViewHolder {
        CommonItem commonItem;
        TextView spaceView;
        View nonSpaceView;
        /**
         * 标题
         */
        TextView nameTxt;
        /**
         * 需要显示内容
         */
        TextView valueText;
        /**
         * 是否需要显示箭头
         */
        ImageView arrowView;


        /**
         * 开关设置
         */
        ImageView onOffView;
        /**
         * 是否需要显示底部分割线
         */
        View bottomDivider;

        public SettingHolder(View convertView) {
            super(convertView);
            spaceView = (TextView) convertView.findViewById(R.id.space_view);
            nonSpaceView = convertView.findViewById(R.id.non_space_view);
            nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            valueText = (TextView) convertView.findViewById(R.id.value_txt);
            arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            onOffView = (ImageView) convertView.findViewById(R.id.on_off);
            bottomDivider = convertView.findViewById(R.id.bottom_divider);
        }
    }

    private AppSetting mAppSetting;
    /**
     * The new state is the negation of the stored setting, not of the icon. For example, if push
     * is on, then on = false, the off icon is set and setReceivePush(false) is saved. Ids other
     * than push and wifi are ignored.
     */
    private View.OnClickListener onSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingHolder tag = (SettingHolder) v.getTag();
            ImageView onOffView = tag.onOffView;
            int id = tag.commonItem.getId();
            switch (id) {
                case R.id.setting_push:
                    boolean on = !mAppSetting.isReceivePush();
                    onOffView.setImageResource(getSwitchState(on));
                    mAppSetting.setReceivePush(on);
                    break;
                case R.id.setting_wifi_play:
                    boolean enable = !mAppSetting.getWifi3gValue();
                    onOffView.setImageResource(getSwitchState(enable));
                    mAppSetting.setWifi3gValue(enable);
                    break;
            }
        }
    };

    /**
     * true maps to the switch-on icon and false to the switch-off icon.
     */
    private int getSwitchState(boolean on) {
        return on ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the SettingHolder that was attached to nonSpaceView during binding.
            SettingHolder tag = (SettingHolder) v.getTag();
            CommonItem item = tag.commonItem;
            int id = tag.commonItem.getId();
            switch (id) {
                case R.id.setting_online_update:
                    checkUpgrade();
                    break;
                case R.id.setting_clear_cache: //清除缓存
                    // Cache clearing starts only after the warning dialog is confirmed.
                    showWarningDialog();
                    break;
                case R.id.setting_feedback: //意见反馈
                    openFeedBackActivity();
                    break;
                case R.id.setting_version_info: //版本信息
                    openVersionInfoActivity();
                    break;
                case R.id.setting_change_pws: //修改密码
                    openChangePasswordActivity();
                    break;
                case R.id.setting_cancel_account: //注销账号
                    // The confirm button triggers cancelAccount; the dialog text says the account
                    // cannot be restored.
                    DialogUtil.createAlertDialog(mContext, "注销账号", "注销后无法恢复，请谨慎操作", new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog customDialog) {
                            cancelAccount(mContext);
                        }
                    });

                    break;
                case R.id.setting_service_protocol: //服务协议
                    // Opens the service protocol page in the in-app web view, titled 服务协议.
                    NavigationUtils.startWebViewActivity(mContext, "服务协议", 0, "http://www.company.example/protocol.html");
                    break;
                case R.id.setting_private_protocol: //隐私政策
                    NavigationUtils.startWebViewActivity(mContext, "隐私政策", 0, "https://www.company.example/app-private-android.html");
                    break;
                // Exit and every id that is not listed fall through to the item's own click
                // handler, which receives the row view.
                case R.id.setting_exit:
                    item.onClick(v);
                    break;
                default:
                    item.onClick(v);
                    break;
            }
        }
    };

    private void openFeedBackActivity() {
        openActivity(AllCourseDownloadActivity.class);

    }

    private void openVersionInfoActivity() {
        openActivity(VersionActivity.class);
    }

    private void openChangePasswordActivity() {
        openActivity(ChangePwdActivity.class);
    }

    /**
     * Starts the activity with a plain intent from the adapter's context. No new-task flag is
     * added, so that context must be an Activity.
     */
    private void openActivity(Class cls1) {
        Context context = getContext();
        Intent intent = new Intent(context, cls1);
        context.startActivity(intent);
    }

    /**
     * Shows the loading dialog and clears every cache on a worker thread.
     */
    private void clearCache() {
        mLoadingDialog.show();
        ThreadUtils.executeWorkThread(new WorkRunnable<Void>() {
            @Override
            public Void call() throws Exception {
                CacheHelper.clearAllCache(mContext);
                return null;
            }

            @Override
            public void onResult(Void aVoid) {
                // Rebinding makes the clear-cache row call getTotalCacheSize again, so it shows
                // the size after clearing.
                mLoadingDialog.dismiss();
                //更新缓存项
                notifyDataSetChanged();
            }
        });
    }

    private WarningDialog mWarningDialog;

    /**
     * The dialog is built lazily on first use and then reused, so its confirm callback is created
     * only once.
     */
    private void showWarningDialog() {
        if (mWarningDialog == null) {
            mWarningDialog = DialogUtil.createWarningDialog(getContext(), getContext().getString(R.string.warning_clear_cache), new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog customDialog) {
                    clearCache();
                }
            });
        }
        mWarningDialog.show();
    }

    private void checkUpgrade() {
        // Whatever message the upgrade manager passes back is shown as a custom toast.
        mApkUpgradeManager.checkUpgrade(getContext(), new ParamCallback<String>() {
            @Override
            public void onCallback(String params) {
                ToastUtil.showCustomToast(getContext(), params);
            }
        });
    }
}
