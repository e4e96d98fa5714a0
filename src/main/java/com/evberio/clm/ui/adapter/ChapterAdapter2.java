/*
 * Backs a ListView of a course's chapters, where each row shows the chapter name, highlights the
 * row at mlearnIndex and picks a learn-status icon. A row tap is delayed 500 ms through mHandler,
 * then opens an exam screen, plays video on the host CourseVideoActivity, opens a PDF viewer or
 * sends a progress record. Chapters carry DownloadTask objects that the adapter creates, starts,
 * resumes or stops through DownloadManager, and checkDown's combined result goes to an outside
 * courseHandler. Learn-status records update a chapter and its parent in memory and through
 * ChapterDao. setChapters must run before rows are drawn.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.ChapterDao;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Record;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.CourseVideoActivity;
import com.evberio.clm.ui.ExamActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.RoundProgressBar;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatus;
import com.evberio.download.plugin.DownloadStatusManager;
import com.evberio.download.plugin.DownloadTask;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * getItem and getItemId both return the position, so code holding the adapter reads chapter data
 * through getChapters.
 */
public class ChapterAdapter2 extends BaseAdapter
{
    /**
     * Chapters in display order, indexed by the position each row stores; while it is null,
     * getCount is 0 and startAllDownloads, checkDown and changeChapterLearnStatus return early.
     */
    private List<Chapter> chapters;

    private Activity activity;

    /**
     * Written only by setCanPlay: true for a non-null, authorised user cached at construction.
     */
    private boolean isNeedDownload = false;

    /**
     * Static, so every adapter instance shares it. DownloadListenerImpl finds a chapter's bar here
     * by its R.id.chapter_id tag, so a bar not in this set gets no status updates.
     */
    private static Set<RoundProgressBar> downloadBars = new HashSet<RoundProgressBar>();
    
    public ListView chapterList;

    /**
     * Built when a tool chapter is tapped and reused by mHandler's case 3000, which switches it to
     * type 1 and sends it again.
     */
    private Record record;
    /**
     * Read once in the constructor, so setCanPlay judges the user who was logged in when the
     * adapter was made.
     */
    private User user;

    private boolean isCanPlay = false;
    
    /**
     * Debounce flag. A tap with it false only schedules message 1001; the handler sets it true and
     * clicks the view again, and that second pass clears it and does the work.
     */
    public boolean go2play = false;
    
    private String examId;

    /**
     * Caches the course id and the current user and logs an analytics event for viewing chapters.
     */
    public ChapterAdapter2(Activity activity, Course course,String crsSource)
    {
        this.activity = activity;
        this.course = course;
        this.courseId = course.getId();
        this.crsSource=crsSource;
        this.user = UserManager.getInstance().getUser();

        MobclickAgent.onEvent(activity, "Count_LookChapter");
    }

    private Course course;
    
    private String courseId;
    
    private String crsSource;

    /**
     * When false, an experience user's play tap is refused with a toast in the row click handler.
     */
    private boolean isPrefect;

    /**
     * 增加精品课程判断
     */
    public boolean isPrefect()
    {
        return isPrefect;
    }

    public void setPrefect(boolean isPrefect)
    {
        this.isPrefect = isPrefect;
    }
    /**
     * Row whose name is drawn in the highlight colour; a play tap sets it to the tapped position
     * together with the course's learn index.
     */
    private int mlearnIndex;
    
    public int getMlearnIndex() {
        return mlearnIndex;
    }

    public void setMlearnIndex(int mlearnIndex) {
        this.mlearnIndex = mlearnIndex;
    }


    /**
     * Builds the follow-up sent when a type -1 record comes back on message 0: same play record
     * id, chapter id, record id and source, with type 1, times 2 and the current time.
     */
    public static Record getCreateRecordByChapterIdAndCourseId(String PlayRecordId, String ChapterId, String attempId,String crsSource)
    {
        Record attempt = new Record();
        attempt.setPlayRecordId(PlayRecordId);
        attempt.setChapterId(ChapterId);

        attempt.setRecordType(1);
        attempt.setRecordTime(new java.util.Date());
        attempt.setTimes(2);
        attempt.setId(attempId);
        attempt.setCrsSource(crsSource);
        return attempt;
    }
    
