/*
 * Binds a course's chapter list, drawing each chapter's timeline connectors, learning-status icon
 * and a circular download button, and repaints that button from download events. Each bar is
 * tagged with its chapter id, and download callbacks find it through the ListView by that tag, so
 * only rows on screen are repainted. A tap on a bar looks up the chapter's record in
 * CourseDownloadManager and pauses, resumes, starts or opens it depending on its status. New
 * downloads and resumes of statuses 2 and 5 run only after the DownloadHelpers network check. The
 * mode set through setLessonMode drives both the status icons and the mode handed to downloads.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadTask;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.DownloadScrollHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircularProgressBar;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;

public class CourseFragmentChapterAdapter extends CommonAdapter<ChapterBean> implements DownloadListener {
    private CourseDownloadManager courseDownloadManager;
    /**
     * Origin type passed to downloadSingleChapter when a chapter has no download record yet; it
     * stays null until setCourse is called.
     */
    private String mOriginType;
    /**
     * Used in onUpdateProgress to skip repainting while the list is scrolling.
     */
    private DownloadScrollHelpers mDownloadScrollHelpers;
    /**
     * While this is "B", every status icon shows the unlearned state (see setStatusView). The
     * value is also copied onto a download record when its bar is tapped.
     */
    private String lessonMode = "B";
    /**
     * Searched by tag to find the progress bar of a download, and used to forward taps on finished
     * chapters as item clicks.
     */
    private ListView mListView;

    public CourseFragmentChapterAdapter(Context context, List<ChapterBean> list, ListView mListView) {
        super(context, list);
        mDownloadScrollHelpers = new DownloadScrollHelpers(mListView);
        courseDownloadManager = CourseDownloadManager.getInstance();
        this.mListView = mListView;
    }

    public void setCourse(String originType) {
        mOriginType = originType;
    }

    public void setLessonMode(String mode) {
        this.lessonMode = mode;
        // Redraws the rows so the status icons follow the new mode at once.
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateView(int postion, ViewGroup parentView) {
        View item = View.inflate(getContext(), R.layout.item_fragment_chapter, null);
        ChapterHolder chapterHolder = new ChapterHolder(item);
        return chapterHolder;
    }

    @Override
    protected void onBindView(final int postion, ViewHolder holilder, final ChapterBean data) {
        final ChapterHolder chapterHolder = (ChapterHolder) holilder;

        // Stored so that onFinish can reach the chapter through the row's holder and mark it as
        // downloaded.
        chapterHolder.chapter = data;

        // The connector lines form a vertical timeline: the first row has no line above, the last
        // row none below, and middle rows have both.
        if (postion == 0) {
            chapterHolder.upLineView.setVisibility(View.GONE);
            chapterHolder.downLineView.setVisibility(View.VISIBLE);
        } else if (postion == getCount() - 1) {
            chapterHolder.upLineView.setVisibility(View.VISIBLE);
            chapterHolder.downLineView.setVisibility(View.GONE);
        } else {
            chapterHolder.upLineView.setVisibility(View.VISIBLE);
            chapterHolder.downLineView.setVisibility(View.VISIBLE);
        }

        // This overrides the branches above for a one-item list; position 0 would otherwise keep a
        // downward line leading nowhere.
        if (getList().size() == 1) {
            chapterHolder.upLineView.setVisibility(View.GONE);
            chapterHolder.downLineView.setVisibility(View.GONE);
        }

        chapterHolder.nameView.setText(data.getItemTitle());

        String sectionType = data.getSectionType();
        String lessonStatus = data.getLessonStatus();
        // Section type "C" uses the big icon set, and any other type uses the small set.
        if ("C".equals(sectionType)) {
            setStatusView(chapterHolder.statusView, lessonStatus, R.mipmap.icon_course_unlear_big,
                    R.mipmap.icon_course_learning_big, R.mipmap.icon_course_learn_big);
        } else {
            setStatusView(chapterHolder.statusView, lessonStatus, R.mipmap.icon_course_unlear_small,
                    R.mipmap.icon_course_learning_small, R.mipmap.icon_course_learn_small);
        }

        // A chapter without a download URL keeps the bar's space but hides it.
        if (TextUtils.isEmpty(data.getItemUrl())) {
            chapterHolder.downloadProgress.setVisibility(View.INVISIBLE);
        } else {
            chapterHolder.downloadProgress.setVisibility(View.VISIBLE);
        }

        // 设置TAG数据
        chapterHolder.downloadProgress.setTag(Long.valueOf(data.getId()));
        // 进度
        chapterHolder.downloadProgress.setProgress(0);

        // The listener is replaced on every bind, so a tap always acts on the data and position of
        // the chapter the row currently shows.
        chapterHolder.downloadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前课程状态
                // 如果不为空，获取当前任务
                final CourseDownloadInfo downloadInfo = courseDownloadManager.findCourseDownloadInfoById(data.getDownloadId());
                // A null record means the manager holds no download under this chapter's download
                // id, so the else branch starts a single-chapter download after the network check.
                if (downloadInfo != null) {
                    // The current mode is copied onto the record before any pause or resume, so a
                    // resumed download uses the mode in force at tap time.
                    downloadInfo.setLessonMode(lessonMode);
                    switch (downloadInfo.getStatus()) {
                        // 运行、等待和初始状态时暂停下载
                        case 1:
                        case 3:
                        case 0:
                            courseDownloadManager.pauseChapterDownload(data);
                            break;
                        case 2:
                        case 5:
                            // 暂停和失败的可以继续下载
                            // 重新开始网络检测
                            DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    courseDownloadManager.resumeDownload(downloadInfo);
                                }
                            });

                            break;
                        // For status 6, if the file exists the tap is handed to the list's
                        // item-click handling for this position. Otherwise the download resumes
                        // straight away, without the network check used for statuses 2 and 5.
                        case 6:
                            if (FileUtil.isFileExist(downloadInfo.getDownloadFileName())) {
                                mListView.performItemClick(mListView.getChildAt(postion), postion, getItemId(postion));
                            } else {
                                // 文件不存在时重新下载
                                courseDownloadManager.resumeDownload(downloadInfo);
                            }
                            break;
                    }
                } else {
                    // 重新开始网络检测
                    DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            courseDownloadManager.downloadSingleChapter(mOriginType, data, lessonMode);
                        }
                    });
                }
            }
        });

        // Sets the baseline look before the status switch: no percentage text and the outer ring
        // shown. Each case below overrides what it needs.
        chapterHolder.downloadProgress.setDisplayProgressText(false);
        chapterHolder.downloadProgress.setDisplayOuterCircle(true);
        // The same lookup as in the listener, done here to draw the state at bind time; the
        // listener repeats it at tap time because the status can change in between.
        CourseDownloadInfo downloadInfo = courseDownloadManager.findCourseDownloadInfoById(data.getDownloadId());
        if (downloadInfo == null) {
            // 未设置初始化中的图标
            setNoStartStatus(chapterHolder.downloadProgress);
        } else {
            // 图标设置与显示进度
            switch (downloadInfo.getStatus()) {
                // Status 3 draws the wait icon, 2 the pause icon, 5 an icon chosen by failure
                // type, and 6 the finished icon chosen by content type. Status 1 shows the ring
                // with percentage text, and any other status keeps the baseline set above.
                case 3:
                    showWaitStatus(chapterHolder.downloadProgress, downloadInfo.getProgress());
                    break;
                case 2:
                    showPauseStatus(chapterHolder.downloadProgress, downloadInfo.getProgress());
                    break;
                case 5:
                    // 下载失败，进行异常判断
                    setFailStatus(chapterHolder.downloadProgress, downloadInfo.getDownloadFailType(),
                            downloadInfo.getProgress());
                    break;
                case 6:
                    // 下载完成状态
                    setFinishStatus(chapterHolder.downloadProgress, data.getContentType());
                    break;
                case 1:
                    chapterHolder.downloadProgress.setProgress(downloadInfo.getProgress());
                    chapterHolder.downloadProgress.setDisplayCenterIcon(false);
                    chapterHolder.downloadProgress.setDisplayProgressText(true);
                    break;
                default:

                    break;
            }
        }

        // Subclasses can override this to add row content; it runs after the status drawing, so
        // they can adjust what was drawn.
        onBindFinish(postion, chapterHolder, data);

        // Runs after onBindFinish, so the bar shows only for a chapter with a download address,
        // whatever onBindFinish set.
        chapterHolder.downloadProgress.setVisibility(TextUtils.isEmpty(data.getItemUrl()) ? View.INVISIBLE : View.VISIBLE);

    }
    
    /**
     * 完成时的二次扩展
     * @param postion
     * @param chapterHolder
     * @param chapterBean
     */
    protected void onBindFinish(final int postion, final ChapterHolder chapterHolder, final ChapterBean chapterBean) {
    }
    
    /**
     * A finished chapter shows only a centre icon: the exam icon when the content type is "exam",
     * and the play icon for any other value, including null.
     */
    private void setFinishStatus(CircularProgressBar downloadProgress, String source) {
        downloadProgress.setDisplayProgressText(false);
        downloadProgress.setDisplayOuterCircle(false);
        downloadProgress.setDisplayCenterIcon(true);
        if ("exam".equals(source)) {
            downloadProgress.setCenterIcon(R.mipmap.icon_download_exam);
        } else {
            downloadProgress.setCenterIcon(R.mipmap.icon_download_play);
        }
    }

    private void setFailStatus(CircularProgressBar downloadProgress, int type, int progress) {
        // Failure type 3 resets the bar to the start icon. Any other type keeps the partial
        // progress under the pause icon, and a tap then resumes through the status-5 branch of the
        // click listener.
        if (type == 3) {
            setNoStartStatus(downloadProgress);
        } else {
            showPauseStatus(downloadProgress, progress);
        }
    }

    private void setNoStartStatus(CircularProgressBar downloadProgress) {
        // Accepts null like the show methods, because it is reached from setFailStatus with a bar
        // found by tag.
        if (downloadProgress != null) {
            downloadProgress.setDisplayOuterCircle(false);
            downloadProgress.setDisplayCenterIcon(true);
            downloadProgress.setDisplayProgressText(false);
            downloadProgress.setCenterIcon(R.mipmap.icon_download_start);
        }
    }

    private void setStatusView(ImageView statusView, String lessonStatus, int unLearnRes, int learningRes, int learnDoneRes) {

        // 混合模式不考虑进入学习状态问题，全部为初始状态
        if ("B".equals(lessonMode)) {
            statusView.setImageResource(unLearnRes);
        } else {
            // "completed" and "passed" show the done icon, "incomplete" the in-progress icon, and
            // any other value, including null, the unlearned icon; the constant-first equals
            // handles null.
            if ("completed".equals(lessonStatus) || "passed".equals(lessonStatus)) {
                statusView.setImageResource(learnDoneRes);
            } else if ("incomplete".equals(lessonStatus)) {
                statusView.setImageResource(learningRes);
            } else {
                statusView.setImageResource(unLearnRes);
            }
        }
    }

    /**
     * Nothing is repainted on start; the bar changes on the first running or progress event.
     */
    @Override
    public void onStart(AbsDownloadTask downloadTask) {

    }

    @Override
    public void onRunning(AbsDownloadTask downloadTask) {
        // The bar is null when the chapter's row is off screen, and showDownloading then does
        // nothing; the row is drawn from the manager's record when it is bound again.
        CircularProgressBar progressBar = getRoundProgressByTask(downloadTask);
        showDownloading(progressBar, downloadTask.getProgress());
    }

    @Override
    public void onWait(AbsDownloadTask downloadTask, String tag) {
        showWaitStatus(getRoundProgressByTask(downloadTask), downloadTask.getProgress());
    }

    @Override
    public void onPause(AbsDownloadTask downloadTask, String tag) {
        showPauseStatus(getRoundProgressByTask(downloadTask), downloadTask.getProgress());
    }

    @Override
    public void onCancel(AbsDownloadTask downloadTask, String tag) {

    }

    @Override
    public void onFinish(AbsDownloadTask downloadTask, String tag, File file) {
        CircularProgressBar progressBar = getRoundProgressByTask(downloadTask);
        if (progressBar != null) {
            // Uses the task's content type, which matches the chapter value onBindView passes, so
            // both paths pick the same icon.
            setFinishStatus(progressBar, downloadTask.getContentType());
            ViewGroup parent = (ViewGroup) progressBar.getParent();
            // Relies on the bar's direct parent carrying the ChapterHolder as its tag; a change in
            // the row layout's nesting would break this cast.
            ChapterHolder chapterHolder = (ChapterHolder) parent.getTag();
            // Marks the chapter data itself, so the flag stays with the chapter after the row is
            // recycled.
            chapterHolder.chapter.setIsDownloadFinish(true);
        }
    }

    @Override
    public void onFail(AbsDownloadTask downloadTask, String tag, int errorType, String errorMsg) {
        // The bar is repainted only if its row is on screen, but the toast below is shown in every
        // case.
        CircularProgressBar roundProgressBar = getRoundProgressByTask(downloadTask);
        if (roundProgressBar != null) {
            setFailStatus(roundProgressBar, errorType, downloadTask.getProgress());
        }
        // Toast提示下载异常
        ToastUtil.showCustomToast(getContext(), errorMsg);
    }

    @Override
    public void onUpdateProgress(AbsDownloadTask downloadTask, long max, long progress, int value) {
        // Progress is drawn only when checkDownloadUpdateUiThreshold returns false and the list is
        // scroll-idle; a skipped update is covered by the next one that passes both checks.
        if (!DownloadHelpers.checkDownloadUpdateUiThreshold()) {
            if (mDownloadScrollHelpers.checkScrollIdleState()) {
                CircularProgressBar progressBar = getRoundProgressByTask(downloadTask);
                // Draws the int value rather than the long max/progress pair, against the bar's
                // max of 100 set in ChapterHolder.
                showDownloading(progressBar, value);
            }
        }
    }

    /**
     * 显示下载中的图标与进度
     *
     * @param progressBar
     * @param progress
     */
    private void showDownloading(CircularProgressBar progressBar, int progress) {

        if (progressBar != null) {
            progressBar.setDisplayProgressText(true);
            progressBar.setDisplayCenterIcon(false);
            progressBar.setDisplayOuterCircle(true);
            progressBar.setProgress(progress);
        }

    }

    /**
     * 显示等待
     *
     * @param downloadProgress
     * @param progress
     */
    private void showWaitStatus(CircularProgressBar downloadProgress, int progress) {
        if (downloadProgress != null) {
            downloadProgress.setDisplayProgressText(false);
            downloadProgress.setDisplayCenterIcon(true);
            downloadProgress.setDisplayOuterCircle(true);
            downloadProgress.setProgress(progress);
            downloadProgress.setCenterIcon(R.mipmap.icon_download_wait);
        }
    }

    /**
     * 显示暂停
     *
     * @param downloadProgress
     * @param progress
     */
    private void showPauseStatus(CircularProgressBar downloadProgress, int progress) {
        if (downloadProgress != null) {
            downloadProgress.setDisplayOuterCircle(true);
            downloadProgress.setDisplayProgressText(false);
            downloadProgress.setDisplayCenterIcon(true);
            downloadProgress.setCenterIcon(R.mipmap.icon_download_pause);
            downloadProgress.setProgress(progress);
        }
    }

    /**
     * Matching is done by tag equality through findViewWithTag, so the task's chapter id must
     * equal the Long set in onBindView. Tasks of other types and rows off screen give null.
     */
    private CircularProgressBar getRoundProgressByTask(AbsDownloadTask downloadTask) {
        if (downloadTask instanceof CourseDownloadTask) {
            CourseDownloadTask courseDownloadTask = (CourseDownloadTask) downloadTask;
            View view = mListView.findViewWithTag(courseDownloadTask.getChapterId());

            if (view instanceof CircularProgressBar) {
                return (CircularProgressBar) view;
            }
        }

        return null;
    }

    public class ChapterHolder extends ViewHolder {

        public View downLineView, upLineView;
        public ImageView statusView;
        public TextView nameView;
        public CircularProgressBar downloadProgress;

        /**
         * Set in onBindView and read in onFinish through the row's tag.
         */
        private ChapterBean chapter;

        public ChapterHolder(View convertView) {
            super(convertView);
            downLineView = convertView.findViewById(R.id.item_chapter_left_downline);
            upLineView = convertView.findViewById(R.id.item_chapter_left_upline);
            statusView = (ImageView) convertView.findViewById(R.id.item_chapter_left_statusimg);
            nameView = (TextView) convertView.findViewById(R.id.item_chapter_name);
            downloadProgress = (CircularProgressBar) convertView.findViewById(R.id.download_bar);
            // Fixes the scale so the progress values passed to the bar are read as 0 to 100.
            downloadProgress.setMax(100);
        }
    }

}
