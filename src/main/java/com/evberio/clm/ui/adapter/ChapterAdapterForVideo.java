/*
 * Backs a ListView of course chapters: each row shows a learn-status icon, the chapter name,
 * connector lines and a RoundProgressBar bound to the chapter's DownloadTask. A tap opens an exam,
 * reports a tool chapter as done, starts video playback or opens a downloaded document. Rendering
 * a row fetches or creates the chapter's task and attaches a DownloadListenerImpl, as
 * startAllDownload also does, and listener updates find their bar through the static downloadBars
 * set. After download changes, a message with what 50000 and the checkDown summary in arg2 goes to
 * courseHandler when the owning screen has set it. setChapters must be called before the list
 * renders or bulk downloads run.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.evberio.clm.dto.Progress;
import com.evberio.clm.dto.ProgressLister;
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
import com.evberio.download.plugin.DownloadStatusDao;
import com.evberio.download.plugin.DownloadStatusManager;
import com.evberio.download.plugin.DownloadTask;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 课程的适配器，实现课程的下载等操作
 */
public class ChapterAdapterForVideo extends BaseAdapter
{
    private String TAG = ChapterAdapterForVideo.class.getSimpleName();

    public ListView chapterList;

    private List<Chapter> chapters;

    private Activity activity;

    /**
     * Shared by every adapter instance. Each rendered bar is added once, since View keeps identity
     * equality, and is tagged with its chapter id. DownloadListenerImpl searches the set to route
     * status updates. Recycled rows get their tag replaced, so a lookup finds a bar whose last
     * render was that chapter. The set is emptied only by cleanDownloadBars.
     */
    private static Set<RoundProgressBar> downloadBars = new HashSet<RoundProgressBar>();

    /**
     * Set only by setCanPlay. When false, refreshView hides every row's download bar.
     */
    private boolean isNeedDownload = false;

    private boolean isCanPlay = false;
    /**
     * Copied from the course at construction and written into the tool-completion record;
     * setcourse does not update it.
     */
    private String courseId;
    /** 防止连续点击 */
    public boolean go2play = false;
    private User user;
    /**
     * Replaced by setcourse. Each play tap reads it for the learn index, history, course type and
     * play record id.
     */
    private Course course;
    /**
     * Shared between the tool branch of onClickListener, which builds it, and the 3000 case of
     * mHandler, which resends it. That case reads whatever record is held when it runs, so a later
     * tool tap replaces it.
     */
    private Record record;
    private String crsSource;
    /**
     * Set by the owning screen. While it is null, no 50000 download-summary messages are sent.
     */
    public Handler courseHandler = null;
    private String examId, filePath;
    private Intent intent;
    /**
     * Row index drawn in the highlight color. It is set on each play tap and through
     * setMlearnIndex.
     */
    private int mlearnIndex;
    /**
     * Gate for experience users: when false, they get a toast instead of any chapter action.
     */
    private boolean isPrefect;

    public boolean isPrefect()
    {
        return isPrefect;
    }

    public void setPrefect(boolean isPrefect)
    {
        this.isPrefect = isPrefect;
    }

    public int getMlearnIndex()
    {
        return mlearnIndex;
    }

    public void setMlearnIndex(int mlearnIndex)
    {
        this.mlearnIndex = mlearnIndex;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * every case below runs there.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                // Fires 500 ms after a row tap. It raises go2play and clicks the same view again,
                // so onClickListener takes its action branch. Each tap removes a pending 1001
                // first, so taps closer than 500 ms apart lead to a single action on the last
                // tapped view.
                case 1001:
                    MobclickAgent.onEvent(activity, "Count_palyChapter");
                    go2play = true;
                    View v = (View)msg.obj;
                    v.performClick();
                    break;
                case 0:
                    Record msgRecord = (Record)msg.obj;
                    if (msgRecord != null)
                    {
                        // Only record type -1 is handled. A follow-up progress update is sent with
                        // code 100 and a fresh type-1 record built from the same play record id,
                        // chapter id, record id and source.
                        switch (msgRecord.getRecordType())
                        {
                            case -1:

                                CourseManager
                                        .getInstance()
                                        .updateCourseProgress(
                                                mHandler,
                                                getCreateRecordByChapterIdAndCourseId(msgRecord.getPlayRecordId(), msgRecord.getChapterId(), msgRecord.getId(),msgRecord.getCrsSource()),
                                                0, 100, true);
                                break;
                        }
                    }

                    break;
               
                // Matches the code the tool branch of onClickListener passes. The stored record is
                // flipped from type -1 to 1 and sent again with code 30001, so a tool chapter's
                // completion goes out in two updates.
                case 3000:
                    record.setRecordType(1);
                    CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 30001, true);
                    break;
                // The message object must be a QidaException; its message is shown as a toast.
                case 9:
                    QidaException exception = (QidaException)msg.obj;
                    ToastUtil.showSelfToast(activity, exception.getMessage());

                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The user is read once here, so later login changes are not seen by setCanPlay.
     */
    public ChapterAdapterForVideo(Activity activity, Course course, String crsSource)
    {
        this.activity = activity;
        this.course = course;
        this.courseId = course.getId();
        this.crsSource = crsSource;
        user = UserManager.getInstance().getUser();
        MobclickAgent.onEvent(activity, "Count_LookChapter");
    }

