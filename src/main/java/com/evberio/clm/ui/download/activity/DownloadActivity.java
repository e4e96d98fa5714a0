/*
 * Shows the chapter downloads of one course, with the course id and name taken from the launching
 * intent. An all-start button either starts every chapter or pauses them, based on the course's
 * paused state, and it is hidden once the course is finished. An edit mode, toggled from the title
 * bar's right menu or left with back, shows select-all and delete buttons. Deletion goes through a
 * warning dialog and runs on a worker thread. The adapter and a status callback are registered as
 * download listeners between onResume and onPause. mIsEditMode, mIsAllSelectMode, mIsAllDownload
 * and mIsFinish drive the button texts and visibility.
 */
package com.evberio.clm.ui.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.WarningDialog;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.adapter.DownloadAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.util.UiUtil;

import java.io.File;
import java.util.Set;

public class DownloadActivity extends BaseStyleActivity {

    public static final String KEY_COURSE_ID = "courseId";
    public static final String KEY_COURSE_NAME = "course_name";

    private long mCourseId;
    private ListView mDownloadListView;
    private DownloadAdapter mDownloadAdapter;
    /**
     * True when the course is not paused. A click then pauses all chapters, and the button shows
     * the pause label.
     */
    private boolean mIsAllDownload;
    private Button mBtnAllStartDownload;

    private View mEditView;
    /**
     * Flipped only in refreshEditStatus, after enterEditMode or exitEditMode has already read the
     * old value.
     */
    private boolean mIsEditMode;

    private Button mBtnAllSelect;
    private Button mBtnDel;
    private boolean mIsAllSelectMode;
    private WarningDialog mWarningDialog;


    /**
     * isSelect turns the delete text red when anything is selected. isAllSelect keeps
     * mIsAllSelectMode in step with the adapter, so the select-all label matches the selection.
     */
    private DownloadAdapter.OnItemSelectCallback mOnItemSelectCallback = new DownloadAdapter.OnItemSelectCallback() {

        @Override
        public void onItemSelect(boolean isSelect, boolean isAllSelect) {
            mIsAllSelectMode = isAllSelect;
            updateAllSelectStatus();
            int colorId = isSelect ? R.color.red_light : R.color.color_black;
            mBtnDel.setTextColor(getResources().getColor(colorId));

        }
    };