    /**
     * Replaces the course used by taps and records; courseId keeps the value taken in the
     * constructor.
     */
    public void setcourse(Course course){
        this.course=course;
    }

    /**
     * Redraws the list after updating isNeedDownload from the cached user's authorisation.
     */
    public void setCanPlay(boolean canPlay)
    {
        if (null != user && user.isAuth())
        {
            isNeedDownload = true;
        }
        else
        {
            isNeedDownload = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller has to call notifyDataSetChanged for the list to show the new
     * chapters.
     */
    public void setChapters(List<Chapter> chapters)
    {
        this.chapters = chapters;
    }

    public List<Chapter> getChapters()
    {
        return this.chapters;
    }

    /**
     * Clears the static set, which affects every adapter instance, not only this one.
     */
    public void cleanDownloadBars()
    {
        downloadBars.clear();
    }

    /**
     * Does nothing with no chapters or no network. A true argument, or a preference that allows
     * it, goes straight to startAllDownload; otherwise a dialog asks about mobile data, where the
     * yes button is wired through setCancelBtn and proceeds, and the no button only dismisses.
     */
    public void startAllDownloads(boolean download)
    {
        if (null == chapters)
            return;

        if (QidaUiUtil.isNetworkOk(activity))
        {
            if (download || QidaUiUtil.isAllowByPreferences(activity))
            {
                startAllDownload(download);
            }
            else
            {
                // Copied into a final local so the anonymous listener can capture it.
                final boolean playUrlAll = download;
                
                final MyDialog mDialog = new MyDialog(activity);
                mDialog.show();
                mDialog.setTitle("网络提示");
                mDialog.setContent("是否使用2G/3G/4G网络下载？");
                mDialog.setCancelBtn("是", new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        startAllDownload(playUrlAll);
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
        }
    }

    /**
     * Counts only chapters with a play url that are not tools and have a task and a status.
     * Returns 3 when chapters is null, 2 when every counted chapter is at status 9, 1 when each is
     * at status 1, 3 or 9, and 0 otherwise. Example: statuses 9, 3 and 1 give 1; 9, 9 and 0 give
     * 0; an empty list gives 2.
     */
    public int checkDown()
    {
        int result = 3;
        if (null != chapters)
        {
            int checkDownFinish = 2;
            // First pass: any counted chapter not at status 9 rules out result 2.
            for (Chapter c : chapters)
            {
                if (TextUtils.isEmpty(c.getPlayUrl()) || "tool".equalsIgnoreCase(c.getContentType()))
                {
                    continue;
                }

                DownloadTask task = c.getDownloadTask();
                if (null == task)
                    continue;

                DownloadStatus status = task.getDownloadStatus();
                if (null == status)
                    continue;

                int currentStatus = status.getStatus();
                if (currentStatus != 9)
                {
                    checkDownFinish = 1;
                    break;
                }
            }

            if (checkDownFinish == 2)
                return 2;

            // Second pass: any counted chapter outside statuses 1, 3 and 9 drops the result to 0.
            int checkDownRun = 1;
            for (Chapter chapter : chapters)
            {
                if (TextUtils.isEmpty(chapter.getPlayUrl()) || "tool".equalsIgnoreCase(chapter.getContentType()))
                {
                    continue;
                }
                DownloadTask task = chapter.getDownloadTask();
                if (null == task)
                    continue;
                DownloadStatus status = task.getDownloadStatus();
                if (null == status)
                    continue;
                int currentStatus = status.getStatus();
                if (currentStatus != 1 && currentStatus != 3 && currentStatus != 9)
                {
                    checkDownRun = 0;
                    break;
                }
            }

            return checkDownRun;

        }

        return result;
    }

    /**
     * chapters must be non-null here; startAllDownloads checks that. With download false, every
     * chapter with a play url that is not a tool gets a task and a new DownloadListenerImpl and is
     * started or resumed by status. With download true, tasks at status 3 stop during the loop,
     * and the first and the last task found at status 1 stop after it.
     */
    public void startAllDownload(boolean download)
    {
        DownloadTask firstTask = null;
        DownloadTask secondTask = null;
        for (Chapter chapter : chapters)
        {
            if (TextUtils.isEmpty(chapter.getPlayUrl()) || "tool".equalsIgnoreCase(chapter.getContentType()))
            {
                continue;
            }

            if (!download)
            {
                // Reset to false for each chapter on the start path; the stop path sets it true
                // instead.
                DownloadManager.mDontGoOn = false;

                DownloadTask t = chapter.getDownloadTask();

                if (null == t)
                {
                    // A task may already exist in DownloadManager for this url, so it is looked up
                    // before a new one is added.
                    t = DownloadManager.getInstance().getTask(chapter.getPlayUrl());

                    if (null == t)
                    {
                        try
                        {
                        	// Adding can throw; the chapter is then skipped and keeps no task, so
                        	// later calls try again.
                        	t = DownloadManager.getInstance().addTask(chapter.getPlayUrl(), new DownloadListenerImpl(chapter.getId()), null,null,course,chapter.getName(),chapter.getId());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    else
                    {
                        // A task found by url gets a listener keyed by this chapter's id, so its
                        // callbacks reach this chapter's bar.
                        t.setDownloadListener1(new DownloadListenerImpl(chapter.getId()));
                    }

                    chapter.setDownloadTask(t);
                }
                else
                {
                    t.setDownloadListener1(new DownloadListenerImpl(chapter.getId()));
                }

                DownloadStatus status = t.getDownloadStatus();
                t.contentType = chapter.getContentType();
                
                // Statuses 0 and 51 start, 2 and 5 resume; any other status leaves the task as it
                // is.
                switch (status.getStatus())
                {
                    case 0:
                        t.start();
                        break;
                    case 2:
                        t.goAhead();
                        break;
                    case 5:
                        t.goAhead();
                        break;
                    case 51:
                        t.start();
                        break;
                }
            }
            else
            {
                DownloadTask t = chapter.getDownloadTask();
                if (t == null)
                {
                    // The stop path never creates tasks; chapters with none in either place are
                    // skipped.
                    t = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
                }
                if (t == null)
                {
                    continue;
                }

                DownloadStatus status = t.getDownloadStatus();

                switch (status.getStatus())
                {
                    // Example: three chapters at status 1 fill firstTask with the first and
                    // secondTask with the third, so those two are stopped below.
                    case 1:
                        DownloadManager.mDontGoOn = true;

                        if (firstTask == null)
                            firstTask = t;
                        else
                            secondTask = t;

                        break;
                    case 3:
                        t.stop();
                        break;
                }
            }
        }

        // The status-1 tasks are stopped only after the loop, once mDontGoOn has been set for
        // them.
        if (download)
        {
            if (firstTask != null)
                firstTask.stop();

            if (secondTask != null)
                secondTask.stop();
        }
    }

    /**
     * Applies a record to the first chapter whose id matches and whose learn status is not 2. Type
     * 2 sets status 2 only when the score parses to 80 or more; a lower score returns at once,
     * with no save, parent update or redraw. Type 1 sets 2; type 0 and other types set 1. A
     * non-numeric score throws NumberFormatException. Example: type 2 with score "79" returns;
     * with "80" the chapter goes to 2.
     */
    public void changeChapterLearnStatus(Record record)
    {
        if (null == chapters)
            return;

        for (Chapter chapter : chapters)
        {
            if (!chapter.getId().equals(record.getChapterId()) || chapter.getLearnStatus() == 2)
            {
                continue;
            }

            if (2 == record.getRecordType())
            {
                if (Integer.parseInt(record.getScore()) < 80)
                    return;
                chapter.setLearnStatus(2);
            }
            else if (0 == record.getRecordType())
            {
                chapter.setLearnStatus(1);
            }
            else if (1 == record.getRecordType())
            {
                chapter.setLearnStatus(2);
            }
            else
            {
                chapter.setLearnStatus(1);
            }

            // Save errors are printed and ignored, so the in-memory status stays changed even if
            // the store keeps the old one.
            try
            {
                ChapterDao.getInstance().updateLearnStatus(chapter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // 父章节：子章节全部完成时标记为已完成，否则为学习中
            String parentId = chapter.getParentId();
            // Example: parent P with children A and B at 1. When A reaches 2, P is set to 1 and B
            // keeps allChildrenFinished false, so P is saved at 1; once B also reaches 2, P is
            // saved at 2. A parent already at 2 never becomes parentChapter and is not saved
            // again.
            if (null != parentId)
            {
                boolean allChildrenFinished = true;
                Chapter parentChapter = null;
                for (Chapter other : chapters)
                {
                    if (other.getId().equals(parentId) && other.getLearnStatus() != 2)
                    {
                        other.setLearnStatus(1);
                        parentChapter = other;
                    }
                    if (null != other.getParentId() && other.getParentId().equals(parentId)
                            && other.getLearnStatus() != 2)
                    {
                        allChildrenFinished = false;
                    }
                }

                if (null != parentChapter)
                {
                    if (allChildrenFinished)
                    {
                        parentChapter.setLearnStatus(2);
                    }
                    try
                    {
                        ChapterDao.getInstance().updateLearnStatus(parentChapter);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Only the first matching chapter is handled.
            break;
        }

        // CourseManager recomputes statuses over the whole list before the redraw.
        CourseManager.getInstance().resetChapterLearnStatus(chapters);
        notifyDataSetChanged();
    }

    /**
     * Receives status updates for one chapter id and passes them to that chapter's bar in
     * downloadBars.
     */
    class DownloadListenerImpl implements DownloadTask.DownloadListener
    {
        private static final String TAG = "DownloadListenerImpl";

        private String taskId;

        private DownloadListenerImpl(String taskId)
        {
            this.taskId = taskId;
        }

        @Override
        public void onStatus(DownloadStatus status)
        {
            // With no matching bar, the status is dropped and no check message is sent.
            RoundProgressBar bar = getBarByChpaterId(this.taskId);
            if (bar != null)
            {
                bar.setDownloadStatus(status);
                int currentStatus = status.getStatus();
                // After status 9 or 5, checkDown's result goes to courseHandler as arg2 of message
                // 50000, 50 ms later.
                if (currentStatus == 9 || currentStatus == 5)
                {
                    if (null != courseHandler)
                    {
                        Message msg_check = courseHandler.obtainMessage();
                        msg_check.what = 50000;

                        msg_check.arg2 = checkDown();
                        LogUtils.i("finish下载完成::" + msg_check.arg2);
                        courseHandler.sendMessageDelayed(msg_check, 50);
                    }
                }
            }
        }

        @Override
        public void ontoast(String toast)
        {
            ToastUtil.showSelfToast(activity, toast);
        }

        private RoundProgressBar getBarByChpaterId(String chapterId)
        {
            RoundProgressBar result = null;

            for (RoundProgressBar bar : downloadBars)
            {
                // Every bar in the set needs a String tag under R.id.chapter_id; a bar without one
                // throws NullPointerException here.
                String temp = (String) bar.getTag(R.id.chapter_id);
                if (temp.equals(chapterId))
                {
                    result = bar;
                    break;
                }
            }

            return result;
        }
    }
    
    /**
     * Returns the boxed position, not the Chapter.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * Holds a row's views so recycled rows skip findViewById; kept as the row's plain tag, while
     * the position uses the keyed R.id.position tag.
     */
    private class ViewHolder {
        private ImageView flagImg;
        private TextView chapterName;
        private TextView upLine;
        private TextView downLine;
    }
    
    /**
     * Each tap runs this twice. The first pass, with go2play false, replaces any pending 1001
     * message with one that clicks the view again 500 ms later, so quick taps collapse into the
     * last one; the second pass does the work.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!go2play) {

                if (mHandler.hasMessages(1001)) {
                    mHandler.removeMessages(1001);
                }
                Message message = mHandler.obtainMessage();
                message.obj = v;
                message.what = 1001;
                mHandler.sendMessageDelayed(message, 500);

            } else {
                
                // Static flags on CourseVideoActivity: the first handled tap only clears IS_First,
                // and each later one sets IS_Click.
                if (CourseVideoActivity.IS_First) {
                    CourseVideoActivity.IS_First = false;
                } else {
                    CourseVideoActivity.IS_Click = true;
                }
                go2play = false;
                // An experience user may play only when isPrefect is true; otherwise a toast shows
                // and nothing else happens.
                if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismIsExpUser() && !isPrefect) {
                    ToastUtil.showSelfToast(activity,
                            "您为体验用户没有权限播放此课程，您可以选择学习精品类课程");
                    return;
                }
                // When not logged in, the tap ends here with go2play already cleared.
                if (QidaUiUtil.isLogin(activity)) {
                    int position = (Integer) v.getTag(R.id.position);
                    final Chapter chapter = chapters.get(position);
                    System.out.println("记录点击章节ID" + chapter.getId());
                    // The learn index and a history entry are written before branching on content
                    // type, so they change even when an exam then fails its network check.
                    course.setLearnIndex(position);
                    setMlearnIndex(position);
                    CourseManager.getInstance().createHistory(null, course, 0);
                    // Exams need network and login; the host activity's onChapterClinkResume(true)
                    // runs before ExamActivity starts. The chapter needs a download task, since
                    // its status decides whether is_downloaded and a local file_path are added.
                    if ("exam".equals(chapter.getContentType())) { // 跳转考试
                        if (QidaUiUtil.isNetwokOkAndisLogin(activity)) {
                          ((CourseVideoActivity)activity).onChapterClinkResume(true);
                            Intent intent = new Intent(activity, ExamActivity.class);
                            final Course course = ChapterAdapter2.this.course;
                            if (null != course) {
								intent.putExtra("play_record_id",
										course.getPlayRecordId());

							}

                            // The file path is taken from the tapped chapter's play url.
                            if (9 == chapter.getDownloadTask().getDownloadStatus()
                                    .getStatus()) {
                                intent.putExtra("is_downloaded", "is_downloaded");
                                intent.putExtra("file_path", DownloadManager.getInstance()
                                        .getFileSdFile(chapter.getPlayUrl()).getPath());
                            }
                            intent.putExtra("url", chapter.getPlayUrl());
                            intent.putExtra("course_id", chapter.getCourseId());
                            intent.putExtra("chapter_id", chapter.getId());
                            intent.putExtra("originType", crsSource);
                            intent.putExtra("crstype", course.getCourseType());
                            activity.startActivity(intent);
                        }
                    }else if("tool".equals(chapter.getContentType())){
                        // Tool chapters not at learn status 1 get a new record with progress 100
                        // and type -1, sent to updateCourseProgress with mHandler and code 3000.
                        // mHandler's case 3000 resends this stored record as type 1.
                        if (chapter.getLearnStatus() != 1)
                        {
                            record = new Record();
                            record.setCourseId(courseId);
                            record.setChapterId(chapter.getId());
                            record.setCrsSource(ChapterAdapter2.this.course.getOriginType());
                            record.setRecordTime(new Date());
                            record.setCrsType(chapter.getCourseType());
                            record.setTimes(0);
                            record.setProgress("100");
                            record.setRecordType(-1);
                            CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 3000, true);
                        }
                    } else {
                        String coursetype = course.getCourseType();
                        // Chapters reach playback when they have a play url, or when their type is
                        // "tool" in another letter case, since the branch above matches only the
                        // exact lowercase word.
                        if (chapter.getContentType().equalsIgnoreCase("tool")
                                || !TextUtils.isEmpty(chapter.getPlayUrl())) { // 播放时都要有url地址
                            // The chapter must already have a download task with a status; the
                            // status picks between the local-file and streaming entry points.
                            DownloadTask t1 = chapter.getDownloadTask();
                            DownloadStatus status = t1.getDownloadStatus();
                            CourseManager.getInstance().notifyChapterCourse(chapter);
                            if (coursetype != null) {
                            // Course types E, V, S and L play video on the host activity, using
                            // start2PlayFinishDemandVideo at status 9 and start2DemandVideo
                            // otherwise; D and O open documents; other or null types do nothing
                            // after notifyChapterCourse.
                            switch (coursetype) {
                                case "E":
                                case "V":
                                case "S":
                                case "L":
                                    if (status.getStatus() == 9) {
                                        ((CourseVideoActivity) activity)
                                                .start2PlayFinishDemandVideo(activity, chapter);
                                    } else {
                                        ((CourseVideoActivity) activity)
                                                .start2DemandVideo(activity, chapter);
                                    }
                                    break;
                                case "D":
                                case "O":
                                    String playurl = chapter.getPlayUrl();
                                    final DownloadTask t = chapter.getDownloadTask();
                                    // Documents check status through DownloadStatusManager by play
                                    // url, not through the chapter's task. At status 9 the local
                                    // file opens in MuPDFActivity at the chapter's last position;
                                    // otherwise a loading toast shows and the chapter's task is
                                    // driven by its own status.
                                    DownloadStatus downStatus = DownloadStatusManager.getInstance().getDownloadStatusById(
                                            playurl);

                                    if (null != downStatus && downStatus.getStatus() == 9) {
                                        Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
                                        Intent intent = new Intent(activity, MuPDFActivity.class);
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.putExtra("chapter_name", chapter.getName());
                                        intent.putExtra("play_record_id",course.getPlayRecordId());
                                        intent.putExtra("url", chapter.getPlayUrl());
                                        intent.putExtra("course_id", chapter.getCourseId());
                                        intent.putExtra("chapter_id", chapter.getId());
                                        intent.putExtra("originType", crsSource);
                                        intent.putExtra("crstype", course.getCourseType());
                                        intent.putExtra("lastpage", chapter.getLastPosition());
                                        intent.setData(uri);

                                        activity.startActivity(intent);
                                    } else {
                                        ToastUtil.showSelfToast(activity, "正在加载资源中，请稍后！");
                                        if (chapter.getPlayUrl() != null) {
                                            DownloadManager.mDontGoOn = false;

                                            // Same actions as the row download button: 0 and 51
                                            // start, 1 and 3 stop, 2 and 5 resume. Case 9 opens
                                            // the file, reached when the task reports 9 but
                                            // DownloadStatusManager does not.
                                            switch (status.getStatus()) {
                                                case 0:
                                                case 51:
                                                    t.start();
                                                    break;
                                                case 1:
                                                    t.stop();
                                                    break;
                                                case 2:
                                                    t.goAhead();
                                                    break;

                                                case 3:
                                                    t.stop();
                                                    break;
                                                case 5:
                                                    t.goAhead();
                                                    break;
                                                case 9:
                                                    if (coursetype.equals("E") || coursetype.equals("V")) {
                                                        ((CourseVideoActivity) activity)
                                                                .start2PlayFinishDemandVideo(activity, chapter);

                                                    } else if (coursetype.equals("D") || coursetype.equals("O")) {

                                                        Uri uri = Uri.parse("file:"+ DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
                                                        Intent intent = new Intent(activity, MuPDFActivity.class);
                                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                                        intent.putExtra("chapter_name", chapter.getName());
                                                        intent.putExtra("play_record_id",course.getPlayRecordId());
                                                        intent.putExtra("url", chapter.getPlayUrl());
                                                        intent.putExtra("course_id", chapter.getCourseId());
                                                        intent.putExtra("chapter_id", chapter.getId());
                                                        intent.putExtra("originType",crsSource);
                                                        intent.putExtra("crstype",course.getCourseType());
                                                        intent.putExtra("lastpage",chapter.getLastPosition());
                                                        intent.setData(uri);

                                                        activity.startActivity(intent);

                                                    }
                                                    break;

                                            }
                                        }

                                    }
                                    break;
                            }
                            }
                            
                        }
                    }
                }
            }
        }
    };

    
    /**
     * Set by the owner; while null, status changes and download-button taps send no 50000 check
     * message.
     */
    public Handler courseHandler = null;

    private String filePath;

    /**
     * Offers to delete a chapter's local file when it has a play url, unless its status shows 0
     * bytes downloaded. The chapter must have a download task. It returns false in every case, so
     * the long press is never consumed.
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {

        @Override
        public boolean onLongClick(View v)
        {
            final int position = (Integer) v.getTag(R.id.position);
            final Chapter chapter = chapters.get(position);
            if (null != chapter.getPlayUrl())
            {
                DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
                if (null != status && status.getDownloadSize() == 0)
                    return false;

                final MyDialog mDialog = new MyDialog(activity);
                mDialog.show();
                mDialog.setTitle("章节操作");
                mDialog.setContent("删除本地文件");
                // Confirm is wired through setCancelBtn, as in startAllDownloads.
                mDialog.setCancelBtn("确认", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
                        DownloadManager.getInstance().deleteLocalCache(chapter.getPlayUrl());
                        if (null != status)
                        {
                            // Progress, size and status are reset in memory so the row redraws as
                            // not downloaded without waiting for a callback.
                            status.setProgress(0);
                            status.setDownloadSize(0);
                            status.setStatus(0);
                        }
                        notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                });
                mDialog.setOKBtn("取消", new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        mDialog.dismiss();
                    }
                });
                mDialog.setMyDialogWidth();
            }

            return false;
        }
    };

    /**
     * Per-row download button. It acts when the chapter is at status 9 or preferences allow
     * downloading; otherwise nothing happens and, unlike startAllDownloads, no dialog asks. The
     * task must exist, since its status is read before the url check.
     */
    View.OnClickListener onDownloadBarListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            MobclickAgent.onEvent(activity, "Count_Chapter_Download_One");

            int position = (Integer) v.getTag(R.id.position);
            Chapter chapter = chapters.get(position);
            DownloadTask t = chapter.getDownloadTask();

            DownloadStatus status = t.getDownloadStatus();
            t.contentType = chapter.getContentType();
            // 已经下载的章节无需判断加入任务栈
            if (status.getStatus() == 9||QidaUiUtil.isAllowByPreferences(activity))
            {
                if (null != chapter.getPlayUrl())
                {
                    DownloadManager.mDontGoOn = false;

                    // 0 and 51 start, 1 and 3 stop, 2 and 5 resume; other statuses, including 9,
                    // only trigger the check message below.
                    switch (status.getStatus())
                    {
                        case 0:
                        case 51:
                            t.start();
                            break;
                        case 1:
                            t.stop();
                            break;
                        case 2:
                            t.goAhead();
                            break;

                        case 3:
                            t.stop();
                            break;
                        case 5:
                            t.goAhead();
                            break;
                        default:
                            break;
                    }

                    if (null != courseHandler)
                    {
                        Message msg_check = courseHandler.obtainMessage();
                        msg_check.what = 50000;
                        msg_check.arg2 = checkDown();
                        courseHandler.sendMessageDelayed(msg_check, 50);
                    }
                }
                else
                {
                    ToastUtil.showSelfToast(activity, "找不到该章节的下载路径");
                }
            }
        }

    };

    
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the adapter. Case 9 shows a QidaException message, 0 follows a type -1 record with a
     * type 1 record, 3000 resends the stored tool record, and 1001 replays a delayed tap.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 9:
                    QidaException e = (QidaException) msg.obj;
                    ToastUtil.showSelfToast(activity, e.getMessage());
                    break;
                case 0:
                    Record msgRecord = ((Record) msg.obj);
                    if (msgRecord != null)
                    {
                        switch (msgRecord.getRecordType())
                        {
                            case -1:
                                CourseManager.getInstance().updateCourseProgress(mHandler,
                                        getCreateRecordByChapterIdAndCourseId(msgRecord.getPlayRecordId(),msgRecord.getChapterId(), msgRecord.getId(),msgRecord.getCrsSource()), 0, 100, true);
                                
                                break;
                        }

                    }
                    break;
                case 3000:
                    // Uses the record stored by the last tool tap; this case depends on one having
                    // been made.
                    record.setRecordType(1);
                    CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 30001, true);
                    break;
                case 1001:
                    MobclickAgent.onEvent(activity, "Count_palyChapter");
                    // Set before performClick so the click listener takes its second pass.
                    go2play = true;
                    View v = (View) msg.obj;
                    v.performClick();
                    break;
            }
        }
    };

    /**
     * Hides the connector line above the first row and below the last, so the line starts and ends
     * at the list edges. The flag background is set to the small not-learned drawable and shown
     * for every row.
     */
    private void refreshView(int position, ViewHolder holder, Chapter chapter) {
        if (position == 0) {
            holder.upLine.setVisibility(View.INVISIBLE);
        } else {
            holder.upLine.setVisibility(View.VISIBLE);
        }

        if (position == chapters.size() - 1) {
            holder.downLine.setVisibility(View.INVISIBLE);
        } else {
            holder.downLine.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(chapter.getPlayUrl())) {
            holder.flagImg.setBackgroundResource(R.drawable.course_unlear_small);
            holder.flagImg.setVisibility(View.VISIBLE);
        } else {
            holder.flagImg.setBackgroundResource(R.drawable.course_unlear_small);
            holder.flagImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the holder on convertView when present; flagImg's tag false is set only when a row is
     * inflated. The name is coloured for mlearnIndex. Section type C, or none, uses big icons and
     * 16 text; others use small icons and 14. Learn status 2 or 1 shows its icon only when logged
     * in.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            
            convertView = activity.getLayoutInflater().inflate(R.layout.chapter_list_item2, null);
            viewHolder = new ViewHolder();
            viewHolder.flagImg = (ImageView) convertView.findViewById(R.id.flag_img);
            viewHolder.chapterName = (TextView) convertView.findViewById(R.id.chapter_name);
            viewHolder.upLine=(TextView) convertView.findViewById(R.id.up_line);
            viewHolder.downLine=(TextView) convertView.findViewById(R.id.down_line);
            
            viewHolder.flagImg.setTag(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Chapter chapter = chapters.get(position);

        if ("exam".equals(chapter.getContentType())) {
            // Exam chapters recompute the local file path from the play url on each bind.
            filePath = DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath();
        }
        viewHolder.chapterName.setText(chapter.getName());
        if(mlearnIndex==position){
            viewHolder.chapterName.setTextColor(0xff3598db);
        }else{
            viewHolder.chapterName.setTextColor(Color.BLACK);
        }
        String courseType = chapter.getSectionType();
        if (null == courseType) {
            courseType = "C";// 数据为空默认普通课程
        }
        if (courseType.equals("C")) {
            if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null)) {
                viewHolder.flagImg.setImageResource(R.drawable.course_learn_big);
            } else if (chapter.getLearnStatus() == 1 && QidaUiUtil.isLogin(null)) {
                viewHolder.flagImg.setImageResource(R.drawable.course_learning_big);
            } else {
                viewHolder.flagImg.setImageResource(R.drawable.course_unlear_big);
            }
            viewHolder.chapterName.setTextSize(16);
        } else {
            if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null)) {
                viewHolder.flagImg.setImageResource(R.drawable.course_learn_small);
            } else if (chapter.getLearnStatus() == 1 && QidaUiUtil.isLogin(null)) {
                viewHolder.flagImg.setImageResource(R.drawable.course_learning_small);
            } else {
                viewHolder.flagImg.setImageResource(R.drawable.course_unlear_small);
            }
            viewHolder.chapterName.setTextSize(14);
        }
        refreshView(position, viewHolder, chapter);

        // Written on every bind because rows are recycled; the click listener reads the current
        // position here, not the one the view was first built for.
        convertView.setTag(R.id.position, position);

        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

}