    /**
     * 创建播放历史
     */
    public static Record getCreateRecordByChapterIdAndCourseId(String playRecordId, String mChapterId, String mRecordId,String crsSource)
    {
        // Builds a record of type 1 with times 2 and the current time. Despite the method name,
        // the second id becomes the record id and no course id is set.
        Record attempt = new Record();
        attempt.setPlayRecordId(playRecordId);
        attempt.setChapterId(mChapterId);
        attempt.setRecordType(1);
        attempt.setRecordTime(new Date());
        attempt.setTimes(2);
        attempt.setId(mRecordId);
        attempt.setCrsSource(crsSource);
        return attempt;
    }

    public void setcourse(Course course2)
    {
        this.course = course2;
    }

    public void setCanPlay(boolean canPlay)
    {
        // The canPlay argument is not read. isNeedDownload follows only whether the constructor's
        // user exists and is authenticated, and the redraw applies it to every bar.
        if (user != null && user.isAuth())
        {
            isNeedDownload = true;
        } else
        {
            isNeedDownload = false;
        }

        notifyDataSetChanged();

    }

    /**
     * Does not call notifyDataSetChanged. The list is held as given, so changes to it show on the
     * next redraw.
     */
    public void setChapters(List<Chapter> chapters)
    {
        this.chapters = chapters;
    }

    public List<Chapter> getChapters()
    {
        return chapters;
    }

    /**
     * Empties the static set for all instances. Bars rejoin it as rows are redrawn.
     */
    public void cleanDownloadBars()
    {
        downloadBars.clear();
    }