    private CourseDownloadManager mCourseDownloadManager;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        mCourseDownloadManager = CourseDownloadManager.getInstance();
        processIntent();
        setDisplayRightMenu(true);
        getTitleBarLayout().setRightMenuText(R.string.editestring);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.activity_download_list);
        mEditView = findViewById(R.id.edit_layout);
        mDownloadListView = (ListView) findViewById(R.id.list);
        mBtnAllStartDownload = (Button) findViewById(R.id.btn_all_start_download);
        mBtnAllSelect = (Button) findViewById(R.id.btn_all_select);
        mBtnDel = (Button) findViewById(R.id.btn_delete);
        // On confirm, the selected download ids are removed on a work thread. onResult then clears
        // the selection, reloads the chapters, refreshes the all-download state and performs the
        // title bar menu click. If no chapters remain, the activity finishes.
        mWarningDialog = DialogUtil.createWarningDialog(this, null, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog customDialog) {
                ThreadUtils.executeWorkThread(new WorkRunnable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        Set<Long> set = mDownloadAdapter.getSelectDownloads();
                        // A null or empty selection removes nothing, but onResult still runs and
                        // refreshes the screen.
                        if (set != null && set.size() > 0) {
                            Long[] downloadIds = new Long[set.size()];
                            set.toArray(downloadIds);
                            mCourseDownloadManager.removeDownload(downloadIds);
                        }
                        return true;
                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        mDownloadAdapter.clearSelect();
                        reLoad();
                        updateAllDownloadStatus();
                        getTitleBarLayout().performMenuClick();
                        if (mDownloadAdapter.isEmpty()) {
                            // 如果下载项为空，则finish当前的activity
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void processIntent() {
        Intent intent = getIntent();
        // The id defaults to 0 when the extra is missing. An empty name falls back to the generic
        // download title.
        mCourseId = intent.getLongExtra(KEY_COURSE_ID, 0L);
        String courseName = intent.getStringExtra(KEY_COURSE_NAME);
        if (TextUtils.isEmpty(courseName)) {
            courseName = getString(R.string.download_title);
        }
        setTitleBarTitle(courseName);
    }

    private void initData() {
        // On the first resume the adapter is built from the course's chapters. On later resumes it
        // is refilled, so changes made while paused show up.
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new DownloadAdapter(this, mCourseDownloadManager.getChapterDownloadListByCourseId(mCourseId), mDownloadListView);
            mDownloadAdapter.setOnItemSelectCallback(mOnItemSelectCallback);
            mDownloadListView.setAdapter(mDownloadAdapter);
        } else {
            reLoad();
        }
        // Both listeners are removed in onPause, so each resume registers them again and the pair
        // stays balanced.
        mCourseDownloadManager.registerDownloadListener(mDownloadAdapter);
        mCourseDownloadManager.registerDownloadListener(mDownloadCallback);
        updateAllDownloadStatus();
    }

    private void reLoad() {
        mDownloadAdapter.clear();
        mDownloadAdapter.addAll(mCourseDownloadManager.getChapterDownloadListByCourseId(mCourseId));
        mDownloadAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCourseDownloadManager.unRegisterDownloadListener(mDownloadAdapter);
        mCourseDownloadManager.unRegisterDownloadListener(mDownloadCallback);
    }


    /**
     * Handles the select-all, all-start/pause and delete buttons, dispatched by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_select:
                mIsAllSelectMode = !mIsAllSelectMode;
                if (mIsAllSelectMode) {
                    mDownloadAdapter.setAllSelect();
                } else {
                    mDownloadAdapter.cancelAllSelect();
                }
                updateAllSelectStatus();
                break;
            case R.id.btn_all_start_download:
                // Acts only when UiUtil.isDoubleClick() returns true. Starting goes through the
                // network check, which may first ask for confirmation when not on Wi-Fi.
                if (UiUtil.isDoubleClick()) {
                    if (!mIsAllDownload) {
                        DownloadHelpers.checkDownloadNetworkEnvironment(this, new Runnable() {
                            @Override
                            public void run() {
                                startDownloadAll();
                            }
                        });
                    } else {
                        pauseAllDownload();
                    }
                }
                break;
            case R.id.btn_delete:
                Set<Long> set = mDownloadAdapter.getSelectDownloads();
                if (set != null && set.size() > 0) {
                    // When every chapter is selected a fixed confirmation text is used. Otherwise
                    // the count is formatted into a resource string, so 3 selected out of 5 passes
                    // 3.
                    if (set.size() == mDownloadAdapter.getList().size()) {
                        mWarningDialog.setContent("确定删除所选课程视频吗？");
                    } else {
                        mWarningDialog.setContent(getString(R.string.warning_download_delete, set.size()));
                    }
                    mWarningDialog.show();
                } else {
                    ToastUtils.showWarningToast(this, getString(R.string.select_delete_download_tips));
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // In edit mode, back leaves edit mode and is consumed. Otherwise the case falls
            // through to default and the normal back handling runs.
            case KeyEvent.KEYCODE_BACK:
                if (mIsEditMode) {
                    exitEditMode();
                    refreshEditStatus();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both bulk actions run on a background thread with the adapter's full chapter list. The
     * status callback later updates the button when the manager reports running, paused and
     * similar events.
     */
    private void startDownloadAll() {
        ThreadUtils.executeSlaveThread(new Runnable() {
            @Override
            public void run() {
                mCourseDownloadManager.resumeDownload(mDownloadAdapter.getList());
            }
        });
    }

    private void pauseAllDownload() {
        ThreadUtils.executeSlaveThread(new Runnable() {
            @Override
            public void run() {
                mCourseDownloadManager.pauseDownload(mDownloadAdapter.getList());
            }
        });
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        if (mIsEditMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
        refreshEditStatus();
    }

    /**
     * The start button is made visible first and then updateAllDownloadButtonStatus hides it again
     * if the course is finished. The order keeps a finished course from showing the button after
     * edit mode ends.
     */
    private void exitEditMode() {
        mIsAllSelectMode = false;
        mBtnAllStartDownload.setVisibility(View.VISIBLE);
        mEditView.setVisibility(View.GONE);
        mBtnDel.setTextColor(getResources().getColor(R.color.white));
        getTitleBarLayout().setRightMenuText(R.string.editestring);
        updateAllSelectStatus();
        updateAllDownloadButtonStatus();
    }

    private void enterEditMode() {
        mBtnAllStartDownload.setVisibility(View.GONE);
        mEditView.setVisibility(View.VISIBLE);
        getTitleBarLayout().setRightMenuText(R.string.canlcestring);

    }

    /**
     * Must run after enterEditMode or exitEditMode, since those rely on the old mode value. The
     * adapter may still be null before the first resume.
     */
    private void refreshEditStatus() {
        mIsEditMode = !mIsEditMode;
        if (null != mDownloadAdapter) {
            mDownloadAdapter.setEditMode(mIsEditMode);
        }
    }

    private void updateAllSelectStatus() {
        mBtnAllSelect.setText(mIsAllSelectMode ? R.string.cancel_select_all : R.string.select_all);
    }

    /**
     * Reads the course's combined state from the manager. Not paused means the button offers
     * pause, and finished hides the button.
     */
    private void updateAllDownloadStatus() {
        CourseDownloadModer moder = mCourseDownloadManager.getCourseDownloadModerByCourseId(mCourseId);
        mIsAllDownload = !moder.isPaused();
        mIsFinish = moder.isDownloadFinish();
        updateAllDownloadButtonStatus();
    }

    private boolean mIsFinish;

    private void updateAllDownloadButtonStatus() {
        mBtnAllStartDownload.setVisibility(mIsFinish ? View.GONE : View.VISIBLE);
        mBtnAllStartDownload.setText(mIsAllDownload ? R.string.all_pause_download_text : R.string.all_start_download_text);
    }

    /**
     * Every status change the manager reports (running, wait, pause, finish or fail) recomputes
     * the course's paused and finished flags and redraws the all-download button.
     */
    private DownloadListener mDownloadCallback = new DefaultDownloadListener() {

        @Override
        public void onRunning(AbsDownloadTask downloadTask) {
            super.onRunning(downloadTask);
            updateAllDownloadStatus();
        }

        @Override
        public void onFinish(AbsDownloadTask downloadTask, String downUrl, File file) {
            super.onFinish(downloadTask, downUrl, file);
            updateAllDownloadStatus();
        }

        @Override
        public void onWait(AbsDownloadTask downloadTask, String downUrl) {
            super.onWait(downloadTask, downUrl);
            updateAllDownloadStatus();
        }

        @Override
        public void onFail(AbsDownloadTask downloadTask, String downUrl, int responseCode, String errorMsg) {
            super.onFail(downloadTask, downUrl, responseCode, errorMsg);
            updateAllDownloadStatus();
        }

        @Override
        public void onPause(AbsDownloadTask downloadTask, String downUrl) {
            super.onPause(downloadTask, downUrl);
            updateAllDownloadStatus();
        }
    };

}
