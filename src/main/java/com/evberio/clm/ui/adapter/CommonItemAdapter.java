/*
 * Supplies the rows of a settings-style list of CommonItem entries, drawing each one as a section
 * spacer or as a named row with an optional arrow, a value text or an on/off switch tied to the
 * preference read by getWifi3gValue. Tapping a row starts the item's target activity, or, for ids
 * 987 and 789, starts a version check or a cache-clear confirmation. Both background results come
 * back through mHandler, which closes the loading dialog and then offers an upgrade or writes the
 * new cache size into cacheItem. Accepting the upgrade runs updata, which posts a download
 * notification and calls downloadApp. Download callbacks push progress through gxHandler, and the
 * downloaded APK is installed only after its MD5 matches the stored "MD5" preference.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.QidaApplication;
import com.evberio.clm.R;
import com.evberio.clm.bo.CommonItem;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.bo.VersionManager;
import com.evberio.clm.dto.User;
import com.evberio.clm.dto.Version;
import com.evberio.clm.ui.LiveVideoActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatusDao;
import com.evberio.util.QidaUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

@SuppressWarnings("deprecation")
public class CommonItemAdapter extends BaseAdapter {

    /**
     * 版本检测
     */
    private static final int VERSION_CHECK = 58546;
    /**
     * Hosting activity; used to inflate rows, build dialogs and toasts, start intents and look up
     * system services.
     */
    private Activity activity;
    private List<CommonItem> items;
    /**
     * Self-reference so the anonymous mHandler can call notifyDataSetChanged on this adapter.
     */
    CommonItemAdapter mCommonItemAdapter = this;

    /**
     * Row whose value shows the cache size; set when id 987's sibling id 789 is tapped or through
     * setCacheItem, and the handler's default branch skips the refresh while it is null.
     */
    private CommonItem cacheItem;

    /**
     * Loading dialog shown during a version check; mHandler dismisses it on every message it
     * receives, whatever the code.
     */
    private Dialog dialog;

    /**
     * APK下载地址
     */
    private String downloadurl;
    /**
     * Last download percentage, 0 to 100, written by the download callbacks and read by gxHandler.
     */
    private int progres = 0;
    private HttpUtils httpUtils;
    /**
     * Handle of the running download; updata reads its state so a second download is not started
     * while this one is LOADING.
     */
    private HttpHandler<File> download;
    /**
     * APK target resolved from downloadurl inside updata; downloadApp and isApkIntact dereference
     * it, so they only work after updata has run.
     */
    private File apkfile;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    /**
     * Receives the version-check reply (what = VERSION_CHECK), cache size replies (what = 10000,
     * which lands in default) and codes 0 to 2.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // Codes 0 and 1 only close the dialog; code 2 also shows the network error toast.
            switch (msg.what) {
                case 0:
                case 1:
                    break;
                case 2:
                    ToastUtil.showSelfToast(activity, activity.getString(R.string.network_error_tips));
                    break;
                case VERSION_CHECK:
                    // 判断是否需要升级
                    Version v = (Version) msg.obj;
                    if (null != v) {
                        boolean b = true;
                        // An upgrade is offered only when the server sequence is strictly greater:
                        // server 12 against installed 11 shows the dialog, while 11 against 11
                        // falls through to the "latest version" toast.
                        if (v.getVersionSequence() > UiUtil.getAppVersionSequence(activity)) {
                            gengxin("是否下载最新版？");
                            // 更新
                            b = false;
                            // The URL is stored in the same handler call that shows the dialog, so
                            // it is already set by the time the user's tap reaches updata.
                            downloadurl = v.getPath();

                        }
                        if (b) {
                            ToastUtil.showSelfToast(activity, "已是最新版本");
                        }

                    } else {
                        // A null Version in the reply is treated as a failed check.
                        ToastUtil.showSelfToast(activity, "版本检测失败");
                    }
                    break;
                default:
                    // 计算完缓存大小
                    if (cacheItem != null) {
                        // Any other code, including the 10000 passed by refreshCacheSize and by
                        // the cache delete, re-reads the size string from the current user and
                        // redraws the list.
                        cacheItem.setValue(UserManager.getInstance().getUser().getLocalCacheSizeStr());
                        // 重新通知显示
                        mCommonItemAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        };
    };
    /**
     * Message codes understood by gxHandler; 1 and 2 also appear in mHandler, but each handler
     * only sees messages sent to it.
     */
    private static final int UPDATA_START = 1;
    private static final int UPDATA_PROGRESS = 2;
    private static final int UPDATA_FINISH = 3;

    /**
     * Replaces the list without notifying; callers must call notifyDataSetChanged themselves.
     */
    public void setItems(List<CommonItem> items) {
        this.items = items;
    }

    public CommonItem getCacheItem() {
        return cacheItem;
    }

    public void setCacheItem(CommonItem cacheItem) {
        this.cacheItem = cacheItem;
    }

    /**
     * Receives each progress percentage that gxHandler handles, when updateListener is set.
     */
    public interface UpdateListener {
        public void updateProgress(int progress);
    }

    @SuppressWarnings("rawtypes")
    public CommonItemAdapter(Activity activity, List<CommonItem> items) {
        super();
        this.items = items;
        this.activity = activity;
    }

    /**
     * The button set through setCancelBtn carries the yes label and starts updata; the one set
     * through setOKBtn only closes the dialog.
     */
    void gengxin(String content) {

        final MyDialog mDialog = new MyDialog(activity);
        mDialog.show();
        mDialog.setTitle("是否下载最新版本?");
        mDialog.setCancelBtn("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击更新按钮
                updata();
                mDialog.dismiss();
            }
        });

        mDialog.setOKBtn("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

        mDialog.setMyDialogWidth();

    }

    /**
     * Runs on the thread that created the adapter and updates the download notification from
     * messages posted by the download callbacks.
     */
    public Handler gxHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATA_START:
                    updata();
                    break;
                case UPDATA_PROGRESS:

                    try {
                        // The notification is posted before and after changing its text; any
                        // exception, including a null manager when updata has not run yet, is
                        // swallowed.
                        updateNotificationManager.notify(0, updateNotification);
                        // Shows the current value of progres as text such as "45%".
                        updateNotification.setLatestEventInfo(activity, "正在下载", progres + "%", null);
                        if (updateListener != null) {
                            updateListener.updateProgress(progres);
                        }
                        updateNotificationManager.notify(0, updateNotification);
                        break;
                    } catch (Exception e1) {
                    }
                    break;
                case UPDATA_FINISH:
                    try {
                        updateNotificationManager.notify(0, updateNotification);
                        // Replaces the notification text with the failure title and an empty body.
                        updateNotification.setLatestEventInfo(activity, "更新失败", "", null);
                        updateNotificationManager.notify(0, updateNotification);
                        break;
                    } catch (Exception e1) {
                    }
                default:
                    break;
            }

        }

        ;
    };
    /**
     * Optional and public; when null, progress only goes to the notification.
     */
    public UpdateListener updateListener;
    /**
     * Row click handler; the row's tag holds its list position, set in getView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            CommonItem item = items.get(position);
            // A row with a target class always opens that activity, and its id is ignored.
            if (null != item.getTargetClass()) {
                Intent intent = new Intent(activity, item.getTargetClass());
                // Activities are compared by simple class name, and the analytics event is logged
                // before the activity starts.
                if (item.getTargetClass().getSimpleName().equals(LiveVideoActivity.class.getSimpleName())) {

                    MobclickAgent.onEvent(activity, "Count_Page_Live");
                    LogUtils.i("点击直播");
                } else if (item.getTargetClass().getSimpleName().equals(LiveVideoActivity.class.getSimpleName())) {

                    MobclickAgent.onEvent(activity, "Count_Page_Card");
                    LogUtils.i("名片拍拍");

                }

                activity.startActivity(intent);
            } else {
                switch (item.getId()) {
                    // Without a network the tap does nothing: no dialog and no toast.
                    case 987:

                        if (QidaUiUtil.isNetworkOk(activity)) {
                            dialog = QidaUiUtil.createLoadingDialog(activity, "正在检查更新");
                            dialog.show();
                            int vision = UiUtil.getAppVersionSequence(activity);
                            // The reply is delivered to mHandler with what = VERSION_CHECK; the
                            // installed sequence is sent along with the fixed "A1" argument.
                            VersionManager.getInstance().getVersionInfo(mHandler, "A1", vision, VERSION_CHECK);

                            MobclickAgent.onEvent(activity, "Click_ClickUpdate");
                        }
                        break;
                    // Remembers this row so the cache-size reply updates its value.
                    case 789:
                        // 清除缓存
                        cacheItem = item;
                        final User user = UserManager.getInstance().getUser();
                        // When the size is 0 or less, no confirmation is shown and nothing is
                        // deleted.
                        if (user.getLocalCacheSize() > 0) {
                            final MyDialog mDialog = new MyDialog(activity);
                            mDialog.show();
                            mDialog.setTitle(item.getName());
                            mDialog.setContent("确定删除");
                            mDialog.setCancelBtn("删除", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The delete reports back on mHandler with code 10000, which
                                    // reaches the default branch and refreshes the shown size.
                                    UserManager.getInstance().deleteCacheSize(mHandler, 10000);

                                    // Failures while clearing the download status records are
                                    // ignored, and the dialog still closes.
                                    try {
                                        // 清除下载缓存
                                        DownloadStatusDao.getInstance().delete();

                                    } catch (Exception e) {
                                    }
                                    mDialog.dismiss();
                                }
                            });

                            mDialog.setOKBtn("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();

                                }
                            });

                            mDialog.setMyDialogWidth();
                        }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Builds a fresh notification at 0% and resolves apkfile from downloadurl on every call, then
     * starts a download unless the current one is still LOADING.
     */
    public void updata() {
        updateNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        updateNotification = new Notification();

        apkfile = DownloadManager.getInstance().getFileSdFile(downloadurl);

        updateNotification.icon = R.drawable.ic_launcher;
        updateNotification.tickerText = "开始下载";
        updateNotification.setLatestEventInfo(activity, "企大CLM", "0%", null);
        updateNotificationManager.notify(0, updateNotification);
        // While a download is LOADING, only the 0% notification is posted and the running download
        // keeps going.
        if ((download != null && download.getState() == HttpHandler.State.LOADING)) {

        } else {
            downloadApp();
        }
    }

    /**
     * Compares the file's MD5 with the saved "MD5" preference, ignoring case; a null MD5 from the
     * file counts as not intact.
     */
    private boolean isApkIntact() {
        String md5Loaded = QidaUtil.getMd5ByFile(apkfile);
        String md5Server = PreferencesManager.getInstance().getValue("MD5");
        return md5Loaded != null && md5Loaded.equalsIgnoreCase(md5Server);
    }

    /**
     * On a mismatch the file is deleted and both download handles are cleared, so the next updata
     * starts from scratch before the error dialog appears.
     */
    private void installDownloadedApp() {
        if (isApkIntact()) {
            installApp();
        } else {
            apkfile.delete();
            download = null;
            QidaApplication.download = null;
            showErrorDialog();
        }
    }

    private void installApp() {
        QidaApplication.download = null;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");

        activity.startActivity(intent);
    }

    /**
     * 错误提示
     */
    public void showErrorDialog() {
        String content = activity.getResources().getString(R.string.apk_error);
        final MyDialog mDialog = new MyDialog(activity);
        mDialog.show();
        mDialog.setTitle("提示");
        mDialog.setContent(content);

        mDialog.setOKBtn("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

        mDialog.setMyDialogWidth();
    }

    /**
     * Does nothing unless external storage is mounted; an existing file whose MD5 matches is
     * installed right away, and any other existing file is deleted before downloading.
     */
    public void downloadApp() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (apkfile.exists()) {
                String md5Loaded = QidaUtil.getMd5ByFile(apkfile);
                String md5Server = PreferencesManager.getInstance().getValue("MD5");
                if (md5Loaded.equalsIgnoreCase(md5Server)) {
                    download = null;
                    installApp();
                    return;
                } else {
                    apkfile.delete();
                }
            }

            // 创建HttpUtils对象
            if (httpUtils == null) {
                // Created once and reused for later downloads.
                httpUtils = new HttpUtils();
            }

            // 断点下载的文件的存放路径
            String apkName = DownloadManager.getInstance().getFilePath(downloadurl);

            // 下载文件：下载地址、存放路径、启用断点续传、不自动重命名、回调
            download = httpUtils.download(downloadurl, apkName,
                    true, false, new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            installDownloadedApp();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // 返回状态码
                            int code = error.getExceptionCode();
                            // HTTP 416 means the requested range is beyond the file, which here is
                            // treated as an already complete file: progress is forced to 100 and
                            // the file is verified.
                            if (code == 416) {
                                progres = 100;
                                gxHandler.sendEmptyMessage(UPDATA_PROGRESS);
                                installDownloadedApp();
                            } else if (code == 0) {
                                // Code 0 clears both handles; other failure codes leave them
                                // unchanged.
                                download = null;
                                QidaApplication.download = null;
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Example: current 512000 and total 1024000 give 512000 / 1024000 *
                            // 100 = 50, sent as 50%.
                            progres = (int) Math.round((double) current * 1 / total * 100);
                            gxHandler.sendEmptyMessage(UPDATA_PROGRESS);
                            super.onLoading(total, current, isUploading);
                        }

                    });
            // Published on the application class so other code can see the running download.
            QidaApplication.download = download;
        }
    }

    /**
     * The reply comes back on mHandler with code 10000 and updates cacheItem when it is set.
     */
    public void refreshCacheSize() {
        // 计算缓存大小
        UserManager.getInstance().getCacheSize(mHandler, 10000);
    }

    public List<CommonItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CommonItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        TextView spaceView;
        View nonSpaceView;

        TextView nameTxt;
        TextView valueText;

        ImageView arrowView;

        ImageView onOffView;
    }

    /**
     * Flips the stored preference and switches the image to match the new value; it reads the
     * preference, not the image, to find the current state.
     */
    private View.OnClickListener onSwitchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ImageView onOffView = (ImageView) v;
            boolean preValue = PreferencesManager.getInstance().getWifi3gValue();

            if (!preValue) {
                // 现在要打开了
                onOffView.setImageResource(R.drawable.switch_on);

            } else {
                // 现在要关闭了
                onOffView.setImageResource(R.drawable.switch_off);

            }

            // 保存
            PreferencesManager.getInstance().setWifi3gValue(!preValue);

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the view's tag for reuse.
            convertView = activity.getLayoutInflater().inflate(R.layout.common_list_item, null);
            holder = new ViewHolder();
            holder.spaceView = (TextView) convertView.findViewById(R.id.space_view);
            holder.nonSpaceView = convertView.findViewById(R.id.non_space_view);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.valueText = (TextView) convertView.findViewById(R.id.value_txt);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            holder.onOffView = (ImageView) convertView.findViewById(R.id.on_off);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonItem item = items.get(position);

        // Spacer rows hide the content part, so no click listener is bound for them.
        if (item.isSpace()) {
            // 分区显示
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.nonSpaceView.setVisibility(View.GONE);
        } else {
            // 具体条目显示
            holder.nonSpaceView.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);

            if (item.isNeedArrow()) {
                // 显示箭头
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                // 占位
                holder.arrowView.setVisibility(View.INVISIBLE);
            }

            // 更新value，点击事件，名称
            holder.nonSpaceView.setTag(position);
            // The position tag is set again on every bind because recycled views may have held
            // another row.
            holder.nonSpaceView.setOnClickListener(onClickListener);

            holder.nameTxt.setText(item.getName());
            // A null value is shown as empty text.
            holder.valueText.setText(item.getValue() == null ? "" : item.getValue());

            // 是否开关button
            if (item.isOnOff()) {
                // A switch row hides its value text, and its image reflects the preference at bind
                // time, so every switch row shows that same single setting.
                holder.onOffView.setVisibility(View.VISIBLE);
                holder.valueText.setVisibility(View.GONE);

                holder.onOffView.setTag(position);

                boolean showStarValue = PreferencesManager.getInstance().getWifi3gValue();

                if (showStarValue) {
                    // 加载开的图
                    holder.onOffView.setImageResource(R.drawable.switch_on);
                } else {
                    // 加载关的图
                    holder.onOffView.setImageResource(R.drawable.switch_off);
                }

                holder.onOffView.setOnClickListener(onSwitchClickListener);
            } else {
                holder.onOffView.setVisibility(View.GONE);
                // Non-switch rows restore the value text, which a recycled switch row may have
                // hidden.
                holder.valueText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
