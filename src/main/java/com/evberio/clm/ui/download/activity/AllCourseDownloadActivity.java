/*
 * Lists every course that has downloads and shows how much device storage is used. The list loads
 * on a background task each time the screen resumes. A download listener is registered only while
 * the screen is resumed. Its progress events refresh the storage bar at most once per throttle
 * window, and finish or fail events reload the list and the storage bar. Tapping a course opens
 * DownloadActivity with that course's id and name.
 */
package com.evberio.clm.ui.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.async.AsyncTask;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.OnListItemClick;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.adapter.AllCourseDownloadAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.TextProgressBar;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;

public class AllCourseDownloadActivity extends BaseStyleActivity implements OnListItemClick {

    private ListView mAllCourseDownloadListView;
    private ListViewHeaderClick mListViewHeaderClick;
    private AllCourseDownloadAdapter mAllCourseDownloadAdapter;

    private CourseDownloadManager mDownloadManager;
    /**
     * Only the most recently started load task is kept, so onDestroy cancels that one.
     */
    private CourseDownListLoadTask mCourseDownListLoadTask;
    private TextProgressBar mStorageProgressBar;

    /**
     * Registered in onResume and removed in onPause, so the callbacks reach the views only while
     * the screen is in the foreground.
     */
    private DownloadListener mDownloadListener = new AllCourseDownloadListener();
    private LoadingLayout lyLoad;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.download_title);
        mDownloadManager = CourseDownloadManager.getInstance();
        setupView();
        initEvent();
    }

    private void setupView() {
        setContentView(R.layout.activity_course_download_list);
        mAllCourseDownloadListView = (ListView) findViewById(R.id.list);
        lyLoad = (LoadingLayout) findViewById(R.id.ly_load);
        mStorageProgressBar = (TextProgressBar) findViewById(R.id.storage_size_progressbar);
        mStorageProgressBar.setTextColor(R.color.storage_detail_text_color);
    }

    /**
     * The bar's max is the total storage and its progress is the used part (total minus
     * available), both in whole mebibytes. This keeps the long byte counts inside int range.
     */
    private void setStorageDetail() {
        long totalSize = StorageUtils.getTotalSize();
        long availableSize = StorageUtils.getAvailableSize();
        mStorageProgressBar.setText(getString(R.string.storage_size_detail,
                Formatter.formatFileSize(this, totalSize),
                Formatter.formatFileSize(this, availableSize)));

        int maxProgress = convertProgress(totalSize);
        int progress = convertProgress(totalSize - availableSize);

        mStorageProgressBar.setMax(maxProgress);
        mStorageProgressBar.setProgress(progress);
    }

    /**
     * Bytes to mebibytes with integer division, so the remainder is dropped. For example,
     * 68719476736 bytes (64 GiB) gives 65536, and anything under 1048576 bytes gives 0.
     */
    private int convertProgress(long size) {
        return (int) (size / 1024 / 1024);
    }

    private void initEvent() {
        mListViewHeaderClick = new ListViewHeaderClick(mAllCourseDownloadListView);
        mListViewHeaderClick.setOnListItemClick(this);
        // The loading layout's tip acts as a retry and starts a fresh load.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });
    }

    private void loadData() {
        mCourseDownListLoadTask = new CourseDownListLoadTask();
        mCourseDownListLoadTask.execute();
    }

    private class CourseDownListLoadTask extends AsyncTask<Void, Void, List<CourseDownloadModer>> {

        @Override
        protected List<CourseDownloadModer> doInBackground(Void... voids) {
            // Runs off the UI thread. The result may be null or empty, and onPostExecute handles
            // both.
            List<CourseDownloadModer> moders = mDownloadManager.getAllDownloadCourses();
            return moders;
        }

        @Override
        protected void onPostExecute(List<CourseDownloadModer> courseBeans) {
            if (null != courseBeans && !courseBeans.isEmpty()) {
                lyLoad.setLoadStatus(4);
                ViewUtils.showView(mAllCourseDownloadListView);
                // The adapter is created once. Later loads refill it in place so the ListView
                // keeps the same adapter.
                if (null == mAllCourseDownloadAdapter) {
                    mAllCourseDownloadAdapter = new AllCourseDownloadAdapter(
                            AllCourseDownloadActivity.this, courseBeans);
                    mAllCourseDownloadListView.setAdapter(mAllCourseDownloadAdapter);
                } else {
                    mAllCourseDownloadAdapter.clear();
                    mAllCourseDownloadAdapter.addAll(courseBeans);
                    mAllCourseDownloadAdapter.notifyDataSetChanged();
                }
            } else {
                // For null or empty results the list is hidden and the loading layout shows the
                // "not downloaded" tip.
                ViewUtils.hideInVisible(mAllCourseDownloadListView);
                showNotDownloadView();
            }
            super.onPostExecute(courseBeans);
        }
    }

    @Override
    public void onHeader() {

    }

    @Override
    public void onFooter() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index. A null item is ignored.
        CourseDownloadModer courseDownloadModer = mAllCourseDownloadAdapter.getItem(position);
        if (null != courseDownloadModer) {
            openDownloadActivity(courseDownloadModer.courseId, courseDownloadModer.courseName);
        }

    }

    private void openDownloadActivity(long courseId, String courseName) {
        Intent intent = new Intent(AllCourseDownloadActivity.this, DownloadActivity.class);
        intent.putExtra(DownloadActivity.KEY_COURSE_ID, courseId);
        intent.putExtra(DownloadActivity.KEY_COURSE_NAME, courseName);
        startActivity(intent);
    }

    /**
     * Storage and the list reload on every resume, so changes made in DownloadActivity appear on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setStorageDetail();
        loadData();
        mDownloadManager.registerDownloadListener(mDownloadListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDownloadManager.unRegisterDownloadListener(mDownloadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCourseDownListLoadTask) {
            mCourseDownListLoadTask.cancel(true);
        }
    }

    /**
     * The list reloads on a background task while the storage bar updates at once.
     */
    private void updateData() {
        loadData();
        setStorageDetail();
    }

    private void showNotDownloadView() {
        lyLoad.setLoadStatus(1, getString(R.string.not_download_tips));
    }

    private class AllCourseDownloadListener extends DefaultDownloadListener {

        @Override
        public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long downloadSize, int percent) {
            super.onUpdateProgress(downloadTask, totalSize, downloadSize, percent);
            // The helper returns false only when the throttle window has passed, so the storage
            // bar is recomputed at most once per 1200 ms across progress events.
            if (!DownloadHelpers.checkDownloadUpdateUiThreshold()) {
                setStorageDetail();
            }
        }

        @Override
        public void onFinish(AbsDownloadTask downloadTask, String downUrl, File file) {
            super.onFinish(downloadTask, downUrl, file);
            updateData();
        }

        @Override
        public void onFail(AbsDownloadTask downloadTask, String downUrl, int responseCode, String errorMsg) {
            super.onFail(downloadTask, downUrl, responseCode, errorMsg);
            updateData();
        }
    }

}
