/*
 * The WebView and its page-finished listener are set up before the base class setup runs, and
 * onInitView then starts the course detail request. Once a chapter is found, onInitPlay starts the
 * timer and loads the chapter page. finish reports the session through mCoursePlanHelper before
 * setting the result. Because mStartTime is zeroed after a report, it acts as a once-only flag. If
 * onInitPlay never ran, for example after onNoCourse, nothing is reported.
 */
package com.evberio.clm.ui.course.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 播放H5课件章节：在WebView中打开章节地址，退出时上报学习时长与学习进度。
 * 由 NavigationUtils.openHtmlActivity 打开（extras：courseId、chapterId、originType、source、taskId），
 * 结果码与PDF课件相同（521），课程详情据此刷新章节状态。
 */
public class HtmlPlayActivity extends CoursePlayActivity {

    private WebView mWebView;

    /**
     * 页面加载完成即视为本章节已学完
     */
    private boolean mIsPageFinished = false;

    /**
     * 开始学习的时间（毫秒，开机时间）
     */
    private long mStartTime;

    private String lessonMode;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.html_wk_play_layout);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set on any finished page load in this WebView, which is enough to count the
                // chapter as done.
                mIsPageFinished = true;
            }
        });
        super.onInitView(savedInstanceState);
        lessonMode = getIntent().getStringExtra("lessonMode");
        // 先取课程详情（课程类型），再取章节列表，找到章节后 onInitPlay 加载页面
        requestCourseDetail();
    }

    @Override
    protected void onInitPlay() {
        super.onInitPlay();
        setTitle(getCurrentChapter().getItemTitle());
        // elapsedRealtime keeps counting when the wall clock is changed, so the session length
        // cannot go negative from a clock change.
        mStartTime = SystemClock.elapsedRealtime();
        mWebView.loadUrl(getPlayUrl());
    }

    @Override
    protected void onNoCourse(String msg) {
        super.onNoCourse(msg);
        finish();
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
        ToastUtil.showCustomToast(this, errorMsg);
    }

    @Override
    public void finish() {
        // Reporting here covers every exit that goes through finish, including the back key's
        // default action.
        updateHtmlProgress();
        setResult(ResultCode.RESULT_COURSE_PLAY);
        super.finish();
    }

    /**
     * 上报本次学习时长（秒）和章节进度；页面已打开完成时章节记为完成。
     */
    private void updateHtmlProgress() {
        // With no helper, no chapter, or no timer running, there is nothing to report.
        if (mCoursePlanHelper == null || getCurrentChapter() == null || mStartTime == 0) {
            return;
        }
        // Whole seconds, rounded down. For example, a start at 10,000 ms and a finish at 95,500 ms
        // gives 85,500 / 1000 = 85.
        int sessionTime = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        // Zeroing the timer makes any later call return at the guard above, so one session is
        // never reported twice.
        mStartTime = 0;
        // The tracking and progress calls below follow once a play record exists for this chapter.
        if (mCoursePlanHelper.getPlayRecord() == null) {
            mCoursePlanHelper.createPlayRecord(getCurrentChapter(), lessonMode);
        }
        mCoursePlanHelper.updateCourseTracking(this, lessonMode, 0, 0, sessionTime, mTaskId, null);
        // Progress is all or nothing: 100 and completed if the page finished loading, otherwise 0
        // and not completed.
        mCoursePlanHelper.updateCourseProgress(getCurrentChapter(), mIsPageFinished ? 100 : 0, 0,
                mIsPageFinished, lessonMode, null);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy so the WebView's resources are released while the
            // activity is being torn down.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
