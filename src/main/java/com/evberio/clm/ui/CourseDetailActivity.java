/*
 * Shows one course's detail screen as three swipeable pages: description, chapter list with a
 * download-all button, and comments. From that screen the learner can play, open documents, enrol
 * and share. onCreate reads the course id and origin type from the launching intent, asks
 * CourseManager for the course with mHandler as callback, and builds the pages in init. Replies on
 * mHandler fill the views through setViewByCourse and chain further chapter and note requests,
 * with needResponseTimes counting outstanding replies. Comments travel separately through
 * discussHandler, twenty per page, cached under courseId plus courOriginType. Listeners registered
 * in onCreate and onResume are removed in onDestroy.
 */
package com.evberio.clm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.DiscussManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dao.ChapterDao;
import com.evberio.clm.dao.DiscussDao;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.ContactBean;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.PageBean;
import com.evberio.clm.dto.Record;
import com.evberio.clm.dto.User;
import com.evberio.clm.dto.entity.NoteEntity;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.ChapterAdapterForDetail;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.adapter.DiscusssAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.GoneViewLV;
import com.evberio.clm.ui.view.GoneViewScrollView;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.XListView;
import com.evberio.download.plugin.DownloadManager;
import com.evberio.download.plugin.DownloadStatus;
import com.evberio.download.plugin.DownloadStatusManager;
import com.evberio.download.plugin.DownloadTask;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The four callback interfaces feed back into the same request flow: login and reload re-request
 * the course, progress records are forwarded to mHandler, and onAttempIdBack only stores the id it
 * receives.
 */