    /**
     * Needs chapters set and a working network, otherwise nothing happens. Stopping (true) and
     * preference-allowed starts run at once; any other start asks the user first.
     */
    public void startAllDownloads(boolean download)
    {
        if (null != chapters && QidaUiUtil.isNetworkOk(activity))
        {
            if (download || QidaUiUtil.isAllowByPreferences(activity))
            {
                startAllDownload(download);
            } else
            {
                // 弹窗提示用户
                final boolean playUrlAll = download;
                final MyDialog mDialog = new MyDialog(activity);
                mDialog.show();
                mDialog.setTitle("网络提示");
                mDialog.setContent("是否使用2G/3G/4G网络下载？");
                mDialog.setCancelBtn("是", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        startAllDownload(playUrlAll);
                        mDialog.dismiss();
                    }
                });
                mDialog.setOKBtn("否", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mDialog.dismiss();
                    }
                });
                mDialog.setMyDialogWidth();
            }
        }

    }
    /**
     * Summarises download state for courseHandler's arg2. Chapters without a play url, or of
     * content type tool in any case, are ignored. The result is 3 when chapters is null. It is 0
     * as soon as a chapter with no task anywhere still needs its file by isToDownload. It is 2
     * when every remaining chapter is finished (status 9), has no status, or has no task but a
     * complete file; an empty list also gives 2. Otherwise the second pass gives 0 if any task
     * status lies outside 9, 1 and 3, and 1 if none does.
     */
    public int checkDown()
    {
        int ischeck = 3;
        if (chapters != null)
        {
            ischeck = 2;
            for (Chapter c : chapters)
            {
            	if (TextUtils.isEmpty(c.getPlayUrl()))
            	{
            		continue;
            	}
                if (!"tool".equalsIgnoreCase(c.getContentType()))
                {
                    DownloadTask task = c.getDownloadTask();
                    if (task == null)
                    {
                        task = DownloadManager.getInstance().getTask(c.getPlayUrl());
                    }
                    // A chapter with no task anywhere is judged by its file on disk. An incomplete
                    // file ends the scan with 0 at once.
                    if (task == null)
                    {
                        LogUtils.e("任务是空");
                        if (isToDownload(c.getPlayUrl()))
                        {
                            return 0;// 有未下载的
                        }
                    } else
                    {

                        LogUtils.e("任务不是空");
                        DownloadStatus status = task.getDownloadStatus();

                        if (status == null)
                        {
                            continue;
                        }
                        int src = status.getStatus();
                        // The first task not yet finished stops this pass with 1, and the second
                        // pass then decides between 1 and 0.
                        if (src != 9)
                        {
                            ischeck = 1;
                            break;
                        }

                    }

                }

            }

            if (ischeck == 2)
            {
                LogUtils.e("返回了隐藏");
                return ischeck;

            }

            // Example: statuses 9, 1 and 3 give 1, because all fall within the allowed set.
            // Statuses 9 and 2 give 0, because 2 does not. Chapters without a task are skipped in
            // this pass.
            for (Chapter c : chapters)
            {
            	if (TextUtils.isEmpty(c.getPlayUrl()))
            	{
            		continue;
            	}
                if (!"tool".equalsIgnoreCase(c.getContentType()))
                {

                    DownloadTask task = c.getDownloadTask();
                    if (task == null)
                    {
                        task = DownloadManager.getInstance().getTask(c.getPlayUrl());

                    }
                    if (task == null)
                    {
                        continue;
                    } else
                    {

                        DownloadStatus status = task.getDownloadStatus();
                        if (status == null)
                        {
                            continue;
                        }
                        int src = status.getStatus();
                        if (src == 9 || src == 1 || src == 3)
                        {
                            continue;
                        } else
                        {
                            ischeck = 0;
                            break;
                        }

                    }

                }

            }
        }

        return ischeck;

    }

    /**
     * 是否需要去下载,需要下载返回true
     */
    public boolean isToDownload(String url)
    {
        boolean isToDownload = false;
        // Compares the file size on disk with the total size stored for the url. Example: with a
        // total of 1000, 400 bytes on disk give true, 1000 bytes give false, and an empty or
        // absent file gives true. The DAO must hold a status for the url, as its total is read
        // without a check.
        int current = (int)DownloadManager.getInstance().getFileSdFile(url).length();
        DownloadStatus status = DownloadStatusDao.getInstance().getByPlayUrl(url);
        long total = status.getTotalSize();
        LogUtils.e("total:" + total + "::已下载" + current);
        if (current == 0 || (current < status.getTotalSize()))
        {
            // 没有下载完成
            isToDownload = true;
        }

        return isToDownload;
    }

    /**
     * The flag has the reverse sense of its name. false starts or resumes tasks; true stops them.
     * chapters must be non-null. With true, a chapter whose row was never rendered holds no task;
     * the manager's task for its url is used, and without one the chapter is skipped.
     */
    public void startAllDownload(boolean download)
    {
        DownloadTask todown1 = null;
        DownloadTask todown2 = null;

        // Only chapters with a play url and a content type other than tool, in any letter case,
        // are touched.
        for (Chapter chapter : chapters)
        {
            if (!TextUtils.isEmpty(chapter.getPlayUrl())
                    && (!"tool".equalsIgnoreCase(chapter.getContentType())))
            {
                if (!download)
                {
                    // The static mDontGoOn flag, which the stop path sets for status-1 tasks, is
                    // cleared before any task is started or resumed.
                    DownloadManager.mDontGoOn = false;

                    DownloadTask task = chapter.getDownloadTask();

                    if (task == null)
                    {

                        task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
                        if (task == null)
                        {
                        	try
							{
								// A chapter whose task cannot be created is skipped; the exception
								// is only printed.
								task = DownloadManager.getInstance().addTask(chapter.getPlayUrl(),
										new DownloadListenerImpl(chapter.getId()), null, null,course,chapter.getName(),chapter.getId());
							} catch (Exception e)
							{
								e.printStackTrace();
								continue;
							}
							
                        } else
                        {
                            // Attaches a fresh listener, so progress of an already existing task
                            // reaches this adapter's bars.
                            task.setDownloadListener1(new DownloadListenerImpl(chapter.getId()));
                        }
                        chapter.setDownloadTask(task);
                    } else
                    {
                        task.setDownloadListener1(new DownloadListenerImpl(chapter.getId()));
                    }
                    // Status 2 and 5 resume through goAhead, and 0 and 51 call start. Any other
                    // status, including 9 (finished), is left alone.
                    DownloadStatus status = task.getDownloadStatus();
                    task.contentType = chapter.getContentType();
                    switch (status.getStatus())
                    {
                        case 2:
                            task.goAhead();
                            break;
                        case 5:
                            task.goAhead();
                            break;
                        case 0:
                        case 51:
                            task.start();
                            break;

                    }
                } else
                {
                    DownloadTask task = chapter.getDownloadTask();
                    if (task == null)
                    {
                        task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
                    }
                    if (task == null)
                    {
                        continue;
                    }
                    switch (task.getDownloadStatus().getStatus())
                    {
                        case 1:
                            DownloadManager.mDontGoOn = true;
                            if (todown1 == null)
                            {
                                todown1 = task;
                            } else
                            {
                                todown2 = task;
                            }

                            break;
                        // Status-3 tasks stop right away.
                        case 3:
                            task.stop();
                            break;
                    }

                }

            }

        }

        if (download)
        {
            if (todown1 != null)
            {
                todown1.stop();
            }
            if (todown2 != null)
            {
                todown2.stop();
            }
        }

    }

    /**
     * 改变某个章节的学习状态
     * 
     * @param record 学习记录
     */
    public void changeChapterLearnStatus(Record record)
    {
        // Nothing happens while chapters is null. Only the first chapter whose id matches the
        // record is updated, and only if its learn status is not already 2.
        if (chapters != null)
        {
            for (Chapter chapter : chapters)
            {
                if (chapter.getId().equals(record.getChapterId()))
                {
                    if (chapter.getLearnStatus() != 2)
                    {

                        // Record type 2 carries a score string parsed as an int: 80 or more marks
                        // the chapter 2. Below 80 returns at once, so no save, parent update,
                        // reset or redraw happens; for example, "75" changes nothing. Type 1 marks
                        // 2, while type 0 and any other type mark 1.
                        if (2 == record.getRecordType())
                        {

                            if (Integer.parseInt(record.getScore()) >= 80)
                            {
                                chapter.setLearnStatus(2);
                            } else
                            {
                                return;
                            }
                        } else if (record.getRecordType() == 0)
                        {
                            chapter.setLearnStatus(1);
                        } else if (1 == record.getRecordType())
                        {

                            chapter.setLearnStatus(2);
                        } else
                        {
                            chapter.setLearnStatus(1);
                        }

                        // A failed save is only printed, and the in-memory status keeps the new
                        // value.
                        try
                        {
                            ChapterDao.getInstance().updateLearnStatus(chapter);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // A parent not yet at 2 is moved to 1, and to 2 once every chapter sharing
                        // this parent, the current one included, is at 2. Example: siblings at 2,
                        // 2 and 1 keep the parent at 1. A parent already at 2 is neither changed
                        // nor saved.
                        String patentId = chapter.getParentId();
                        if (patentId != null)
                        {
                            boolean flagfinish = true;
                            Chapter patchapt = null;
                            int temp = chapter.getLearnStatus();
                            for (Chapter patchapter : chapters)
                            {
                                if (patchapter.getId().equals(patentId))
                                {
                                    if (patchapter.getLearnStatus() != 2)
                                    {
                                        patchapter.setLearnStatus(1);
                                        patchapt = patchapter;
                                    }
                                }

                                if (patchapter.getParentId() != null && patchapter.getParentId().equals(patentId))
                                {
                                    if (patchapter.getLearnStatus() != 2)
                                    {
                                        flagfinish = false;
                                    }
                                }

                            }
                            if (patchapt != null)
                            {
                                if (flagfinish)
                                {
                                    patchapt.setLearnStatus(2);
                                }

                                try
                                {
                                    ChapterDao.getInstance().updateLearnStatus(patchapt);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        break;
                    }

                }
            }


            // Runs whether or not a chapter matched, unless the low-score early return was taken.
            CourseManager.getInstance().resetChapterLearnStatus(chapters);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return null == chapters ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed position, not the Chapter. The row listeners read chapters through the
        // position tag instead.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Holder lookups run once per inflated row; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.chapter_list_item, null);

            holder = new ViewHolder();

            holder.flagImg = (ImageView)convertView.findViewById(R.id.flag_img);

            holder.chapterName = (TextView)convertView.findViewById(R.id.chapter_name);

            holder.upLine = (TextView)convertView.findViewById(R.id.up_line);

            holder.downLine = (TextView)convertView.findViewById(R.id.down_line);

            holder.downloadBar = (RoundProgressBar)convertView.findViewById(R.id.download_bar);

            holder.flagImg.setTag(false);

            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        Chapter chapter = chapters.get(position);

        // Exam rows mark their bar with isExam and every other row clears it, because a recycled
        // bar may carry the flag from an earlier exam row.
        if ("exam".equals(chapter.getContentType()))
        {
            // filePath is one field for the whole adapter. It holds the path of the exam row
            // rendered last; the exam branch of onClickListener sets it for the tapped chapter.
            filePath = DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath();
            holder.downloadBar.isExam = true;
        } else
        {
            holder.downloadBar.isExam = false;
        }
        // refreshView later replaces this visibility, choosing between VISIBLE and GONE from the
        // play url and isNeedDownload.
        if ("tool".equals(chapter.getContentType()))
        {
            holder.downloadBar.setVisibility(View.INVISIBLE);
        } else
        {
            holder.downloadBar.setVisibility(View.VISIBLE);
        }
        // 名称
        holder.chapterName.setText(chapter.getName());

        // The current learn index is drawn in the highlight color. Every other row gets opaque
        // black, so recycled rows lose the highlight.
        if (mlearnIndex == position)
        {

            holder.chapterName.setTextColor(0xff3598db);
        } else
        {
            holder.chapterName.setTextColor(0xff000000);
        }

        String sectionType = chapter.getSectionType();

        // A missing section type is treated as C. C rows use large icons and 16sp text, and any
        // other section type uses small icons and 14sp.
        if (null == sectionType)
        {
            sectionType = "C";
        }

        if (sectionType.equals("C"))
        {
            // The learned and in-progress icons need a login; logged-out users always see the
            // not-learned icon.
            if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null))
            {// 已经学完
                holder.flagImg.setImageResource(R.drawable.course_learn_big);
            } else if (chapter.getLearnStatus() == 1 && QidaUiUtil.isLogin(null))
            {
                holder.flagImg.setImageResource(R.drawable.course_learning_big);
            } else
            {// 未学习
                holder.flagImg.setImageResource(R.drawable.course_unlear_big);
            }
            holder.chapterName.setTextSize(16);
        } else
        {
            if (chapter.getLearnStatus() == 2 && QidaUiUtil.isLogin(null))
            {// 已经学完
                holder.flagImg.setImageResource(R.drawable.course_learn_small);
            } else if (chapter.getLearnStatus() == 1 && QidaUiUtil.isLogin(null))
            {
                holder.flagImg.setImageResource(R.drawable.course_learning_small);
            } else
            {// 未学习
                holder.flagImg.setImageResource(R.drawable.course_unlear_small);
            }
            holder.chapterName.setTextSize(14);
        }

        // Must run before the clickable check below, because it puts the task's status on the bar.
        refreshDownloadStatus(position, holder, chapter);

        // A finished download (status 9) makes the bar non-clickable, so onDownloadBarListener is
        // not reached for it.
        if (holder.downloadBar.downloadStatus.getStatus() == 9)
        {
            holder.downloadBar.setClickable(false);
        } else
        {
            holder.downloadBar.setClickable(true);

        }

        refreshView(position, holder, chapter);

        // The listeners are shared by all rows and find their chapter through this position tag.
        convertView.setTag(R.id.position, position);
        convertView.setOnClickListener(onClickListener);
        convertView.setOnLongClickListener(onLongClickListener);

        return convertView;
    }

    /**
     * Makes sure the chapter has a task and that a listener is registered in ProgressLister for
     * its chapter id. Lookup order is the chapter's own task, then the manager's task for the url,
     * then a new task with a fresh listener. An existing task gets a new listener only when
     * ProgressLister holds no Progress for the chapter, so redraws do not replace it each time.
     */
    private void refreshDownloadStatus(int position, ViewHolder holder, Chapter chapter)
    {
        holder.downloadBar.setTag(R.id.position, position);
        holder.downloadBar.setOnClickListener(onDownloadBarListener);
        DownloadTask task = chapter.getDownloadTask();

        if (task == null)
        {
            task = DownloadManager.getInstance().getTask(chapter.getPlayUrl());
            if (task == null)
            {
                try
                {
                	DownloadTask.DownloadListener downlistener = new DownloadListenerImpl(chapter.getId());
                	
                    task = DownloadManager.getInstance().addTask(chapter.getPlayUrl(), downlistener, null, null,course,chapter.getName(),chapter.getId());
                    Progress progess = new Progress(chapter.getId(),downlistener);
                    ProgressLister.getInstance();
					ProgressLister.setDownlistener1(progess);
                } catch (Exception e)
                {
                    // If addTask throws, task stays null, the chapter's task is set to null, and
                    // the bar is neither updated nor registered.
                    e.printStackTrace();
                }
            } else
            {
            	ProgressLister.getInstance();
            	Progress progress = ProgressLister.getDownlistener1(chapter.getId());
				if (progress==null)
				{
					DownloadTask.DownloadListener downlistener = new DownloadListenerImpl(chapter.getId());
					task.setDownloadListener1(downlistener);
					Progress progess = new Progress(chapter.getId(),downlistener);
					ProgressLister.getInstance();
					ProgressLister.setDownlistener1(progess);
				}
            } 
            chapter.setDownloadTask(task);
        }else 
        {
        	ProgressLister.getInstance();
        	Progress progress = ProgressLister.getDownlistener1(chapter.getId());
			if (progress==null)
			{
				DownloadTask.DownloadListener downlistener = new DownloadListenerImpl(chapter.getId());
				task.setDownloadListener1(downlistener);
				Progress progess = new Progress(chapter.getId(),downlistener);
				ProgressLister.getInstance();
				ProgressLister.setDownlistener1(progess);
			}
		}

        // Only bars with a task get a status and a chapter-id tag and join downloadBars;
        // getBarByChpaterId relies on that tag.
        if (task != null)
        {
            holder.downloadBar.setDownloadStatus(task.getDownloadStatus());
            holder.downloadBar.setTag(R.id.chapter_id, chapter.getId());
            downloadBars.add(holder.downloadBar);
        }
    }

    /**
     * 设置某些课程不可下载
     */
    private void refreshView(int position, ViewHolder holder, Chapter chapter)
    {

        // Hides the connector line above the first row and the one below the last, so neither end
        // has a line running past it.
        if (position == 0)
        {
            holder.upLine.setVisibility(View.INVISIBLE);
        } else
        {
            holder.upLine.setVisibility(View.VISIBLE);
        }

        if (position == chapters.size() - 1)
        {
            holder.downLine.setVisibility(View.INVISIBLE);
        } else
        {
            holder.downLine.setVisibility(View.VISIBLE);
        }

        // With no play url there is nothing to download, so the bar is removed from layout;
        // otherwise isNeedDownload decides.
        if (TextUtils.isEmpty(chapter.getPlayUrl()))
        {
            holder.downloadBar.setVisibility(View.GONE);
        } else
        {
            if (isNeedDownload)
            {
                holder.downloadBar.setVisibility(View.VISIBLE);
            } else
            {
                holder.downloadBar.setVisibility(View.GONE);
            }

        }

        holder.flagImg.setBackgroundResource(R.drawable.course_unlear_small);

        holder.flagImg.setVisibility(View.VISIBLE);

    }

    View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // First pass of the delay: queue the 1001 message for this view. The real work runs in
            // the else branch when mHandler clicks again.
            if (!go2play)
            {
                if (mHandler.hasMessages(1001))
                {
                    mHandler.removeMessages(1001);
                }
                Message msg = mHandler.obtainMessage();
                msg.obj = v;
                msg.what = 1001;
                mHandler.sendMessageDelayed(msg, 500);
            } else
            {
                
                // The first action only clears IS_First, and later ones set IS_Click; both are
                // static fields of CourseVideoActivity.
                if (CourseVideoActivity.IS_First)
                {
                    CourseVideoActivity.IS_First = false;
                }else
				{
					CourseVideoActivity.IS_Click = true;
				}
                // Reset now, so the next tap goes through the delay again.
                go2play = false;
                // Experience users may play only when isPrefect is set.
                if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismIsExpUser() && !isPrefect)
                {
                    ToastUtil.showSelfToast(activity, "您为体验用户没有权限播放此课程，您可以选择学习精品类课程");
                } else
                {

                    if (QidaUiUtil.isLogin(activity))
                    {

                        // The row index also becomes the course's learn index, which moves the
                        // highlight on the next redraw. A history entry is created before the
                        // content type picks the action.
                        int index = (Integer)v.getTag(R.id.position);
                        Chapter chapter = chapters.get(index);
                        System.out.println("记录点击章节ID" + chapter.getId());

                        course.setLearnIndex(index);
                        setMlearnIndex(index);
                        CourseManager.getInstance().createHistory(null, course, 0);

                        if ("exam".equals(chapter.getContentType()))
                        {

                            // Exams open only with network and login. The chapter's task is read
                            // directly, as refreshDownloadStatus set it when the row was drawn.
                            if (QidaUiUtil.isNetwokOkAndisLogin(activity))
                            {
                                ((CourseVideoActivity)activity).onChapterClinkResume(true);
                                Intent intent = new Intent(activity, ExamActivity.class);
                                Course course1 = course;
                                if (course1 != null)
                                    intent.putExtra("play_record_id", course1.getPlayRecordId());// 跟播放历史对应
                                // 判断考试是否下载
                                DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
                                // A finished download also passes the is_downloaded flag and the
                                // local file path; otherwise only the url identifies the exam.
                                if (9 == status.getStatus())
                                {
                                    intent.putExtra("is_downloaded", "is_downloaded");
                                    filePath = DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath();
                                    intent.putExtra("file_path", filePath);
                                }

                                intent.putExtra("url", chapter.getPlayUrl());// 链接
                                intent.putExtra("course_id", chapter.getCourseId());// 课程ID
                                intent.putExtra("chapter_id", chapter.getId());// 章节ID
                                intent.putExtra("originType", crsSource);// 课程原始类型
                                intent.putExtra("crstype", course.getCourseType());// 课程类型
                                activity.startActivity(intent);
                            }
                        } else if ("tool".equals(chapter.getContentType()))
                        {// 工具类型课程直接上报完成进度
                            // Tool chapters skip playback. Unless their learn status is 1, a
                            // record with progress 100 and type -1 is sent with code 3000, and the
                            // 3000 case of mHandler resends it as type 1.
                            if (chapter.getLearnStatus() != 1)
                            {

                                record = new Record();
                                record.setCourseId(courseId);
                                record.setChapterId(chapter.getId());

                                record.setCrsSource(course.getOriginType());
                                record.setRecordTime(new Date());
                                record.setCrsType(chapter.getCourseType());
                                record.setTimes(0);
                                record.setProgress("100");

                                record.setRecordType(-1);

                                // 更新课程进度
                                CourseManager.getInstance().updateCourseProgress(mHandler, record, 0, 3000, true);

                            }
                        } else
                        {
                        	
                            String coursetype = course.getCourseType();
                            // Reached for non-empty play urls, and for content type tool in a
                            // letter case other than lower case, because lower-case tool is
                            // handled above.
                            if (chapter.getContentType().equalsIgnoreCase("tool") || !TextUtils.isEmpty(chapter.getPlayUrl()))
                            {
                                DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
                                CourseManager.getInstance().notifyChapterCourse(chapter);
                                if (coursetype != null)
                                {
                                    // For these course types, status 9 goes to
                                    // start2PlayFinishDemandVideo and any other status to
                                    // start2DemandVideo.
                                    if (coursetype.equals("E") || coursetype.equals("V") || coursetype.equals("S") || coursetype.equals("L"))
                                    {

                                        if (status.getStatus() == 9)
                                        {
                                            ((CourseVideoActivity)activity).start2PlayFinishDemandVideo(activity, chapter);
                                        } else
                                        {
                                            ((CourseVideoActivity)activity).start2DemandVideo(activity, chapter);

                                        }

                                    } else if (coursetype.equals("D") || coursetype.equals("O"))
                                    {
                                        String url = chapter.getPlayUrl();
                                        DownloadTask task = chapter.getDownloadTask();

                                        // D and O chapters open in MuPDFActivity once downloaded.
                                        // This finished check uses the status
                                        // DownloadStatusManager holds for the url, while the
                                        // fallback switch below uses the chapter task's status.
                                        DownloadStatus downloadstatus = DownloadStatusManager.getInstance().getDownloadStatusById(url);
                                        if (downloadstatus != null && downloadstatus.getStatus() == 9)
                                        {

                                            // The file: uri points at the downloaded file, and
                                            // lastpage passes the chapter's last position to the
                                            // viewer.
                                            Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
                                            Intent intent = new Intent(activity, MuPDFActivity.class);
                                            intent.setAction(Intent.ACTION_VIEW);

                                            intent.putExtra("chapter_name", chapter.getName());
                                            intent.putExtra("play_record_id", course.getPlayRecordId());
                                            intent.putExtra("url", chapter.getPlayUrl());// 链接
                                            intent.putExtra("course_id", chapter.getCourseId());// 课程ID
                                            intent.putExtra("chapter_id", chapter.getId());// 章节ID
                                            intent.putExtra("originType", crsSource);// 课程原始类型
                                            intent.putExtra("crstype", course.getCourseType());// 课程类型
                                            intent.putExtra("lastpage", chapter.getLastPosition());
                                            intent.setData(uri);
                                            activity.startActivity(intent);

                                        } else
                                        {
                                            ToastUtil.showSelfToast(activity, "正在加载资源中，请稍后！");
                                            if (chapter.getPlayUrl() != null)
                                            {
                                                DownloadManager.mDontGoOn = false;
                                                // Uses the same status mapping as the download bar:
                                                // 0 and 51 start, 2 and 5 resume, 1 and 3 stop.
                                                // Status 9 here means the task has finished although
                                                // the manager lookup above did not report it, and
                                                // the file is then opened the same way.
                                                switch (status.getStatus())
                                                {

                                                    case 0:
                                                    case 51:
                                                        task.start();
                                                        break;
                                                    case 1:
                                                        task.stop();
                                                        break;
                                                    case 2:
                                                        task.goAhead();
                                                        break;
                                                    case 3:
                                                        task.stop();
                                                        break;
                                                    case 5:
                                                        task.goAhead();
                                                        break;
                                                    case 9:// 已经下载完成
                                                        if (coursetype.equals("E") || coursetype.equals("V"))
                                                        {
                                                            ((CourseVideoActivity)activity).start2PlayFinishDemandVideo(activity, chapter);

                                                        } else if (coursetype.equals("D") || coursetype.equals("O"))
                                                        {

                                                            Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
                                                            Intent intent = new Intent(activity, MuPDFActivity.class);
                                                            intent.setAction(Intent.ACTION_VIEW);

                                                            intent.putExtra("chapter_name", chapter.getName());
                                                            intent.putExtra("play_record_id",
                                                                    course.getPlayRecordId());
                                                            intent.putExtra("url", chapter.getPlayUrl());// 链接
                                                            intent.putExtra("course_id", chapter.getCourseId());// 课程ID
                                                            intent.putExtra("chapter_id", chapter.getId());// 章节ID
                                                            intent.putExtra("originType", crsSource);// 课程原始类型
                                                            intent.putExtra("crstype", course.getCourseType());// 课程类型
                                                            intent.putExtra("lastpage", chapter.getLastPosition());
                                                            intent.setData(uri);
                                                            activity.startActivity(intent);
                                                        }

                                                        break;
                                                    default:
                                                        break;

                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        }
                    }
                }

            }
        }
    };

    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {

        @Override
        public boolean onLongClick(View v)
        {
            // Deletion is offered only for chapters with a play url and some bytes downloaded. For
            // zero bytes, returning false leaves the long press unconsumed.
            final int index = (Integer)v.getTag(R.id.position);
            final Chapter chapter = chapters.get(index);

            if (chapter.getPlayUrl() != null)
            {
                DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
                if (status != null && status.getDownloadSize() == 0)
                {
                    return false;
                }

                // 删除本地数据
                final MyDialog mDialog = new MyDialog(activity);
                mDialog.show();
                mDialog.setTitle("章节操作");
                mDialog.setContent("删除本地文件");
                // Confirming deletes the cached file through the manager and resets the in-memory
                // status to zero progress, zero size and status 0. It then redraws, so the bar
                // shows the reset.
                mDialog.setCancelBtn("确认", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        DownloadStatus status = chapter.getDownloadTask().getDownloadStatus();
                        // 把DownloadManage里面的下载对象也删除掉

                        DownloadManager.getInstance().deleteLocalCache(chapter.getPlayUrl());

                        if (status != null)
                        {
                            status.setProgress(0);
                            status.setDownloadSize(0L);
                            status.setStatus(0);// 可下载状态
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
                // Returning true consumes the long press, so no click follows it.
                return true;

            }

            return false;
        }
    };

    View.OnClickListener onDownloadBarListener = new View.OnClickListener()
    {
        // Drives one chapter's task from its bar. The action runs only when the status is 9 or
        // isAllowByPreferences passes; otherwise the tap does nothing.
        public void onClick(View v)
        {
            MobclickAgent.onEvent(activity, "Count_Chapter_Download_One");
            int index = (Integer)v.getTag(R.id.position);

            Chapter chapter = chapters.get(index);

            // Assumes the chapter's task was set when the row rendered, as refreshDownloadStatus
            // does for every row whose task could be created.
            DownloadTask task = chapter.getDownloadTask();// 获得下载任务
            DownloadStatus status = task.getDownloadStatus();// 获得任务的状态

            task.contentType = chapter.getContentType(); // 类型

            if (status.getStatus() == 9 || QidaUiUtil.isAllowByPreferences(activity))
            {
                if (chapter.getPlayUrl() != null)
                {
                    DownloadManager.mDontGoOn = false;
                    switch (status.getStatus())
                    {
                        case 1:
                            task.stop();
                            break;
                        case 2:
                            task.goAhead();
                            break;
                        case 5:
                            task.goAhead();
                            break;
                        case 3:
                            task.stop();
                            break;
                        case 9:// 已经下载完成

                            break;
                        case 0:
                        case 51:
                            task.start();
                            break;
                    }

                    // checkDown runs now, after the task call, and its result travels in arg2 of a
                    // 50000 message delivered 50 ms later.
                    if (courseHandler != null)
                    {
                        Message msg_check = courseHandler.obtainMessage();
                        msg_check.what = 50000;
                        msg_check.arg2 = checkDown();
                        courseHandler.sendMessageDelayed(msg_check, 50);
                    }
                } else
                {
                    ToastUtil.showSelfToast(activity, "找不到该章节的下载路径");
                }

            }

        }
    };

    /** 下载监听 */
    class DownloadListenerImpl implements DownloadTask.DownloadListener
    {

        private static final String TAG = "DownloadListenerImpl";
        private String taskId;// 章节id号

        /**
         * @param chapterId 章节id号
         */
        private DownloadListenerImpl(String chapterId)
        {
            taskId = chapterId;
        }

        @Override
        public void onStatus(DownloadStatus downloadStatus)
        {
            // 刷新界面，但是只需要一次刷新一个view
            RoundProgressBar bar = getBarByChpaterId(taskId);
            if (bar != null)
            {
                bar.setDownloadStatus(downloadStatus);

                int status = downloadStatus.getStatus();

                // Status 9 (finished) and status 5 post a fresh checkDown summary to
                // courseHandler.
                if (status == 9 || status == 5)
                {

                    if (courseHandler != null)
                    {
                        Message msg = courseHandler.obtainMessage();
                        msg.what = 50000;
                        msg.arg2 = checkDown();
                        LogUtils.i("finish下载完成::" + msg.arg2);
                        courseHandler.sendMessageDelayed(msg, 50);
                    }

                }
            }

        }

        /**
         * 根据章节id获取下载条
         * 
         * @param mChapterId id号
         * @return 找到的下载条
         */
        private RoundProgressBar getBarByChpaterId(String mChapterId)
        {
            // Linear scan of the static set. Every bar in it carries a chapter-id tag, because
            // refreshDownloadStatus tags before adding. HashSet order is unspecified, so if two
            // bars carry the same id, either may be returned.
            RoundProgressBar result = null;

            for (RoundProgressBar bar : downloadBars)
            {
                String temp = (String)bar.getTag(R.id.chapter_id);
                if (temp.equals(mChapterId))
                {
                    result = bar;
                    break;
                }
            }

            return result;
        }

        @Override
        public void ontoast(final String msg)
        {
            // Shows messages from the download task as toasts on the adapter's activity.
            ToastUtil.showSelfToast(activity, msg);
        }

    }

    /**
     * Holds the views looked up once per inflated row and is stored in the row's tag.
     */
    private class ViewHolder
    {
        private TextView chapterName, upLine, downLine;
        private ImageView flagImg;
        private RoundProgressBar downloadBar;
    }

}
