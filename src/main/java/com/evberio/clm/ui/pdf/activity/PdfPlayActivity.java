/*
 * Shows one PDF course chapter, opened either from a VIEW intent's content URI or from the
 * chapter's play URL, and downloads it first when that URL starts with "http". Each page change
 * updates the page counter, marks the chapter finished once the last page is reached, and sends a
 * rounded percentage to the learning helper; onPause sends it again. Opening a document starts a
 * one-second Timer that counts seconds and reports study time every 30 seconds while the app is in
 * the foreground. When the activity is finishing, onPause reports the leftover seconds, and
 * onDestroy cancels the timer.
 */
package com.evberio.clm.ui.pdf.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.evberio.clm.R;
import com.evberio.clm.application.AppMonitor;
import com.evberio.clm.core.utils.ContentProviderUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.HttpDownloadFileListener;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.course.activity.CoursePlayActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PdfPlayActivity extends CoursePlayActivity {

    /**
     * Horizontal dialog shown only while a remote PDF downloads; setupView builds it, so setupView
     * has to run before onInitView reaches the download branch.
     */
    private ProgressDialog mProgressDialog;

    private CourseDownloadManager mCourseDownloadManager;

    private ChapterBean chapterBean;

    private CustomDialog mTipsDialog;

    private ImageButton mNoteView;

    private TextView mTvPageNumber;

    private PDFView mPdfView;

    private String lessonMode;

    private PlayRecordBean mPlayerRecord;

    /**
     * Bundle key under which onSaveInstanceState stores the current page.
     */
    private static final String KEY_SELECT_INDEX = "cur_select_index";

    /**
     * Holds the play record's lesson location until the first page change, then the 1-based
     * current page; progress and tracking subtract one to send a zero-based position.
     */
    private int mCurSelectIndex = 0;

    /**
     * Set once when the last page is reached, so the last-page toast appears at most once; every
     * later progress update carries it.
     */
    private boolean mIsFinish = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second counter; the timer only exists if a PDF was opened, which the null
        // check in stopTrackingTimer allows for.
        stopTrackingTimer();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setLayoutType(1);
        // Binds the views and creates the progress dialog before anything below uses them.
        setupView();
        super.onInitView(savedInstanceState);
        DisplayUtils.setStatusBar(this);
        mPlayerRecord = (PlayRecordBean) getIntent().getSerializableExtra("course_PlayerRecord");
        if (mPlayerRecord != null) {
            mCurSelectIndex = mPlayerRecord.getLessonLocation();
        }
        mCourseDownloadManager = CourseDownloadManager.getInstance();
        Intent intent = getIntent();
        lessonMode = intent.getStringExtra("lessonMode");
        chapterBean = (ChapterBean) intent.getSerializableExtra("beanData");
        // beanData must be present even on the VIEW path, because its course type is needed to
        // build the learning helper.
        mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), chapterBean.getCourseType(), getSource(), mTaskId, null);
        // A VIEW intent opens a local file from its content URI, with the note button hidden and
        // no share menu.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            mNoteView.setVisibility(View.GONE);
            String pdfPath = ContentProviderUtils.getPath(this, intent.getData());
            openPdf(pdfPath);
            setTitleBarTitle("PDF课件");

        } else {
            setDisplayRightMenu(true);
            getTitleBarLayout().setRightMenuIcon(R.drawable.share_selector);
            setTitle(chapterBean.getCourseName());
            String playUrl = CourseHelper.getPlayUrl(chapterBean, getOriginType());
            // Remote URLs are downloaded, and HttpDownloadFile opens the file on success; any
            // other play URL is opened directly as a local path.
            if (playUrl.startsWith("http")) {
                //开始下载
                mProgressDialog.setTitle("等待下载中,请稍后...");
                mProgressDialog.show();
                mCourseDownloadManager.downloadPDFFile(this, getOriginType(),
                        chapterBean, lessonMode, new HttpDownloadFile());
            } else {
                openPdf(playUrl);
            }
        }
    }

    /**
     * Created lazily by startTrackingTimer, so opening a second document does not start a second
     * counter.
     */
    private Timer mTimer;

    /**
     * Seconds since the last report, incremented on the timer thread and reset after each
     * foreground 30-second report.
     */
    private int timeCount = 0;

    private void openPdf(String path) {
        File file = new File(path);
        if (file == null) {
            alertIfNotPdf();
        }
        mNoteView.setOnClickListener(mWriteNoteListener);
        // Counting starts when opening begins, not when loading completes.
        startTrackingTimer();
        mPdfView.fromFile(file)//可设置文件、文件流、字节数组类型数据。
                .defaultPage(mCurSelectIndex)//可设置文档打开时的起始页的索引。
                .onPageChange(new OnPageChangeListener() {//设置页面改变监听器
                    @Override
                    public void onPageChanged(int curPager, int count) {
                        // The library reports a zero-based page, which is stored 1-based: the
                        // third of ten pages gives curPager 2 and shows "3/10".
                        mCurSelectIndex = curPager + 1;
                        updatePageNumberView(mCurSelectIndex);
                        // count is the page total, so this is true only on the last page.
                        if (mCurSelectIndex == count && !mIsFinish) {
                            ToastUtils.showCustomToast(PdfPlayActivity.this,
                                    PdfPlayActivity.this.getString(R.string.pdf_play_last));
                            mIsFinish = true;
                        }
                        updatePdfProgress();
                    }
                })
                .swipeHorizontal(true)
                .pageSnap(true) // Snap pages to screen boundaries设置整页或者宽页时候可用，将每页对齐到屏幕的边缘  确保每一页都完全填满屏幕
                .autoSpacing(true) //设置整页或者宽页时候可用 Add dynamic spacing to fit each page on its own on the screen
                .pageFling(true) //设置整页或者宽页时候可用,使每个滑动滑动到下一页，而不是微观上的滑动 Make a fling change only a single pageFling -> (pageSnap = true;)
                .onPageError(new OnPageErrorListener() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onPageError(int page, Throwable t) {
                        ToastUtils.showCustomToast(PdfPlayActivity.this,
                                "PDF加载失败,请检查PDF文件是否正常");
                    }
                })//可设置页面加载错误的监听器。
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // A load failure shows the alert, whose Close button finishes the
                        // activity.
                        alertIfNotPdf();
                    }
                })
                .load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is sent each time the screen leaves the foreground; when finishing, this is
        // also where the final study time goes out.
        updatePdfProgress();
    }

    private void updatePdfProgress() {
        // Rounded up: page 2 of 3 gives 67, page 3 of 10 gives 30 and the last page gives 100.
        // Before the document loads the page count is 0, so no progress is sent then.
        double cIndex = mCurSelectIndex * (100 * 1.0);
        int progress = (int) Math.ceil(cIndex / mPdfView.getPageCount());
        //预留PlayerRecord参数
        if (mCoursePlanHelper.getPlayRecord() == null) {
            mCoursePlanHelper.setPlayerRecord(mPlayerRecord);
        }
        if (isFinishing()) { // 退出页面时上报本次学习时长
            updateCourseTracking(timeCount);
        }
        if (mPdfView.getPageCount() > 0) {
            // The page is sent zero-based, for example 2 for the third page.
            mCoursePlanHelper.updateCourseProgress(chapterBean, progress, mCurSelectIndex - 1, mIsFinish, lessonMode, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the current page so it survives recreation.
            outState.putInt(KEY_SELECT_INDEX, mCurSelectIndex);
        }
    }

    private void setupView() {
        setContentView(R.layout.activity_pdf_play_layout);
        mTvPageNumber = (TextView) findViewById(R.id.tv_pageNumber);
        mNoteView = (ImageButton) findViewById(R.id.note_pdf);
        mPdfView = (PDFView) findViewById(R.id.pdf_view);
        setupDialog();
    }

    private void setupDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        Drawable mDrawable = getResources().getDrawable(R.drawable.download_progress, null);
        mProgressDialog.setProgressDrawable(mDrawable);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    private void alertIfNotPdf() {
        showAlert(getString(R.string.open_failed));
    }

    private void showAlert(CharSequence charSequence) {
        // The dialog is built once and reused; later alerts only replace its text, and Close
        // always finishes the activity.
        if (mTipsDialog == null) {
            mTipsDialog = new CustomDialog(this);
            mTipsDialog.setButtonLeft(R.string.close, new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    finish();
                }
            });
        }
        mTipsDialog.setContent(charSequence);
        mTipsDialog.show();
    }

    private final View.OnClickListener mWriteNoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The note screen receives the 1-based current page.
            NavigationUtils.openWriteNote(PdfPlayActivity.this, getCourseId(), getChapterId(), getOriginType(), mCurSelectIndex);
        }
    };

    private void updatePageNumberView(int pagerIndex) {
        // Shows the current and total pages, for example "3/10".
        mTvPageNumber.setText(pagerIndex + "/" + mPdfView.getPageCount());
    }

    @Override
    public void finish() {
        // The result code is set on every exit, including a close from the alert dialog.
        setResult(ResultCode.RESULT_COURSE_PLAY);
        super.finish();
    }

    private ShareParam mShareParam;

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // The share parameters are built from the course fields on the first tap and reused
        // afterwards.
        if (null == mShareParam) {
            mShareParam = new ShareParam();
            mShareParam.setCourseId(getCourseId());
            mShareParam.setCourseImgUrl(getCourseImgUrl());
            mShareParam.setCourseName(getCourseName());
            mShareParam.setOriginType(getOriginType());
        }
        ShareManager.getInstance().showShare(this, new int[]{1, 0}, mShareParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share manager, which handles its own share requests.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Download callbacks: progress drives the dialog bar, an error replaces the dialog with the
     * alert, and success opens the file.
     */
    private class HttpDownloadFile implements HttpDownloadFileListener {

        @Override
        public void downloadProgress(int progress) {
            //设置进度
            mProgressDialog.setTitle("当前下载进度...");
            mProgressDialog.setProgress(progress);//设置当前文件的下载进度
        }

        @Override
        public void onError(int code, String error) {
            // Skips dialog work once the activity is destroyed.
            if (isDestroyed()) {
                return;
            }
            mProgressDialog.dismiss();
            showAlert(error);
        }

        @Override
        public void onSuccess(String filePath) {
            // A download that ends after the screen was destroyed opens nothing, so no tracking
            // timer is started that onDestroy could no longer cancel.
            if (isDestroyed()) {
                return;
            }
            openPdf(filePath);
            mProgressDialog.dismiss();
        }
    }

    private void startTrackingTimer() {

        if (mTimer == null) {
            /**
             * 为了每隔30秒上报一次统计信息
             * 创建计数器用于计时
             */
            mTimer = new Timer();
            // Runs on the Timer's background thread, first immediately and then every 1000 ms.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timeCount++;
                    Log.d("timeCount", "run: timeCount ==== " + timeCount);
                    // Reports only on multiples of 30 while in the foreground; if the app is in
                    // the background at 30, the count keeps growing and the report at 60 sends all
                    // 60 seconds.
                    if (timeCount % 30 == 0) {

                        if (AppMonitor.get().isAppForeground()) {
                            updateCourseTracking(timeCount);
                            timeCount = 0;
                        }
                    }
                }
            };

            mTimer.schedule(timerTask, 0, 1000);
        }

    }

    private void stopTrackingTimer() {

        if (mTimer != null) {
            mTimer.cancel();
        }

    }

    /**
     * Zero-based position where the next reported span starts; it changes only after a successful
     * report.
     */
    private int mStartLocation;

    public void updateCourseTracking(final int sessionTime) {
        if (mCoursePlanHelper.getPlayRecord() == null) {
            mCoursePlanHelper.setPlayerRecord(mPlayerRecord);
        }
        // Zero-based current page, for example 4 while the fifth page is shown.
        final int currentPosition = mCurSelectIndex - 1;

        if (null != mCoursePlanHelper) {

            //mStartLocation：上次上报的位置currentPosition:当前位置
            mCoursePlanHelper.updateCourseTracking(this, lessonMode, mStartLocation, currentPosition,
                    sessionTime, mTaskId, new HttpRequestListener() {

                        @Override
                        public void onSuccess(Object object) {
                            // A report shorter than 30 seconds, such as the leftover sent on exit,
                            // resets the start to 0; a longer one makes the current page the start
                            // of the next span.
                            if (sessionTime < 30) {
                                mStartLocation = 0;
                            } else {
                                mStartLocation = currentPosition;
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
        }
    }
}