@SuppressLint({ "Wakelock", "HandlerLeak" })
public class CourseDetailActivity extends Activity implements
        UserManager.OnUserLoginListener, CourseManager.OnCourseProgressUpdateListener,
        ActivityManager.ReloadDataListener, CourseManager.AttempIdBackListener {

    // Static, so one value is shared by every instance; in this class it is only reset to false,
    // in onCreate and onDestroy.
    public static boolean IS_Click = false;
    // Static; set true in onCreate and cleared the first time the play button is tapped.
    public static boolean IS_First = true;
    public static int myLearningId = 0;
    // Message code for progress records posted by onCourseProgressUpdate; mHandler does not count
    // these as replies to its own requests.
    private static final int ON_PROGRESS_RESULT_BACK = 6974687;
    static int widthPixels = 0;

    private User user;
    private TextView descTitle, tv;
    private TextView mTitle;
    private ImageView mNewImage, mJingImage;
    // Static and assigned in both init and setDownloadAll; shown only for an authenticated user,
    // either in onResume or once all mHandler replies are in.
    private static ImageView share_btn;
    private TextView mCategory;
    private TextView mDesc;
    private ProgressBar mProgressBar;
    private LinearLayout mStartArea;
    private TextView noteStatus;
    private ImageView mCourseImgView;

    private Button mAddBtn;
    private LinearLayout mTopTabArea;
    private ViewPager mViewPager;

    private GoneViewLV chapterList;
    private ChapterAdapterForDetail mChapterAdapter;
    View mPageHead;

    private String courseId;
    private String courOriginType;
    private Course mCourse;
    // True until the first onResume, which only clears it because onCreate has just requested the
    // course; every later onResume requests the course again.
    private boolean flag = true;
    // Page object passed to getCourseNote; the NOTE_TAG reply reads its totalCount to decide
    // whether the note marker is visible.
    private Page<NoteEntity> noteEntity = new Page<NoteEntity>();
    private List<View> mListViews = new ArrayList<View>();
    private MyDialog mDialog;
    // Count of mHandler requests still waiting for a reply; see the comment above mHandler for how
    // it rises and falls.
    private int needResponseTimes = 0;
    // discussdaokey is courseId followed by courOriginType, so id "42" with origin "X" gives
    // "42X", and a missing origin gives "42null"; it keys both the DiscussDao cache and the stored
    // comment total.
    private String crrutchapterid, discussdaokey;
    private BtnOnClickListener btnOnClickListener;
    // Set in onDestroy so that EventHandler stops posting download checks to mHandler after the
    // screen is gone.
    private boolean flagfinish = false;
    // Static; assigned from the inflated chapter page in init, so any call on it before init would
    // hit null.
    private static Button btn_download;
    private final int NOTE_TAG = 321456;
    // Static loading dialog shown while a document downloads after the user accepts the prompt;
    // goToPlayPDF cancels it before opening the viewer.
    private static Dialog playwaitdialogpdf = null;
    // Taken from the "source" intent extra; the value "T" stops checkCourse from showing its
    // blocking dialog.
    public String sourse;
    LinearLayout mDescArea;
    // Set false in the share click when the message is not blank; the 60000 reply reads it to pick
    // which analytics event to log.
    protected boolean shareIsNull;
    public static String courseTitle = null;
    Context mContext = this;
    private MyDialog shareDialog;
    private EditText share_et;
    private TextView share_tv;
    protected Dialog shareProgress;
    private TextView tv_discusscourse;
    private TextView tv_toLogin;
    // Page number of the last comment page requested; a refresh or a fresh first page resets it to
    // 1, and onLoadMore advances it after each request.
    private int currentPageNum = 1;
    private TextView tv_totaldiscuss;
    private XListView lv_discuss;
    DiscusssAdapter discussAdapter;
    private TextView tv_nodiscuss;
    // The comment page currently shown; load-more replies append their results to its result list,
    // which the live adapter was built on.
    PageBean discussListBean;
    private GoneViewScrollView goneViewSV;
    public Button mPlayBtn;
    private TextView mChapterNameView;
    String chapterName;
    List<Chapter> chapters;
    public boolean isChecked;

    // Receives comment-list results: 1 and 2 redraw from the local cache, 9 shows an error, 10000
    // replaces the list with a first page, and 20000 appends the next page.
    private Handler discussHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Cached path: if DiscussDao holds entries for this course, the stored total goes
                // into the header and the list is shown only to a logged-in user, with load-more
                // turned off for the cached list.
                case 1:
                    lv_discuss.stopRefresh();
                    lv_discuss.stopLoadMore();

                    if (DiscussDao.getInstance().getDiscussList(discussdaokey) != null && DiscussDao.getInstance().getDiscussList(discussdaokey).size() > 0) {
                        int totaldiscuss = PreferencesManager.getInstance().getCourseDiscussTotal(discussdaokey);
                        setDiscussTotal(totaldiscuss);
                        tv_nodiscuss.setVisibility(View.GONE);
                        boolean islogin = isUserLogin();
                        if (islogin) {
                            tv_discusscourse.setVisibility(View.VISIBLE);
                            lv_discuss.setVisibility(View.VISIBLE);
                            lv_discuss.setPullLoadEnable(false);
                            discussAdapter = new DiscusssAdapter(CourseDetailActivity.this, DiscussDao.getInstance().getDiscussList(discussdaokey));
                            lv_discuss.setAdapter(discussAdapter);
                        } else {
                            tv_discusscourse.setVisibility(View.GONE);
                            lv_discuss.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Same handling as code 1.
                case 2:
                    lv_discuss.stopRefresh();
                    lv_discuss.stopLoadMore();
                    if (DiscussDao.getInstance().getDiscussList(discussdaokey) != null && DiscussDao.getInstance().getDiscussList(discussdaokey).size() > 0) {
                        int totaldiscuss = PreferencesManager.getInstance().getCourseDiscussTotal(discussdaokey);
                        setDiscussTotal(totaldiscuss);
                        tv_nodiscuss.setVisibility(View.GONE);
                        boolean islogin = isUserLogin();
                        if (islogin) {
                            tv_discusscourse.setVisibility(View.VISIBLE);
                            lv_discuss.setVisibility(View.VISIBLE);
                            lv_discuss.setPullLoadEnable(false);
                            discussAdapter = new DiscusssAdapter(CourseDetailActivity.this, DiscussDao.getInstance().getDiscussList(discussdaokey));
                            lv_discuss.setAdapter(discussAdapter);
                        } else {
                            tv_discusscourse.setVisibility(View.GONE);
                            lv_discuss.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 9:
                    // The message text of the QidaException carried in obj is shown as a toast.
                    QidaException e = (QidaException) msg.obj;
                    ToastUtil.showSelfToast(mContext, e.getMessage());
                    break;
                // First page: the refresh time is stamped, load-more follows hasNext, and a
                // non-empty result gets a new adapter; an empty or missing result shows the
                // no-comment text instead.
                case 10000:
                    discussListBean = null;
                    lv_discuss.stopRefresh();
                    lv_discuss.setRefreshTime(DateUtil.getDateStrSync());
                    discussListBean = (PageBean) msg.obj;
                    if (discussListBean != null) {
                        if (!discussListBean.hasNext) {
                            lv_discuss.setPullLoadEnable(false);
                        } else {
                            lv_discuss.setPullLoadEnable(true);
                        }
                    }
                    if (discussListBean != null && discussListBean.result != null && discussListBean.result.size() > 0) {
                        tv_nodiscuss.setVisibility(View.GONE);
                        lv_discuss.setVisibility(View.VISIBLE);

                        discussAdapter = new DiscusssAdapter(CourseDetailActivity.this, discussListBean.result);
                        // Reset so the next onLoadMore asks for page 2.
                        currentPageNum = 1;
                        // The placeholder "bbbbb" is replaced by the total, so totalCount 37 puts
                        // 37 in the darker middle font between the two grey parts.
                        String discussCount = "<font color=\"#909090\" size=\"24\">共</font><font color=\"#333333\" size=\"24\">bbbbb</font><font color=\"#909090\" size=\"24\">条评论</font>";
                        discussCount = discussCount.replace("bbbbb", discussListBean.totalCount + "");
                        // The header TextView is added to the list only once; later pages and
                        // refreshes rewrite its text so headers do not stack.
                        if (tv_totaldiscuss == null) {
                            tv_totaldiscuss = new TextView(CourseDetailActivity.this);
                            tv_totaldiscuss.setText(Html.fromHtml(discussCount));
                            lv_discuss.addHeaderView(tv_totaldiscuss);
                        } else {
                            tv_totaldiscuss.setText(Html.fromHtml(discussCount));
                        }
                        lv_discuss.setAdapter(discussAdapter);
                    } else {
                        tv_nodiscuss.setVisibility(View.VISIBLE);
                        lv_discuss.setVisibility(View.GONE);

                    }
                    // Only a result with more than one entry is written to DiscussDao and its
                    // total to preferences; a single-entry page is shown but not cached.
                    if (discussListBean != null && discussListBean.result != null && discussListBean.result.size() > 1) {
                        DiscussDao.getInstance().insertDiscussList(discussdaokey, discussListBean.result);
                        PreferencesManager.getInstance().putCourseDiscussTotal(discussdaokey, discussListBean.totalCount);
                    }
                    break;
                // Next page: its entries are appended to discussListBean.result and the existing
                // adapter is notified. This relies on discussListBean and tv_totaldiscuss from an
                // earlier 10000 reply, which onLoadMore guarantees by requesting only when
                // discussListBean is set.
                case 20000:
                    PageBean addDiscussListBean = (PageBean) msg.obj;
                    if (addDiscussListBean != null) {
                        // hasNext is copied so the next onLoadMore check sees whether further
                        // pages remain.
                        discussListBean.hasNext = addDiscussListBean.hasNext;
                        if (!addDiscussListBean.hasNext) {
                            lv_discuss.setPullLoadEnable(false);
                        }
                        if (addDiscussListBean.result != null) {
                            for (int j = 0; j < addDiscussListBean.result.size(); j++) {
                                discussListBean.result.add(addDiscussListBean.result.get(j));
                            }
                        }
                        discussAdapter.notifyDataSetChanged();
                    }
                    String discussCount = "<font color=\"#909090\" size=\"24\">共</font><font color=\"#333333\" size=\"24\">bbbbb</font><font color=\"#909090\" size=\"24\">条评论</font>";
                    discussCount = discussCount.replace("bbbbb", discussListBean.totalCount + "");
                    tv_totaldiscuss.setText(Html.fromHtml(discussCount));
                    lv_discuss.stopLoadMore();
                    // The whole accumulated list, not just the new page, replaces the cache entry
                    // for this course.
                    if (discussListBean.result != null && discussListBean.result.size() > 1) {
                        DiscussDao.getInstance().insertDiscussList(discussdaokey, discussListBean.result);
                        PreferencesManager.getInstance().putCourseDiscussTotal(discussdaokey, discussListBean.totalCount);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    // Writes the comment total into the list header, creating and attaching the header on first
    // use; -1 is shown as the unknown-count text instead of a number. lv_discuss must already
    // exist, so this only works after init.
    public void setDiscussTotal(int totalnum) {
        String discussCount = "<font color=\"#909090\" size=\"24\">共</font><font color=\"#333333\" size=\"24\">bbbbb</font><font color=\"#909090\" size=\"24\">条评论</font>";
        if (totalnum == -1) {
            discussCount = discussCount.replace("bbbbb", "未知");
        } else {
            discussCount = discussCount.replace("bbbbb", totalnum + "");
        }
        if (tv_totaldiscuss == null) {
            tv_totaldiscuss = new TextView(CourseDetailActivity.this);
            tv_totaldiscuss.setText(Html.fromHtml(discussCount));
            lv_discuss.addHeaderView(tv_totaldiscuss);
        } else {
            tv_totaldiscuss.setText(Html.fromHtml(discussCount));
        }
    }

    // Each request sent with mHandler as its callback raises needResponseTimes just before the
    // call. Every reply handled here lowers it by one; the download check (50000), view click
    // (1001) and progress messages do not. The work at the end of this method runs only when a
    // reply brings the count back to zero.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isReply = msg.what != 50000 && msg.what != 1001 && msg.what != ON_PROGRESS_RESULT_BACK;
            if (isReply) {
                needResponseTimes--;
            }
            switch (msg.what) {
                // Course reply: checkCourse may block the screen, the add button becomes usable,
                // and the views are filled. Then the chapter request (only when the origin type is
                // known) and the note request are each counted before sending. Example: onCreate
                // left the count at 1, this reply lowers it to 0, the two requests raise it to 2,
                // so the finishing work waits.
                case 0: {
                    Course course = (Course) msg.obj;
                    if (course != null) {
                        checkCourse(course);
                        mAddBtn.setEnabled(true);
                        setViewByCourse(course);
                    }
                    if (course != null && course.getOriginType() != null) {
                        needResponseTimes++;
                        CourseManager.getInstance().getChapters(mHandler, course, 20000);
                    }
                    needResponseTimes++;
                    CourseManager.getInstance().getCourseNote(mHandler, courOriginType, courseId, noteEntity, NOTE_TAG);
                    break;
                }
                // Error reply: any share progress dialog is closed, a message starting with
                // "Connect" gets the generic network toast, and any other message is shown as is.
                case 9: {
                    if (shareProgress != null && shareProgress.isShowing()) {
                        shareProgress.dismiss();
                    }
                    QidaException e = (QidaException) msg.obj;
                    if (e.getMessage().startsWith("Connect")) {
                        ToastUtil.showSelfToast(CourseDetailActivity.this, "网络异常,请检查网络");
                    } else {
                        ToastUtil.showSelfToast(CourseDetailActivity.this, e.getMessage());
                    }
                    break;
                }
                // Posted with a View in obj; the click is replayed on that view and is not counted
                // as a reply.
                case 1001: {
                    View item = (View) msg.obj;
                    item.performClick();
                    break;
                }
                // Enrolment reply: on true the add button is hidden, the course is marked playable
                // and redrawn, and CourseManager is told about the added course; false only lowers
                // the count.
                case 10000: {
                    boolean result = (Boolean) msg.obj;
                    if (result) {
                        ToastUtil.showSelfToast(CourseDetailActivity.this, "加入自学成功！");
                        mAddBtn.setVisibility(View.GONE);
                        mPlayBtn.setBackgroundResource(R.drawable.blue_btn_selector);
                        mCourse.setCanPlay(true);
                        setViewByCourse(mCourse);
                        CourseManager.getInstance().notifyAddCourse(mCourse);
                    }
                    break;
                }
                // First chapter list: the adapter is filled and the view redrawn, then a second
                // chapter request is counted and sent with reply code 40000.
                case 20000:
                    chapters = (List<Chapter>) msg.obj;
                    mChapterAdapter.setChapters(chapters);
                    mChapterAdapter.notifyDataSetChanged();
                    setViewByCourse(mCourse);
                    needResponseTimes++;
                    CourseManager.getInstance().getChapterszk(mHandler, mCourse, 40000);
                    break;
                // Reply to the play button's courseinit request: a history record with position 0
                // is created before the player is opened through gotoplay.
                case 30000:
                    CourseManager.getInstance().createHistory(null, mCourse, 0);
                    gotoplay();
                    break;
                // Second chapter list: it replaces the adapter's chapters only when non-empty, so
                // an empty reply keeps the list from code 20000.
                case 40000: {
                    List<Chapter> chapters = (List<Chapter>) msg.obj;
                    if (chapters != null && !chapters.isEmpty()) {
                        mChapterAdapter.setChapters(chapters);
                        mChapterAdapter.notifyDataSetChanged();
                        setViewByCourse(mCourse);
                    }
                    break;
                }
                // arg2 is the adapter's checkDown result. 0 shows the download-all icon and clears
                // isdownloadall, 1 shows the pause icon and sets it, and 2 hides the button and
                // opens the document if a download prompt was accepted. Unauthenticated users see
                // no change.
                case 50000:
                    // 根据下载检查结果切换“全部下载”按钮状态
                    if (user != null && user.isAuth()) {
                        switch (msg.arg2) {
                            case 0:
                                btn_download.setBackgroundResource(R.drawable.btn_download_all);
                                btn_download.setVisibility(View.VISIBLE);
                                isdownloadall = false;
                                break;
                            case 1:
                                btn_download.setBackgroundResource(R.drawable.btn_download_pause);
                                btn_download.setVisibility(View.VISIBLE);
                                isdownloadall = true;
                                break;
                            case 2:
                                LogUtils.i("hint going");
                                btn_download.setVisibility(View.GONE);
                                LogUtils.e("isgotoplaypdf::" + isgotoplaypdf);
                                if (isgotoplaypdf) {
                                    goToPlayPDF();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        LogUtils.i("else going");
                    }
                    break;
                // Share reply: the analytics event depends on shareIsNull, both share dialogs
                // close, and isShared is cleared so the next onResume runs its reload block again.
                case 60000:
                    ToastUtil.showSelfToast(mContext, "分享成功");
                    if (!shareIsNull) {
                        MobclickAgent.onEvent(CourseDetailActivity.this, "count_share_not_null");
                    } else {
                        MobclickAgent.onEvent(CourseDetailActivity.this, "count_share_ok");
                    }
                    if (shareProgress != null && shareProgress.isShowing()) {
                        shareProgress.dismiss();
                    }
                    shareDialog.dismiss();
                    isShared = false;
                    break;
                // Note reply: the marker is visible only when noteEntity reports a positive
                // totalCount, and invisible (still taking space) otherwise.
                case NOTE_TAG:
                    if (noteEntity.totalCount > 0) {
                        noteStatus.setVisibility(View.VISIBLE);
                    } else {
                        noteStatus.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Progress record forwarded from onCourseProgressUpdate; the adapter updates that
                // chapter's learn status and the reply counter is untouched.
                case ON_PROGRESS_RESULT_BACK: {
                    Record record = (Record) msg.obj;
                    if (record != null) {
                        mChapterAdapter.changeChapterLearnStatus(record);
                    }
                    break;
                }
                default:
                    break;
            }
            // 所有请求都已返回
            if (isReply && needResponseTimes == 0) {
                LogUtils.i("needResponseTimes");
                // Once every reply is in, the progress bar goes away and the share button appears
                // for an authenticated user.
                mProgressBar.setVisibility(View.GONE);
                if (user != null && user.isAuth()) {
                    share_btn.setVisibility(View.VISIBLE);
                }
                if (mChapterAdapter != null) {
                    // The download check is posted as its own message after 50 ms; it is not a
                    // reply, so it cannot restart this block.
                    Message msg_check = mHandler.obtainMessage();
                    msg_check.what = 50000;
                    msg_check.arg2 = mChapterAdapter.checkDown();
                    mHandler.sendMessageDelayed(msg_check, 50L);
                }
            }
        }
    };

    // Opens a downloaded document once the 50000 check reports state 2 while isgotoplaypdf is set.
    // The flag is cleared first so later checks do not reopen the viewer. The chapter is the
    // learning chapter, else index 0, moving to index 1 when that chapter has no play URL. Only
    // course types D and O with download status 9 open MuPDFActivity; otherwise nothing happens.
    public void goToPlayPDF() {
        isgotoplaypdf = false;
        if (playwaitdialogpdf != null && playwaitdialogpdf.isShowing()) {
            playwaitdialogpdf.cancel();
        }
        Chapter chapter = mCourse.getLearningChapter();
        if (chapter == null) {
            chapter = mCourse.getChapterByIndex(0);
        }
        if (TextUtils.isEmpty(chapter.getPlayUrl())) {
            chapter = mCourse.getChapterByIndex(1);
        }
        String coursetype = mCourse.getCourseType();
        if (coursetype.equals("D")
                || coursetype.equals("O")) {//文档
            String playUrl = chapter.getPlayUrl();
            DownloadStatus downloadStatus = DownloadStatusManager.getInstance().getDownloadStatusById(playUrl);
            if (downloadStatus != null && downloadStatus.getStatus() == 9) {
                // The local copy of the play URL is handed to the viewer as a "file:" URI, with
                // the last position passed as "lastpage" so reading resumes there.
                Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
                Intent intent = new Intent(this, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("play_record_id", mCourse.getPlayRecordId());
                intent.putExtra("url", chapter.getPlayUrl());
                intent.putExtra("course_id", chapter.getCourseId());
                intent.putExtra("chapter_id", chapter.getId());
                intent.putExtra("originType", courOriginType);
                intent.putExtra("crstype", mCourse.getCourseType());
                intent.putExtra("chapter_name", chapter.getName());
                intent.putExtra("lastpage", chapter.getLastPosition());
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    // When QidaUiUtil flags the course status, origin and hidden value as to be shown, and the
    // source is not "T", a dialog opens that cannot be dismissed by back or outside touch; its OK
    // button closes this screen. isChecked becomes true either way.
    public void checkCourse(Course course) {
        if (QidaUiUtil.checkCourse(course.courseStatus, course.originType, Integer.valueOf(course.isHidden)).isShow
                && (sourse == null || !sourse.equals("T"))) {
            mDialog = new MyDialog(this);
            mDialog.show();
            mDialog.setTitle("该课程资源可能已被屏蔽");
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.setOKBtn("确定", new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    finish();
                }
            });

        }
        isChecked = true;
    }


    public String getsourse() {
        return sourse;
    }

    // Order matters here: the intent extras must be read before the course request that uses them,
    // and the counter is raised before the call so its reply on mHandler is counted. The returned
    // course, if not null, is used at once, before any reply arrives.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_page);

        ActivityManager.getInstance().add(this);
        UiUtil.enabledBackButton(this);
        IS_Click = false;
        IS_First = true;
        courseId = getIntent().getStringExtra("course_id");
        courOriginType = getIntent().getStringExtra("originType");
        discussdaokey = courseId + courOriginType;
        crrutchapterid = getIntent().getStringExtra("chapter_id");
        sourse = getIntent().getStringExtra("source");
        needResponseTimes++;
        mCourse = CourseManager.getInstance().getCourseById(mHandler,
                courseId, courOriginType, 0);

        // Looked up before init because init hands it to the scroll views of every page as their
        // gone view.
        mDescArea = (LinearLayout) findViewById(R.id.course_desc_area);


        mPageHead = findViewById(R.id.page_head);
        // init must run before setDownloadAll, which calls methods on btn_download, and before
        // setViewByCourse, which needs mChapterAdapter.
        init();
        setDownloadAll();
        if (mCourse != null) {
            setViewByCourse(mCourse);//对界面的基本信息进行设置 名称等
        }
        UserManager.getInstance().addLoginListener(this);//重新登录响应
        CourseManager.getInstance().addOnCourseProgressUpdateListener(this);
        // When ActivityManager's tab index is 2, the screen opens on the chapter page, which is
        // pager index 1.
        if (ActivityManager.getInstance().getTabIndex() == 2)
            mViewPager.setCurrentItem(1);
        if (mCourse != null) {
            // Chapters already available for the course fill the list straight away, before any
            // chapter reply arrives on mHandler.
            chapters = CourseManager.getInstance().getnoworkchapter(mCourse);
            if (chapters != null) {
                mChapterAdapter.setChapters(chapters);
                mChapterAdapter.notifyDataSetChanged();
                setViewByCourse(mCourse);
            }
        }
        mChapterAdapter.notifyDataSetChanged();

    }

    // One listener shared by the portrait and landscape share buttons and the download-all button,
    // dispatching on the clicked view's id.
    private class BtnOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_btn:
                    MobclickAgent.onEvent(CourseDetailActivity.this, "click_share");
                    boolean checkNetworkState = QidaUiUtil
                            .isNetworkOk(CourseDetailActivity.this);
                    if (checkNetworkState) {
                        // With network, the contact picker opens with request code 180; a picked
                        // contact comes back as result code 182. isShared is set so that onResume
                        // skips its reload block while sharing.
                        Intent resultIntent = new Intent(mContext,
                                ShareContactActivity.class);
                        startActivityForResult(resultIntent, 180);
                        isShared = true;
                    } else {
                        ToastUtil.showSelfToast(mContext, "请检查您的网络");
                    }
                    break;
                case R.id.share_btn_landscape:
                    MobclickAgent.onEvent(CourseDetailActivity.this, "click_share");
                    checkNetworkState = QidaUiUtil
                            .isNetworkOk(CourseDetailActivity.this);
                    if (checkNetworkState) {
                        Intent resultIntent = new Intent(mContext,
                                ShareContactActivity.class);
                        startActivityForResult(resultIntent, 180);
                        isShared = true;
                    } else {
                        ToastUtil.showSelfToast(mContext, "请检查您的网络");
                    }
                    break;

                // Download-all: without login but with network the login screen opens; with no
                // course or chapters yet, the toast says whether network, login or loading is the
                // reason. Otherwise all downloads are toggled with the current state. Example:
                // isdownloadall false calls startAllDownloads(false), then shows the pause icon
                // and sets the flag.
                case R.id.chapter_download_btn:
                    boolean isLogin = QidaUiUtil.isLogin(CourseDetailActivity.this);
                    if (!isLogin && QidaUiUtil.isNetworkOk(CourseDetailActivity.this)) {
                        ToastUtil.showSelfToast(CourseDetailActivity.this, "未登录,请登录");
                        Intent loginIntent = new Intent(
                                CourseDetailActivity.this,
                                LoginActivity.class);
                        startActivity(loginIntent);
                    } else if (mCourse == null || mCourse.getChapters() == null) {
                        boolean isNetwokOkAndisLogin = QidaUiUtil
                                .isNetwokOkAndisLogin(CourseDetailActivity.this);
                        if (!isNetwokOkAndisLogin) {
                            if (!QidaUiUtil
                                    .isNetworkOk(CourseDetailActivity.this)) {//是否网络联接
                                ToastUtil.showSelfToast(CourseDetailActivity.this,
                                        "请检测您的网络");

                            } else {
                                ToastUtil.showSelfToast(CourseDetailActivity.this, "未登录,请登录");
                                Intent loginIntent = new Intent(
                                        CourseDetailActivity.this,
                                        LoginActivity.class);
                                startActivity(loginIntent);
                            }

                        } else {
                            ToastUtil.showSelfToast(CourseDetailActivity.this,
                                    "章节信息正在加载中！");
                        }
                    } else {
                        if (QidaUiUtil
                                .isNetworkOk(CourseDetailActivity.this)) {
                            mChapterAdapter.startAllDownloads(isdownloadall);
                            if (isdownloadall) {
                                btn_download
                                        .setBackgroundResource(R.drawable.btn_download_all);
                                isdownloadall = false;
                            } else {
                                btn_download
                                        .setBackgroundResource(R.drawable.btn_download_pause);
                                isdownloadall = true;
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    // Finds share_btn again, gives btn_download its download-all icon, and creates
    // btnOnClickListener, attaching it to both buttons; it runs after init, which builds
    // btn_download.
    private void setDownloadAll() {
        share_btn = (ImageView) findViewById(R.id.share_btn);
        btn_download.setBackgroundResource(R.drawable.btn_download_all);
        btnOnClickListener = new BtnOnClickListener();
        share_btn.setOnClickListener(btnOnClickListener);
        btn_download.setOnClickListener(btnOnClickListener);
    }

    // Stores the course as mCourse and pushes it into the chapter adapter, then fills header and
    // description fields. The playable state, buttons, image and stars are updated only when the
    // course has a learn status. The new and prefect badges are made opaque here, having started
    // fully transparent in init.
    private void setViewByCourse(Course course) {
        mCourse = course;

        mChapterAdapter.setcourse(course);
        mChapterAdapter.setPrefect(mCourse.isPrefect());
        mChapterAdapter.notifyDataSetChanged();
        if (course.isNew()) {
            mNewImage.setAlpha(0xff);
        }
        if (course.isPrefect()) {
            mJingImage.setAlpha(0xff);
        }
        if (course.getCategoryName() != null)
            mCategory.setText("分     类：" + course.getCategoryName());
        else {
            mCategory.setText("");
        }
        if (course.getName() != null) {
            descTitle.setText("课程名称：" + course.getName());
            mTitle.setText(course.getName());
        }
        if (course.getLearnStatus() != null) {

            mDesc.setText(course.getDesc());
            setPlayStatus(course.isCanPlay());
            if (mCourse.isCanPlay()) {
                mAddBtn.setVisibility(View.GONE);
                mPlayBtn.setBackgroundResource(R.drawable.blue_btn_selector);
                // Playable label: status C or P gives the finished label, otherwise "start"
                // becomes "continue" as soon as any chapter has a non-zero learn status. An empty
                // learn status leaves the label unchanged.
                if (course.getLearnStatus().length() > 0) {
                    String learnstatus = course.getLearnStatus();
                    if (learnstatus.equals("C")
                            || learnstatus.equals("P")) {
                        mPlayBtn.setText("已学完（再看看）");
                    } else {
                        mPlayBtn.setText("立即学习");
                        if (course != null && course.getChapters() != null) {
                            for (int i = 0; i < course.getChapters().size(); i++) {
                                Chapter onechapter = (Chapter) course.getChapters().get(i);
                                if (onechapter != null
                                        && onechapter.getLearnStatus() != 0) {

                                    mPlayBtn.setText("继续学习");
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                mAddBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setText("预览");
                mPlayBtn.setBackgroundResource(R.drawable.orange_btn_selector);
            }
            mChapterAdapter.setCanPlay(course.isCanPlay());

            if (mCourse != null && mCourse.getImgUrl() != null) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(mCourseImgView, course.getImgUrl());
                mCourseImgView.setTag(mCourse.getImgUrl());
            }
            if (mCourse.getGrade() != null) {
                // The grade string is parsed as a whole number, so "3" gives three full stars; a
                // non-numeric grade would throw NumberFormatException.
                int grade = Integer.parseInt(mCourse.getGrade());
                setStar(grade);
            }

        }
    }

    // Redraws five stars, reusing the children init created and adding any that are missing. Index
    // below grade is full, index equal to grade is half only when halfStar is 1, which it never is
    // here. Grade 3 gives full, full, full, none, none; 5 or more fills all, 0 or less fills none.
    private void setStar(int grade) {
        int fullStars = grade;
        int halfStar = 0;
        for (int k = 0; k < 5; k++) {
            ImageView starView = (ImageView) mStartArea.getChildAt(k);
            if (starView == null) {
                starView = new ImageView(this);
                mStartArea.addView(starView);
            }
            if (k < fullStars) {
                starView.setImageResource(R.drawable.star_all);
            } else if (k == fullStars) {
                if (halfStar == 1)
                    starView.setImageResource(R.drawable.star_half);
                else
                    starView.setImageResource(R.drawable.star_none);
            } else {
                starView.setImageResource(R.drawable.star_none);
            }
        }
    }

    // Only turns the button blue for a playable course; in setViewByCourse the following lines
    // then switch it to blue_btn_selector.
    private void setPlayStatus(boolean canPlay) {
        if (canPlay) {
            mPlayBtn.setBackgroundResource(R.drawable.blue_btn);
        }

    }

    // Builds the screen and three pages in the order description, chapters, comments, matching tab
    // tags 0, 1 and 2. The progress bar starts visible unless NetworkUtils.getNetworkInfo returns
    // 9. Four full stars and one empty star are shown until a grade arrives. An authenticated
    // user's first comment page is requested here. The chapter adapter is created with mCourse as
    // it stands, which may still be null.
    private void init() {
        user = UserManager.getInstance().getUser();
        tv = (TextView) findViewById(R.id.topbar_title);
        tv.setText(getResources().getString(R.string.course_deital));
        courseTitle = getIntent().getStringExtra("course_title");
        mTitle = (TextView) findViewById(R.id.course_title);
        mTitle.setText(courseTitle);
        mNewImage = (ImageView) findViewById(R.id.new_img);
        mJingImage = (ImageView) findViewById(R.id.jing_img);
        mNewImage.setAlpha(0x00);
        mJingImage.setAlpha(0x00);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.getNetworkInfo(this) == 9) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        mStartArea = (LinearLayout) findViewById(R.id.star_area);
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(this);
            if (i < 4) {
                iv.setImageResource(R.drawable.star_all);
            } else {
                iv.setImageResource(R.drawable.star_none);
            }
            mStartArea.addView(iv);
        }
        noteStatus = (TextView) findViewById(R.id.status);
        mCourseImgView = (ImageView) findViewById(R.id.course_img);
        mPlayBtn = (Button) findViewById(R.id.paly);
        mAddBtn = (Button) findViewById(R.id.add);
        mPlayBtn.setOnClickListener(playClickListener);
        mAddBtn.setOnClickListener(addClickListener);
        mAddBtn.setEnabled(false);
        mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
        // The first tab starts selected, and each tab's tag holds its index for
        // onTopTabClickListener.
        mTopTabArea.getChildAt(0).setSelected(true);
        for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
            View view = mTopTabArea.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(onTopTabClickListener);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);


        View descView = getLayoutInflater().inflate(//初始化课程详细信息页面
                R.layout.course_detail_desc, null);
        goneViewSV = (GoneViewScrollView) descView
                .findViewById(R.id.goneViewSV);
        goneViewSV.setGoneView(mDescArea);
        descTitle = (TextView) descView
                .findViewById(R.id.course_title_desc);
        mCategory = (TextView) descView.findViewById(R.id.course_category);
        mDesc = (TextView) descView.findViewById(R.id.course_desc);
        mListViews.add(descView);
        View chapterView = getLayoutInflater().inflate(//初始化章节信息页面
                R.layout.course_detail_chapter, null);
        chapterList = (GoneViewLV) chapterView.findViewById(R.id.list);
        chapterList.setGoneView(mDescArea);
        btn_download = (Button) chapterView.findViewById(R.id.chapter_download_btn);
        // The download button's listener is attached again in setDownloadAll, where
        // btnOnClickListener is created.
        btn_download.setVisibility(View.VISIBLE);
        btn_download.setOnClickListener(btnOnClickListener);
        mListViews.add(chapterView);

        View discussView = getLayoutInflater().inflate(R.layout.discuss_list,
                null);
        tv_toLogin = (TextView) discussView
                .findViewById(R.id.tv_discusscourse_tologin);
        tv_toLogin.setText(Html
                .fromHtml("<font color='#00a0e8'>登录</font><font color='#b9b9b9'>后才可以查看评论哦!</font>"));

        tv_discusscourse = (TextView) discussView
                .findViewById(R.id.tv_discusscourse);
        tv_discusscourse.setText(Html.fromHtml("<font color='#b9b9b9'>写评论...</font>"));
        tv_nodiscuss = (TextView) discussView
                .findViewById(R.id.tv_discusscourse_nodiscuss);
        // isloginstate records whether the user was logged in when the page was built, so onResume
        // can fetch comments once after a later login.
        User user = UserManager.getInstance().getUser();
        if (user.isAuth()) {
            tv_nodiscuss.setVisibility(View.VISIBLE);
            isloginstate = true;
        } else {
            isloginstate = false;
            tv_nodiscuss.setVisibility(View.GONE);
        }
        lv_discuss = (XListView) discussView
                .findViewById(R.id.lv_discusscourse);
        lv_discuss.setGoneView(mDescArea);
        // Load-more starts enabled; each first-page reply then sets it from hasNext.
        lv_discuss.setPullLoadEnable(true);
        lv_discuss.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                User user = UserManager.getInstance().getUser();
                if (user.isAuth()) {
                    currentPageNum = 1;
                    DiscussManager.getInstance().getDiscussList(discussHandler,
                            10000, courseId, courOriginType, 1, 20);
                }

            }

            @Override
            public void onLoadMore() {
                if (discussListBean != null && discussListBean.hasNext) {
                    User user = UserManager.getInstance().getUser();
                    if (user.isAuth()) {
                        DiscussManager.getInstance().getDiscussList(
                                discussHandler, 20000,
                                courseId, courOriginType,
                                currentPageNum + 1, 20);
                        currentPageNum++;
                    }
                }

            }
        });
        WriteDiscussClickListener writeDiscussClickListener = new WriteDiscussClickListener();
        tv_discusscourse.setOnClickListener(writeDiscussClickListener);
        tv_toLogin.setOnClickListener(writeDiscussClickListener);
        mListViews.add(discussView);
        User user2 = UserManager.getInstance().getUser();
        if (user2.isAuth()) {
            DiscussManager.getInstance().getDiscussList(discussHandler, 10000, courseId, courOriginType, 1, 20);
        }


        mChapterAdapter = new ChapterAdapterForDetail(this, mCourse, courOriginType);
        // The adapter is handed mHandler as its courseHandler.
        mChapterAdapter.courseHandler = mHandler;

        chapterList.setAdapter(mChapterAdapter);

        mViewPager.setAdapter(new CoursePageAdapter(mListViews));
        mViewPager.setCurrentItem(0);
        // Swiping pages keeps the tab selection in step through CoursePageChangeListener.
        mViewPager.setOnPageChangeListener(new CoursePageChangeListener(mTopTabArea, mListViews));
    }

    /**
     * 立即学习 去播放
     */
    private OnClickListener playClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // For a logged-in user: with no course or chapters yet a toast says why; a restricted
            // trial user gets a toast for courses that are not prefect and returns before
            // analytics; otherwise courseinit is sent with reply code 30000. A user who is not
            // logged in gets nothing but the analytics event.
            IS_First = false;
            if (QidaUiUtil.isLogin(CourseDetailActivity.this)) {
                if (mCourse == null || mCourse.getChapters() == null) {
                    if (!QidaUiUtil.isNetwokOkAndisLogin(CourseDetailActivity.this)) {
                        if (!QidaUiUtil.isNetworkOk(CourseDetailActivity.this)) {
                            ToastUtil.showSelfToast(CourseDetailActivity.this,
                                    "请检测您的网络");
                        } else {
                            ToastUtil.showSelfToast(CourseDetailActivity.this, "未登录,请登录");

                        }
                    } else {
                        boolean NetwokOkAndisLogin = QidaUiUtil
                                .isNetwokOkAndisLogin(CourseDetailActivity.this);
                        if (NetwokOkAndisLogin) {
                            ToastUtil.showSelfToast(CourseDetailActivity.this,
                                    "章节信息正在加载中！");
                        }
                    }

                } else if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismIsExpUser() && !mCourse.isPrefect()) {
                    ToastUtil.showSelfToast(CourseDetailActivity.this, "您为体验用户没有权限播放此课程，您可以选择学习精品类课程");
                    return;
                } else {
                    // Counted because the 30000 reply lowers needResponseTimes; handling that
                    // reply creates the history record and calls gotoplay.
                    needResponseTimes++;

                    if (QidaUiUtil.isLogin(null)) {
                        CourseManager.getInstance().courseinit(mHandler, mCourse, 30000, "C");
                    }

                }
            }
            MobclickAgent.onEvent(CourseDetailActivity.this, "Count_PlayButton");
        }
    };

    /**
     * 加入我的自学
     */
    private OnClickListener addClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Trial users may only add prefect courses; everyone else needs network and login and
            // a course id, after which addCourse replies to mHandler with code 10000.
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismIsExpUser() && !mCourse.isPrefect()) {
                ToastUtil.showSelfToast(CourseDetailActivity.this, "您为体验用户没有权限进行此操作");
            } else if (QidaUiUtil.isNetwokOkAndisLogin(CourseDetailActivity.this)) {
                if (mCourse.getId() != null) {
                    CourseManager.getInstance().addCourse(mHandler, mCourse, 10000);
                    MobclickAgent.onEvent(CourseDetailActivity.this, "Count_AddMyCourse");
                }
            }
        }
    };

    private OnClickListener onTopTabClickListener = new OnClickListener() {//tab切换

        @Override
        public void onClick(View v) {
            // The tapped tab's tag gives its index; only that tab stays selected and the pager
            // moves to the same index.
            int tabIndex = (Integer) v.getTag();
            for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
                View view = mTopTabArea.getChildAt(i);
                if (i == tabIndex) {
                    view.setSelected(true);
                } else
                    view.setSelected(false);
                mViewPager.setCurrentItem(tabIndex);
            }
        }

    };

    // Opens the current chapter. The learning chapter comes first, else index 0 (stopping if there
    // is none), moving to index 1 when the play URL is empty. Types E, V, S and L open the exam
    // screen for exam content and the video screen for anything else. Types D and O open a
    // downloaded file or lead into the download flow.
    public void gotoplay() {
        Chapter chapter = mCourse.getLearningChapter();
        if (chapter == null) {
            chapter = mCourse.getChapterByIndex(0);
            if (chapter == null) {
                return;
            }
        }
        if (TextUtils.isEmpty(chapter.getPlayUrl())) {
            chapter = mCourse.getChapterByIndex(1);
        }
        // Final copy so the download prompt's listener can read the chosen chapter.
        final Chapter pdfChapter = chapter;
        String coursetype = mCourse.getCourseType();
        CourseManager.getInstance().notifyChapterCourse(chapter);
        if (chapter != null) {
            if (coursetype.equals("E")
                    || coursetype.equals("V")
                    || coursetype.equals("S")
                    || coursetype.equals("L")) {
                if ("exam".equals(chapter.getContentType())) {
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    Course course = chapter.getCourse();
                    if (course != null) {
                        intent.putExtra("play_record_id", course.getPlayRecordId());
                    }
                    intent.putExtra("url", chapter.getPlayUrl());
                    intent.putExtra("course_id", chapter.getCourseId());
                    intent.putExtra("chapter_id", chapter.getId());
                    intent.putExtra("originType", courOriginType);
                    intent.putExtra("crstype", mCourse.getCourseType());
                    startActivity(intent);
                } else {
                    Intent playIntent = new Intent(CourseDetailActivity.this, CourseVideoActivity.class);
                    playIntent.putExtra("chapter_id", chapter.getId());
                    playIntent.putExtra("course_id", mCourse.getId());
                    playIntent.putExtra("course_title", mCourse.getName());
                    playIntent.putExtra("originType", mCourse.getOriginType());
                    startActivity(playIntent);
                }
            } else if (coursetype.equals("D")
                    || coursetype.equals("O")) {//文档
                String playUrl = chapter.getPlayUrl();
                // Task and status are read now and used later when the user confirms the prompt,
                // so a status change in between is not seen by the switch below.
                final DownloadTask task = chapter.getDownloadTask();
                final DownloadStatus downloadStatus = DownloadStatusManager.getInstance().getDownloadStatusById(playUrl);
                if (downloadStatus != null && downloadStatus.getStatus() == 9) {
                    Uri uri = Uri.parse("file:" + DownloadManager.getInstance().getFileSdFile(chapter.getPlayUrl()).getPath());
                    Intent intent = new Intent(this, MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("play_record_id", mCourse.getPlayRecordId());
                    intent.putExtra("url", chapter.getPlayUrl());
                    intent.putExtra("course_id", chapter.getCourseId());
                    intent.putExtra("chapter_id", chapter.getId());
                    intent.putExtra("originType", courOriginType);
                    intent.putExtra("crstype", mCourse.getCourseType());
                    intent.putExtra("chapter_name", chapter.getName());
                    intent.putExtra("lastpage", chapter.getLastPosition());
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    String playUrl2 = chapter.getPlayUrl();
                    DownloadTask task2 = DownloadManager.getInstance().getTask(playUrl2);
                    DownloadStatus downloadStatus2 = DownloadStatusManager.getInstance().getDownloadStatusById(playUrl2);

                    // Status 5 of a task already known to DownloadManager: the user is told the
                    // download is running, the task is resumed, and no prompt appears.
                    if (downloadStatus2 != null && downloadStatus2.getStatus() == 5) {
                        ToastUtil.showSelfToast(CourseDetailActivity.this, "正在下载,请稍后");
                        task2.goAhead();
                    } else {
                        // While a prompt is already showing, another tap does nothing.
                        if (mDownPdfDialog != null && mDownPdfDialog.isShowing()) {
                            return;
                        }
                        mDownPdfDialog = new MyDialog(CourseDetailActivity.this);
                        mDownPdfDialog.show();
                        mDownPdfDialog.setTitle("提示");
                        mDownPdfDialog.setContent("文档格式文件均需下载后才能播放，是否下载?");
                        mDownPdfDialog.setContentGravityLeft(true);
                        mDownPdfDialog.setCancelable(true);

                        // The button set through setCancelBtn carries the confirm label and starts
                        // the download; the one set through setOKBtn carries the cancel label and
                        // only closes the prompt.
                        mDownPdfDialog.setCancelBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With this flag set, a later 50000 check reporting state 2 opens
                                // the document; cancelling the wait dialog or leaving the screen
                                // through onPause clears it again.
                                isgotoplaypdf = true;
                                mDownPdfDialog.dismiss();

                                playwaitdialogpdf = QidaUiUtil.createLoadingDialog(CourseDetailActivity.this, "正在下载，请稍后！");
                                playwaitdialogpdf.setCancelable(true);
                                playwaitdialogpdf.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        isgotoplaypdf = false;
                                    }
                                });
                                playwaitdialogpdf.show();

                                // A check is posted after 50 ms so the download button shows the
                                // current state at once.
                                if (mChapterAdapter != null) {
                                    Message msg_check = mHandler.obtainMessage();
                                    msg_check.what = 50000;
                                    msg_check.arg2 = mChapterAdapter.checkDown();
                                    mHandler.sendMessageDelayed(msg_check, 50L);
                                }
                                if (pdfChapter.getPlayUrl() != null) {
                                    // Static flag on DownloadManager cleared before the task is
                                    // started or resumed.
                                    DownloadManager.mDontGoOn = false;
                                    // downloadStatus is the status read before the prompt opened.
                                    // A missing status counts as 0. Status 0 or 51 starts the
                                    // task, and 2 or 5 resumes it. Any other value leaves the
                                    // task alone.
                                    switch (downloadStatus == null ? 0 : downloadStatus.getStatus()) {

                                        case 0:
                                        case 51:
                                            task.start();
                                            break;
                                        case 2:
                                            task.goAhead();
                                            break;
                                        case 5:
                                            task.goAhead();
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }
                        });

                        mDownPdfDialog.setOKBtn("取消", new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDownPdfDialog.dismiss();
                            }
                        });
                        mDownPdfDialog.setMyDialogWidth();
                    }
                }
            }
        }
    }

    // Kept in a field so a second tap while the prompt is showing can return early.
    private MyDialog mDownPdfDialog;
    // Static, so one value is shared by every instance of this screen.
    private static boolean isgotoplaypdf = false;
    // Holds the id given to onAttempIdBack.
    private String attempId;

    // After a new login the course is requested again and counted; the returned value is not
    // stored, so the view changes only when message 0 arrives.
    @Override
    public void login(User user) {
        needResponseTimes++;
        CourseManager.getInstance().getCourseById(mHandler, courseId,
                courOriginType, 0);
    }

    @Override
    public void onCourseProgressUpdate(Record record) {
        Message msg = mHandler.obtainMessage();
        msg.obj = record;
        msg.what = ON_PROGRESS_RESULT_BACK;
        mHandler.sendMessage(msg);
    }

    @Override
    public void reload() {
        needResponseTimes++;
        mCourse = CourseManager.getInstance().getCourseById(mHandler,
                courseId, courOriginType, 0);
    }

    @Override
    public void onDestroy() {
        IS_Click = false;
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        flagfinish = true;
        mChapterAdapter.cleanDownloadBars();
        UserManager.getInstance().removeLoginListener(this);
        CourseManager.getInstance().removeOnCourseProgressUpdateListener(this);
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
        if (initVideoAction) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
                mWakeLock = null;
            }

            mHandlerThread.quit();

            Log.v(TAG, "onDestroy");
            CourseManager.getInstance().removeOnCourseProgressUpdateListener(this);
        }
    }

    private HandlerThread mHandlerThread;
    private boolean isloginstate;
    // True while download-all is running with the pause icon shown; the download button flips it,
    // and each 50000 check resets it from the adapter's state.
    private boolean isdownloadall = false;

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onEvent(this, "Count_CourseDetail");

        if (user != null && user.isAuth()) {
            share_btn.setVisibility(View.VISIBLE);
        } else {
            share_btn.setVisibility(View.GONE);
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            isShared = true;
        } else {
            isShared = false;
        }
        // Outside sharing: this screen becomes the reload listener again, a download check is
        // posted after 50 ms, and the course is requested on every resume but the first.
        if (!isShared) {
            mPlayBtn.setOnClickListener(playClickListener);
            ActivityManager.getInstance().setReloadDataListener(this);
            Message msg2 = mHandler.obtainMessage();
            msg2.what = 50000;
            msg2.arg2 = mChapterAdapter.checkDown();
            mHandler.sendMessageDelayed(msg2, 50L);
            if (!flag) {
                needResponseTimes++;
                mCourse = CourseManager.getInstance().getCourseById(mHandler,
                        courseId, courOriginType, 0);
            } else
                flag = false;
            if (initVideoAction) {
                Log.v(TAG, "onResume");
            }
            // When a chapter id came with the intent, its position in the stored chapters becomes
            // the adapter's learning index. The loop keeps going after a match, so with duplicate
            // ids the last one wins; failures are only printed.
            if (crrutchapterid != null) {
                try {
                    List<Chapter> chapters = ChapterDao.getInstance()
                            .getChapterByCourseId(courseId);
                    for (int i = 0; i < chapters.size(); i++) {
                        if (chapters.get(i).getId().equals(crrutchapterid)) {
                            mChapterAdapter.setMlearnIndex(i);
                            mChapterAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Comments follow the current login: a user who logged in since the last check gets the
        // first page once, and a user who is not logged in sees only the login prompt.
        User user = UserManager.getInstance().getUser();
        if (user.isAuth()) {
            tv_toLogin.setVisibility(View.GONE);
            tv_discusscourse.setVisibility(View.VISIBLE);
            if (!isloginstate) {
                isloginstate = true;
                DiscussManager.getInstance().getDiscussList(discussHandler,
                        10000, courseId, courOriginType, 1, 20);
            }
        } else {
            tv_toLogin.setVisibility(View.VISIBLE);
            tv_discusscourse.setVisibility(View.GONE);
            lv_discuss.setVisibility(View.GONE);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isgotoplaypdf = false;
        Message msg2 = mHandler.obtainMessage();
        msg2.what = 50000;
        msg2.arg2 = mChapterAdapter.checkDown();
        mHandler.sendMessage(msg2);

        MobclickAgent.onPause(this);

    }


    public int isWait = 0;

    // Shows chapterName in the chapter name view when one is set.
    @SuppressLint("NewApi")
    private void initUI() {
        mChapterNameView = (TextView) findViewById(R.id.chapter_name);
        if (chapterName != null) {
            mChapterNameView.setText(chapterName);
        }

    }



    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop");
    }

    @Override
    public void onAttempIdBack(String id) {
        this.attempId = id;
        LogUtils.i("set this.attempId=" + this.attempId);
    }


    // Tag used by the log calls in onStop, onDestroy and onResume.
    private final String TAG = "DemandVideoActivity";
    // Message codes understood by EventHandler.
    private final int EVENT_PLAY = 0;
    private final int EVENT_NO_URL = 100;
    // Released and cleared in onDestroy when held and initVideoAction is set.
    private PowerManager.WakeLock mWakeLock = null;
    // Cleared in onChapterClinkResume; it guards the wake lock and thread cleanup in onDestroy and
    // a log line in onResume.
    boolean initVideoAction = false;
    boolean mGoneChapterArea = true;
    private boolean isShared = false;

    public CourseDetailActivity() {
        super();
    }

    // Forces portrait orientation, shows the description area again and clears initVideoAction.
    public void onChapterClinkResume(boolean needStop) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mDescArea.setVisibility(View.VISIBLE);



        initVideoAction = false;
    }

    // Runs on whichever looper it is given. EVENT_PLAY posts an empty 50000 message to mHandler
    // unless the screen is finishing; an empty message carries arg2 0, so the check shows the
    // download-all icon.
    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    /**
                     * 检测按钮状态
                     */
                    if (!flagfinish) {
                        mHandler.sendEmptyMessage(50000);
                    }


                    break;
                case EVENT_NO_URL:
                    // Shows the missing-video-address toast.
                    ToastUtil.showSelfToast(mContext, "没有找到视频地址！");
                    break;
                default:
                    break;
            }
        }
    }

    // Builds the share dialog for one contact; it cannot be dismissed by back or outside touch. A
    // name longer than 8 characters is cut to its first 8 plus "...", so a 10-character name shows
    // 8 characters and an ellipsis. The share button sends createShare to mHandler, which replies
    // 60000 on success or 9 on failure, and both close the progress dialog.
    public void shareWith(final ContactBean contact) {

        shareDialog = new MyDialog(mContext);
        shareDialog.show();

        String name = contact.fullName;
        if (name.length() > 8) {
            name = name.substring(0, 8) + "...";
        }
        shareDialog.setTitle(Html.fromHtml("<font color='#909090'>分享给：</font>"
                + name));
        View myContentView = shareDialog.setMyContentView(R.layout.dialog_share);
        share_et = (EditText) myContentView.findViewById(R.id.share_et);
        share_tv = (TextView) myContentView.findViewById(R.id.share_tv);
        share_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 140, so 12 characters shows
                // "12/140"; nothing here cuts the text.
                share_tv.setText(share_et.getText().length() + "/"
                        + 140);
            }
        });
        share_et.setGravity(Gravity.LEFT);
        shareDialog.mTitle.setGravity(Gravity.NO_GRAVITY);
        shareDialog.mTitle.setPadding(10, 15, 10, 0);
        shareDialog.mTitle.setBackgroundResource(R.drawable.round_rect);
        shareDialog.mOkBtn.setTextColor(Color.BLACK);


        shareDialog.setCancelBtn("分享", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request goes out before shareIsNull is updated; the contact id is turned
                // into a string by concatenation.
                CourseManager.getInstance().createShare(mHandler,
                        share_et.getText().toString(), courseId,
                        contact.id + "", courOriginType);
                if (!TextUtils.isEmpty(share_et.getText().toString().trim())) {
                    shareIsNull = false;
                }
                shareProgress = QidaUiUtil.createLoadingDialog(
                        CourseDetailActivity.this, "提交中");
                shareProgress.show();
                LogUtils.i("shareTitle=" + share_et.getText().toString()
                        + "courseId=" + courseId + "contactId=" + contact.id + "originType=" + courOriginType);
            }
        });//拿到title拿到课程ID，联系人ID 给予分享。
        // Cancel closes the dialog and logs its own analytics event.
        shareDialog.setOKBtn("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                MobclickAgent.onEvent(CourseDetailActivity.this,
                        "Count_Share_Cancel");
            }
        });
        shareDialog.setMyDialogWidth();
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setCancelable(false);
    }

    // Reads isAuth on the current user directly, so a user object must be present.
    public boolean isUserLogin() {
        User user = UserManager.getInstance().getUser();
        return user.isAuth();
    }


    // Shared by the write-comment and login-prompt texts: a logged-in user opens DiscussActivity
    // with request code 184 and the course id and origin; anyone else opens the login screen with
    // is_from_tab false.
    class WriteDiscussClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            User user = UserManager.getInstance().getUser();
            if (user.isAuth()) {
                Intent discussintent = new Intent(CourseDetailActivity.this, DiscussActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseInfoId", courseId);
                bundle.putString("originType", courOriginType);
                discussintent.putExtras(bundle);
                startActivityForResult(discussintent, 184);
            } else {
                Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                intent.putExtra("is_from_tab", false);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 182:
                Bundle bundle = data.getExtras();
                ContactBean bean = (ContactBean) bundle.getSerializable("dataBean");
                if (bean != null && !TextUtils.isEmpty(bean.fullName)) {
                    shareWith(bean);
                }
                break;
            case 185:
                if (data != null) {
                    if (100 == data.getFlags()) {
                        User user = UserManager.getInstance().getUser();
                        if (user.isAuth()) {
                            DiscussManager.getInstance().getDiscussList(discussHandler, 10000, courseId, courOriginType, 1, 20);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


}
