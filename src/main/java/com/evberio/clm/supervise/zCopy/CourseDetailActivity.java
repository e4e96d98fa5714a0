/*
 * Plays a course's chapters in an embedded video fragment, lists the chapters (with synopsis and
 * comment tabs unless supervise mode is on), and reports learning progress to the server. onCreate
 * reads the intent flags and builds the views, tab fragments and listeners, then asks for the
 * user's permissions, the course details and the like state. The chapter fragment's init callback,
 * together with the open-course response, decides which chapter is queued in mShouldPlayChapter or
 * mCurrentPlayChapter. Playback runs through startPlayerChapter, checkMobileNetworkPlay,
 * gotoPlayChapter and playVedio, with a server play record created and a local recent-play record
 * saved on the way. The supervise flag switches many branches to a stricter path: progress is
 * submitted before changing chapter or leaving, and any reporting error opens a forced-exit
 * dialog.
 */
package com.evberio.clm.supervise.zCopy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.course.CourseGiveALikeStateDataBean;
import com.evberio.clm.bean.me.UserAuthorityBean;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.PowerUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.dialog.ShareCoursePoppupWindow;
import com.evberio.clm.listener.OnItemClickListener;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.player.widget.media.ScreenOrientationHelper;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.message.event.MessageEvent;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.resource.entity.db.PlayRecentlyRecordEntity;
import com.evberio.clm.service.sync.SyncManager;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import com.evberio.clm.supervise.util.SuperviseMainHelper;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.activity.BaseCourseActivity;
import com.evberio.clm.ui.course.fragment.CourseDetailChapterFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailCommentaryFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailSynopsisFragment;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.util.PrefeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详细
 */
public class CourseDetailActivity extends BaseCourseActivity {

    private static final String TAG = CourseDetailActivity.class.getSimpleName();

    /**
     * Shared static params that onConfigurationChanged gives to the top content in landscape, so
     * the player fills the whole screen; portrait restores mTopLayoutParams instead.
     */
    private static final LinearLayout.LayoutParams FULL_SCREEN_PARAMS =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * 底部状态参数
     */
    public static final String BOTTOM_STATUS = "bottomStatus";
    public static final int BOTTOM_STATUS_CUSTOM = -1;
    /**
     * Message code for mHandler's local save loop: resetPlay first posts it after 5000 ms, and
     * each run posts it again, so the loop lasts until its messages are removed.
     */
    public static final int UPDATE_PLAY_PROGRESS = 1000;
    /**
     * Passed to updateChapterProgress so that afterUpdateChapter knows what to do once the
     * supervise progress submit ends: nothing for a chapter change, finish the activity for an
     * exit.
     */
    public static final int ACTION_CHANGE_CHAPTER = 0x01;
    public static final int ACTION_EXIT_ACTIVITY = 0x02;
    private Context mContext;

    /**
     * 绑定的模块
     */
    private ViewGroup mBottomView;
    private CaterpillarIndicator clIndicator;
    private ViewPager mViewPager;
    private Button mBtnAddLearn;
    private View mCourseDetailContent;
    public View mPlayerCenterView;
    public ImageButton mBtnCenterPlay;
    public TextView mCenterPlayTips;
    public ImageView mCourseImage;
    private CourseDetailSynopsisFragment mSynopsisFragment;
    public CourseDetailChapterFragment mChapterFragment;
    private CourseDetailCommentaryFragment mCommentaryFragment;
    private View mRootView;
    public VideoPlayFragment mVideoPlayFragment;
    private ShareCoursePoppupWindow mShareCoursePoppupWindow;
    private LocalBroadcastManager mBroadcastManager;
    private PowerUtils mPowerUtils;

    /**
     * 绑定布局数据
     */
    private CourseGiveALikeStateDataBean aLikeStateDataBean;

    /**
     * True until the first chapter switch copies mShouldPlayChapter's current position into the
     * saved list; onSelectChapter then sets it to false, and setVedioCanDrag sets it back to true
     * on each new play.
     */
    private boolean isAddProgress = true;
    /**
     * Cleared by playVedio the first time a different chapter is loaded; while it is still true,
     * the open-course response prefers the locally cached progress over the server's location.
     */
    private boolean isOneOpenLearn = true;  // 判断是否第一次打开课程
    private AppSetting mAppSetting;
    /**
     * Set once the user accepts the no-wifi dialog, so checkMobileNetworkPlay does not ask again
     * for as long as this activity lives.
     */
    private boolean isHintNetworkTipsDialog = false;
    private CustomDialog mNetworkTipsDialog;
    /**
     * Taken from the "cache" extra; when true, getLessonMode uses cacheLessonMode instead of
     * deriving the mode from mSource.
     */
    private boolean isCache = false;
    public ScreenOrientationHelper screenOrientationHelper; // 屏幕方向控制助手类
    /**
     * Start of the current tracking interval, in player seconds, sent with each
     * updateCourseTracking call. It is reset to 0 on supervise chapter selection, after a finish
     * commit, or when the session was shorter than getTimeInterval(); otherwise it advances to the
     * reported position.
     */
    private int mStartLocation;
    /**
     * Last known player position in seconds, taken from a chapter when it is loaded and refreshed
     * by the handler loop; resetPlay resumes one second past it when no cached record exists.
     */
    public int currentPlayPosition;
    private CourseLearningHelper mCoursePlanHelper;
    /**
     * Index of the selected chapter, computed from getChapters() by getSelectedPosition or
     * selectedPlayPosition, but also used to index getSaveList() in resetPlay and onSelectChapter.
     */
    public int selectedPosition = 0;
    /**
     * Captured in onPause and consumed in onResume, so playback restarts only if it was running
     * when the activity left the foreground.
     */
    private boolean isPlaying = false;//是否正在播放
    public boolean isAutomaticPlay = true; // 是否自动播放
    /**
     * Minutes of play allowed before setVideoPlayTimePause stops the video; 0 turns the timed
     * pause off. It is forced to 0 in supervise mode and otherwise comes from the authority
     * response.
     */
    private int pauseTime = 0; // 暂停时间 单位分钟
    /**
     * Set to true by playVedio whenever a chapter different from the current one is loaded.
     */
    public boolean isInstanceAutomaticPlay = false;
    /**
     * Total position given to commintPlayFinishCourse, kept so the failure branches can pass it to
     * updateFinishCourseState after the request returns.
     */
    private int commintPlayTotalProgress;
    /**
     * 是否是监护平台
     */
    private boolean isSupervise = false;
    private SuperviseMainHelper superviseHelper;
    private LoadingLayout mLoadingLayout;


    private View mBottomContent;
    /**
     * Chapter queued to play next. It is filled by the open-course response, initPlayChapter or a
     * selection; initPlayChapter moves it into mCurrentPlayChapter and clears it.
     */
    private ChapterBean mShouldPlayChapter;
    /**
     * Chapter id from the intent; a value above 0 makes the chapter-init callback open that
     * chapter directly instead of asking the server for the last one played.
     */
    private long mChapterId;
    /**
     * Most recent local play record. savePlayRecord replaces it on every save, and several paths
     * save a first record only while it is still null.
     */
    private PlayRecentlyRecordEntity playRecentlyRecordEntity;
    private User mUser;
    /**
     * Bottom-bar status read from BOTTOM_STATUS in onProcessIntent (default 0), then passed to
     * setLearnStatus through updateDetailUi.
     */
    private int mBottomStatus;
    private View mTopContent;
    /**
     * Portrait size of the player area (full width, 16:9 height), built in initView and restored
     * when the screen returns to portrait.
     */
    private LinearLayout.LayoutParams mTopLayoutParams;
    /**
     * Chapter the screen treats as current; startPlayer plays it, openWriteNote attaches it, and
     * onResume compares it with the fragment's chapter.
     */
    private ChapterBean mCurrentPlayChapter;
    /**
     * One-shot timer for the periodic pause; each new one is created only after cancelDownTimer
     * stops the previous one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * 监护平台是否已选择课件
     */
    private boolean hasSelectChapter = false;

    public boolean isSupervisePlatform() {
        return isSupervise;
    }

    public VideoPlayFragment getVideoPlayFragment() {
        return mVideoPlayFragment;
    }

    /**
     * Linear scan of getChapters() that returns the first index whose id matches. Both an empty
     * list and an unknown id give 0; for example, ids [11, 12, 13] with 13 give 2, and with 99
     * give 0.
     */
    private int getSelectedPosition(long chapterId) {
        int selectedPosition = 0;
        if (!DataUtils.isListEmpty(mChapterFragment.getChapters())) {
            for (int i = 0; i < mChapterFragment.getChapters().size(); i++) {
                if (mChapterFragment.getChapters().get(i).getId() == chapterId) {
                    selectedPosition = i;
                    return selectedPosition;
                }
            }
        }
        return selectedPosition;
    }

    /**
     * Like getSelectedPosition, but it writes the selectedPosition field, keeps the last match
     * rather than the first, leaves the field unchanged when nothing matches, and then scrolls the
     * chapter list to that index. It does nothing when the list is empty.
     */
    private void selectedPlayPosition(long chapterId) {
        if (!DataUtils.isListEmpty(mChapterFragment.getChapters())) {
            for (int i = 0; i < mChapterFragment.getChapters().size(); i++) {
                if (mChapterFragment.getChapters().get(i).getId() == chapterId) {
                    selectedPosition = i;
                }
            }
            mChapterFragment.mListView.setSelection(selectedPosition);
        }
    }

    /**
     * Handler bound to the looper of the thread that builds the activity. It handles only
     * UPDATE_PLAY_PROGRESS, which needs a current chapter in the video fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PLAY_PROGRESS:
                    if (NetWorkUtil.isNetworkConnected(CourseDetailActivity.this)) {
                        // Player position is in milliseconds and is stored in seconds, e.g. 95400
                        // becomes 95; the local record is written only while a network is
                        // connected.
                        currentPlayPosition = mVideoPlayFragment.getCurrentPosition() / 1000;
                        mVideoPlayFragment.getCurrentPlayChapter().setPlayerPosition(currentPlayPosition);
                        savePlayRecord(mVideoPlayFragment.getCurrentPlayChapter());
                    }
                    // Reposts itself whether or not the network is up: 30 * 100 is 3000 ms, so a
                    // local save is attempted about every three seconds.
                    mHandler.sendEmptyMessageDelayed(UPDATE_PLAY_PROGRESS, (30 * 100));
                    break;
            }
        }
    };

    /**
     * Intent extras are read before initView and initData because initTitle, initFragments and the
     * tab titles branch on isSupervise. initData must run before initEvent, because initEvent
     * attaches listeners to mChapterFragment, which initFragments creates.
     */
    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_supervise_course_detail);
        mContext = this;
        //同步返回的数据
        SyncManager.getInstance().syncData(this);
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mPowerUtils = new PowerUtils(this);
        mAppSetting = AppSetting.getInstance(this);
        EventBus.getDefault().register(this);
        isCache = getIntent().getBooleanExtra("cache", false);
        // Supervise mode comes only from this extra and is never changed afterwards;
        // isSupervisePlatform() reads it throughout.
        isSupervise = getIntent().getBooleanExtra("isSupervise", false);
        cacheLessonMode = getIntent().getStringExtra("lessonMode");
        ViewUtils.setWindowBackgroundColor(this, R.color.white);
        playRecentlyRecordEntity = CacheUtils.getPlayRecord(this, (int) getCourseId());
        playRecentlyRecordEntity=null;
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the video fragment has the screen locked; in landscape it
        // first rotates back to portrait, and only in portrait does it run the exit path.
        if (!mVideoPlayFragment.isLookScreen()) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                screenOrientationHelper.portrait();
            } else {
                handlerBack();
            }
        }
    }

    /**
     * 设置屏幕方向配置
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Forwards start and stop to the orientation helper so its sensor handling stays paired
        // with the activity's visible lifetime.
        screenOrientationHelper.postOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenOrientationHelper.postOnStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the power lock, tagged with the class name, from resume to pause; onPause releases
        // it.
        mPowerUtils.acquire(TAG);
        // Resumes only when playback was running at pause time and the fragment still holds the
        // same chapter that this screen treats as current.
        if (isPlaying && mCurrentPlayChapter.equals(mVideoPlayFragment.getCurrentPlayChapter())) {
            isPlaying = false;
            mVideoPlayFragment.startPlay();
        }
    }

    @Override
    protected void onPause() {
        // Read before super.onPause so the value reflects the player before the fragments receive
        // their own pause callbacks.
        isPlaying = mVideoPlayFragment.isPlaying();
        super.onPause();
        mPowerUtils.release();
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: release the player, drop every queued handler message so the save loop
        // cannot run, cancel the pause timer, unregister from EventBus, then clear the handler;
        // resetPlay checks it for null.
        mVideoPlayFragment.release();
        /*移除handler所有的消息*/
        mHandler.removeCallbacksAndMessages(null);
        cancelDownTimer();
        EventBus.getDefault().unregister(this);
        mHandler = null;
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        /**
         * 绑定标题栏的数据
         */
        initTitle();

        // Views are looked up once here; every later method assumes these fields are set.
        mRootView = findViewById(R.id.course_detail_root_layout);
        mBottomContent = findViewById(R.id.bottom_content);
        mCourseDetailContent = findViewById(R.id.course_detail_content);
        clIndicator = (CaterpillarIndicator) findViewById(R.id.cl_indicator);
        mViewPager = (ViewPager) findViewById(R.id.course_detail_vp);
        mBtnAddLearn = (Button) findViewById(R.id.course_detail_add);
        // The add button's parent is the whole bottom bar, which setLearnStatus shows or hides as
        // one unit.
        mBottomView = (ViewGroup) mBtnAddLearn.getParent();

        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        /**
         * 播放按钮、提示及课程封面图片
         */
        mBtnCenterPlay = (ImageButton) findViewById(R.id.player_center_button);
        mPlayerCenterView = findViewById(R.id.player_center_info);
        mCenterPlayTips = (TextView) findViewById(R.id.player_center_text);
        mCourseImage = (ImageView) findViewById(R.id.course_img);
        mTopContent = findViewById(R.id.top_content);
        // The video fragment comes from the layout by its tag string rather than being created
        // here, so it must already be in R.layout.activity_supervise_course_detail.
        mVideoPlayFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.video_play_fragment_tag));
        mVideoPlayFragment.setOriginType(getOriginType());
        // Player height is 9/16 of the screen width in integer pixels, e.g. 1080 px wide gives
        // 9720 / 16 = 607 px.
        int topContentHeight = DeviceUtil.getDisplayMetrics(this).widthPixels * 9 / 16;
        mTopLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topContentHeight);
        mTopContent.setLayoutParams(mTopLayoutParams);
    }


    /**
     * Wires the bottom button, the centre play controls, the chapter callbacks and the full-screen
     * menu. It needs mChapterFragment and mVideoPlayFragment, both made earlier in onCreate.
     */
    private void initEvent() {
        mBtnAddLearn.setOnClickListener(onBottomClickListener);
        // An empty listener makes the centre info view clickable, so taps on it are consumed and
        // do not reach the views underneath.
        mPlayerCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mBtnCenterPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In supervise mode nothing plays from the centre button until a chapter has been
                // chosen in the list; otherwise it resumes the most recent record.
                if (isSupervisePlatform() && !hasSelectChapter) {
                    ToastUtil.show(mContext, "先选择课件");
                } else {
                    //继续学习 上次播放的视频
                    playRecentlyRecord();
                }
            }
        });
        // The same chapter-select listener serves both the list and the player's own chapter menu,
        // so both routes switch chapters in the same way.
        mChapterFragment.setOnChapterInitListener(mOnInitChapterListener);
        mChapterFragment.setOnChapterListener(mOnChapterSelectListener);
        mVideoPlayFragment.setOnChapterSelectListener(mOnChapterSelectListener);
        mVideoPlayFragment.setOnMenuListener(new VideoFullScreenTitleLayout.OnMenuListener() {
            @Override
            public void onShare() {
                showShareView();
            }

            @Override
            public void onNote() {
                openWriteNote();
            }
        });
        // When the stored user package equals "1", the add button, the title bar's right menu and
        // the player's right menu are all hidden.
        if(PrefeUtil.getUserPackage().equals("1")){
            //套餐一
            mBtnAddLearn.setVisibility(View.GONE);
            getTitleBarLayout().getRightMenuView().setVisibility(View.GONE);
            mVideoPlayFragment.getVideoControllerView().getVideoTitleView().setRightMenuHide();
        }
        if (isSupervisePlatform()) {
            mVideoPlayFragment.getVideoControllerView().getVideoTitleView().setRightMenuHide();
        }
    }


    /**
     * Builds a fresh record on each call and replaces the field with it, so after any save the "no
     * record yet" checks elsewhere are false. The user id comes from preferences (0 when missing),
     * the adapter id is the chapter id as text, and the progress is the chapter's player position
     * in seconds. A null chapter is ignored.
     */
    public void savePlayRecord(final ChapterBean mPlayChaterBean) {
        if (mPlayChaterBean != null) {
            long userId = (long) SharedPreferencesUtils.get(this, "userId", 0l);
            playRecentlyRecordEntity = new PlayRecentlyRecordEntity();
            playRecentlyRecordEntity.setCourseId((int) getCourseId());
            playRecentlyRecordEntity.setAdapterId(mPlayChaterBean.getId() + "");
            playRecentlyRecordEntity.setLessonMode(getLessonMode());
            playRecentlyRecordEntity.setLessonProgress(mPlayChaterBean.getPlayerPosition());
            playRecentlyRecordEntity.setUserId(userId);
            CacheUtils.savePlayRecord(this, playRecentlyRecordEntity);
        }

    }

    /**
     * Centre-button path. Offline, it plays the best local match from the saved list. Online,
     * supervise mode plays immediately without the network check, while other modes route through
     * startPlayer. When the saved list is empty, the chapter is fetched from the server.
     */
    private void playRecentlyRecord() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
                ChapterBean mChapterBean = getPlayRecentlyRecord();
                if (mChapterBean == null) {
                    ToastUtils.showCustomToast(this, "网络异常，请检查您的网络连接");
                } else {
                    startPlayerChapter(mChapterBean);
                    selectedPlayPosition(mChapterBean.getId());
                    if (playRecentlyRecordEntity == null) {
                        savePlayRecord(mChapterBean);
                    }
                }
            }
        } else {
            // The chosen chapter becomes current before playback, so startPlayer in the
            // non-supervise branch plays exactly this chapter.
            mCurrentPlayChapter = getPlayRecentlyRecord();
            if (mCurrentPlayChapter != null) {
                if (isSupervisePlatform()) {
                    /*移除handler所有的消息*/
                    mHandler.removeCallbacksAndMessages(null);
                    playVedio(mCurrentPlayChapter);
                    selectedCurrentChapter(mCurrentPlayChapter);
                } else {
                    startPlayer();
                }
                selectedPlayPosition(mCurrentPlayChapter.getId());
            } else {
                /*获取服务器数据播放*/
                playInitChapter();
            }
        }
    }

    /**
     * Reloads the cached record and scans the saved list for a chapter whose course id, user id
     * and id-as-text all match it; the last match wins and gets the cached progress. With no
     * match, the first chapter is returned with its position untouched, and only an empty saved
     * list yields null. For example, a record with adapter id "42" selects the chapter whose id is
     * 42.
     */
    private ChapterBean getPlayRecentlyRecord() {
        ChapterBean mChapterBean = null;
        if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
            ChapterBean mPlayChaterBean = null;
            playRecentlyRecordEntity = CacheUtils.getPlayRecord(this, (int) getCourseId());
            long userId = (long) SharedPreferencesUtils.get(this, "userId", 0l);
            for (ChapterBean chapterBean : mChapterFragment.getSaveList()) {
                if (mPlayChaterBean == null) {
                    mPlayChaterBean = chapterBean;
                }
                String adapterId = chapterBean.getId() + "";
                if (playRecentlyRecordEntity != null && playRecentlyRecordEntity.getCourseId() == chapterBean.getCrsId()
                        && userId == playRecentlyRecordEntity.getUserId() && adapterId.equals(playRecentlyRecordEntity.getAdapterId())) {
                    mChapterBean = chapterBean;
                    mChapterBean.setPlayerPosition(playRecentlyRecordEntity.getLessonProgress());
                }
            }
            if (mChapterBean == null) {
                return mPlayChaterBean;
            }
        }
        return mChapterBean;
    }


    /**
     * If a chapter is already queued it plays at once; otherwise the open-course request runs and
     * its callback starts the chapter it finds.
     */
    private void playInitChapter() {
        if (mShouldPlayChapter == null) {
            getLastPlayChapter(mOpenCourseResponse);
        } else {
            startPlayerChapter(mShouldPlayChapter);
        }
    }

    /**
     * Resumes the chapter at selectedPosition in the saved list, one second past the cached
     * progress or past currentPlayPosition when nothing is cached (e.g. cached 120 resumes at
     * 121). It then marks the list, starts the player, reports progress and starts the local save
     * loop after 5000 ms.
     */
    public void resetPlay() {
        if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
            setStartPlay();
            playRecentlyRecordEntity = CacheUtils.getPlayRecord(this, (int) getCourseId());
            ChapterBean chapterBean = mChapterFragment.getSaveList().get(selectedPosition);
            if (playRecentlyRecordEntity != null) {
                chapterBean.setPlayerPosition(playRecentlyRecordEntity.getLessonProgress() + 1);
            } else {
                chapterBean.setPlayerPosition(currentPlayPosition + 1);
            }
            mVideoPlayFragment.setPlayVideo(chapterBean);
            mChapterFragment.setPlayChapterSelect(chapterBean, getLessonMode());
            mVideoPlayFragment.startPlay();
            updateProgress(chapterBean);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(UPDATE_PLAY_PROGRESS, (5 * 1000));
            }
        }
    }


    /**
     * 绑定的数据
     */
    private void initData() {
        // Builds the tabs, indicator and orientation helper, then starts the permission,
        // course-detail and like-state requests; the later callbacks rely on these objects already
        // existing.
        mUser = LoginUserUtils.getLoginUser(this);
        mCourseBiz = CourseBizImpl.getInstance();
        // Titles must pair one-to-one with initFragments' list: three tabs normally, only the
        // chapter list in supervise mode.
        String[] titles = {"课程目录", "简介", "评论"};
        if (isSupervisePlatform()) {
            titles = new String[]{"课程目录"};
        }
        List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<>();
        List<Fragment> fragmentList = initFragments();
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(
                getSupportFragmentManager(), new ArrayList<Fragment>(fragmentList), titles);
        // The offscreen limit equals the tab count, so every tab fragment stays alive and the
        // chapter fragment's list can be scrolled even when its tab is not shown.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(viewPageFragmentAdapter);
        for (int i = 0; i < titles.length; i++) {
            titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
        }
        clIndicator.init(0, titleInfos, mViewPager);

        /**
         * 设置横竖屏标志
         */
        screenOrientationHelper = new ScreenOrientationHelper(this,
                mVideoPlayFragment.getVideoControllerView().mPortraitBottomControllerView.getSwitchScreen(),
                mVideoPlayFragment.getVideoControllerView().mLandscapeBottomControllerView.getSwitchScreen());
        // Both the portrait and landscape switch-screen buttons go to the helper, which then also
        // follows the device sensor.
        screenOrientationHelper.enableSensorOrientation();
        /**
         * 设置用户权限
         */
        getUserAuthurity();
        // Course details arrive asynchronously; onRequestCourseDetails then creates
        // mCoursePlanHelper, so progress calls made before that point find it null and skip work.
        requestCourseDetail();
        getCourseGiveALikeState(false);
    }

    /**
     * 设置用户权限
     */
    private void getUserAuthurity() {
        // Supervise mode fixes the rules locally: no auto-play, no timed pause, and seek dragging
        // stored as "N" and applied at once. Other modes ask the server, and nothing changes if
        // that request fails.
        if (isSupervisePlatform()) {
            pauseTime = 0;
            isAutomaticPlay = false;
            PrefeUtil.setVedioCanDrag("N");
            mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(PrefeUtil.getVedioCanDrag());
        } else {
            CommonHttpRequest.getUserAuthority(this, new HttpRequestListener() {
                @Override
                public void onSuccess(Object object) {
                    UserAuthorityBean authorityBean = (UserAuthorityBean) object;
                    isAutomaticPlay = authorityBean.isAutomaticPlay();
                    if (!TextUtils.isEmpty(authorityBean.getPauseTime())) {
                        // A non-empty pause time is parsed as an integer; text that is not numeric
                        // makes Integer.valueOf throw NumberFormatException.
                        pauseTime = Integer.valueOf(authorityBean.getPauseTime());
                    }
                    // Applies the drag preference as stored in preferences at the time the
                    // response arrives.
                    mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(PrefeUtil.getVedioCanDrag());
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * @des 设置视频播放暂停
     */
    public void setVideoPlayTimePause() {
        // Applies only in lesson mode "C" with a positive pause time. The video must be at least
        // pauseTime minutes plus 5 s long and have at least that much left. For example, pauseTime
        // 10 gives 605000 ms; a 1200000 ms video at 300000 ms has 900000 ms left, so a 600500 ms
        // timer starts.
        if ("C".equals(getLessonMode()) && pauseTime > 0) {
            int totalTime = mVideoPlayFragment.getDuration();
            int tempPauseTime = (pauseTime * 60000) + 5000;//播放时间超过5秒以上
            int currentPosition = mVideoPlayFragment.getCurrentPosition();
            if (totalTime >= tempPauseTime) {
                //总时间超过播放暂停开始时间 并且剩余时长不小于暂停时间
                if (tempPauseTime <= (totalTime - currentPosition)) {
                    cancelDownTimer();
                    // Ticks are ignored; only onFinish acts, pausing the player and showing how
                    // often the video pauses.
                    mCountDownTimer = new CountDownTimer((pauseTime * 60000) + 500, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            mVideoPlayFragment.pause();
                            mCenterPlayTips.setText(String.format("%s%d%s", "本视频每", pauseTime, "分钟暂停一次"));
                        }
                    };
                    mCountDownTimer.start();
                }
            }
        }
    }

    /*取消倒计时*/
    public void cancelDownTimer() {
        // Stops the timer but keeps the reference; calling cancel again on a stopped or finished
        // timer is harmless, so callers may invoke this freely.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 获取用户是否点赞
     */
    private void getCourseGiveALikeState(final boolean isShowDialog) {
        // With isShowDialog true (called from the menu button), a good response reopens the menu
        // and any error is shown as a toast; with false the call is silent and only refreshes
        // aLikeStateDataBean.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("resourcesType", "C");
        mapParameter.put("originType", getOriginType()); //来源
        mapParameter.put("resourcesId", getCourseId());
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "", isShowDialog,
                RequestUrlManager.getCourseGiveALikeState(), CourseGiveALikeStateDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        aLikeStateDataBean = (CourseGiveALikeStateDataBean) object;
                        if (aLikeStateDataBean.getExecuteStatus() == 0) {
                            // The returned value is also stored as the record id, which courseLike
                            // sends back when removing a like.
                            aLikeStateDataBean.setId(aLikeStateDataBean.getValues());
                            if (isShowDialog) {
                                showOrDismissMoreMenu(mTitleBarLayout.getRightMenuView());
                            }
                        } else {
                            if (isShowDialog) {
                                ToastUtils.showFailToast(CourseDetailActivity.this, aLikeStateDataBean.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (isShowDialog) {
                            ToastUtils.showFailToast(CourseDetailActivity.this, message);
                        }
                    }
                });
    }

    /*查看最后播放的课件*/
    private final DefaultResponseCallback<PlayRecordBean> mOpenCourseResponse =
            new DefaultResponseCallback<PlayRecordBean>() {

                // Handles getLastPlayChapter. Nothing happens after destroy; a non-zero status
                // only shows a toast; otherwise the server's chapter is looked up in the loaded
                // list, scrolled to and started.
                @Override
                public void onSuccess(Response<PlayRecordBean> result) {
                    if (!isActivityDestroy()) {
                        if (result.getExecuteStatus() != 0) {
                            showToast(result.getErrorMsg());
                        } else {
                            PlayRecordBean playRecord = result.getValues();
                            if (playRecord != null) {
                                System.out.println("hbh--mOpenCourseResponse:"+playRecord.getLessonLocation());
                                mShouldPlayChapter = findChapterById(playRecord.getChapterId());
                                if (mShouldPlayChapter != null) {
                                    selectedPlayPosition(mShouldPlayChapter.getId());
                                    long userId = (long) SharedPreferencesUtils.get(CourseDetailActivity.this, "userId", 0l);
                                    // On the first open, with a cached record for the same user,
                                    // the local progress wins over the server's lesson location;
                                    // in every other case the server value is used.
                                    if (isOneOpenLearn && playRecentlyRecordEntity != null && userId == playRecentlyRecordEntity.getUserId()) {
                                        mShouldPlayChapter.setPlayerPosition(playRecentlyRecordEntity.getLessonProgress());
                                    } else {
                                        mShouldPlayChapter.setPlayerPosition(playRecord.getLessonLocation());
                                    }
                                }
                                // 为空的值时保存播放记录
                                if (playRecentlyRecordEntity == null) {
                                    // Stores an initial local record when none exists yet; if the
                                    // server's chapter is not in the list, both this save and the
                                    // play call below receive null and do nothing.
                                    savePlayRecord(mShouldPlayChapter);
                                }
                                startPlayerChapter(mShouldPlayChapter);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (!isActivityDestroy()) {
                        ToastUtil.showCustomToast(CourseDetailActivity.this, errorMsg);
                    }
                }
            };

    /**
     * @des 初始化播放课程列表
     */
    private final CourseDetailChapterFragment.OnChapterInitListener mOnInitChapterListener
            = new CourseDetailChapterFragment.OnChapterInitListener() {
        // Runs when the chapter fragment delivers its list. Skipped once the activity is
        // finishing.
        @Override
        public void onInitChapterList(List<ChapterBean> chapterList) {
            if (!isFinishing()) {
                // Carries positions over from the previous saved list by index when the item URLs
                // match: completed or passed chapters restart at 0, others keep their saved
                // position. For example, index 2 with an equal URL, status incomplete and saved
                // position 80 keeps 80.
                if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        ChapterBean chapterBean = chapterList.get(i);
                        if (mChapterFragment.getSaveList().get(i).getItemUrl().equals(chapterBean.getItemUrl())) {
                            if ("completed".equals(chapterBean.getLessonStatus()) || "passed".equals(chapterBean.getLessonStatus())) {
                                chapterList.get(i).setPlayerPosition(0);
                            } else {
                                chapterList.get(i).setPlayerPosition(mChapterFragment.getSaveList().get(i).getPlayerPosition());
                            }
                        }
                    }
                }
                // The player gets the merged list before any chapter is queued, so its chapter
                // menu matches the list shown in the tab.
                mVideoPlayFragment.setPlayChapterList(chapterList);
                // An intent chapter id wins; -1 is only the fallback for the "playTime" extra.
                // Without an id, non-supervise modes ask the server for the last chapter, while
                // supervise mode waits for the user to pick one.
                if (mChapterId > 0) {
                    initPlayChapter(mChapterId, -1);
                } else {
                    if (!isSupervisePlatform()) {
                        getLastPlayChapter(new DefaultResponseCallback<PlayRecordBean>(){
                            @Override
                            public void onSuccess(Response<PlayRecordBean> value) {
                                PlayRecordBean playRecord = value.getValues();
                                if (playRecord != null) {
                                    System.out.println("hbh--mOpenCourseResponse2:"+playRecord.getLessonLocation());
                                    initPlayChapter(playRecord.getChapterId(), playRecord.getLessonLocation());
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onPlayFinireFreshData(List<ChapterBean> chapterList) {

        }
    };

    /**
     * 选择课件播放
     */
    private final OnChapterSelectListener mOnChapterSelectListener = new OnChapterSelectListener() {
        // Acts only when the fragment has no chapter, holds a different chapter, or is not
        // playing, so tapping the chapter already playing changes nothing.
        @Override
        public void onSelectChapter(ChapterBean chapter, int position) {
            if (mVideoPlayFragment.getCurrentPlayChapter() == null
                    || mVideoPlayFragment.getCurrentPlayChapter().getId() != chapter.getId()
                    || !mVideoPlayFragment.isPlaying()) {
                // Supervise selection clears the tracking start and the fragment's time counters
                // before the new chapter, and allows the centre play button to work.
                if (isSupervisePlatform()) {
                    hasSelectChapter = true;
                    mStartLocation = 0;
                    getVideoPlayFragment().setTimeCount(0);
                    getVideoPlayFragment().totalTime = 0;
                }
                // Progress for the outgoing chapter is saved unless it just completed; supervise
                // mode also submits it to the server with ACTION_CHANGE_CHAPTER, which needs no
                // follow-up.
                if (!mVideoPlayFragment.isCompletion()) {
                    updateProgress(mVideoPlayFragment.getCurrentPlayChapter());
                }
                if (isSupervisePlatform() && !mVideoPlayFragment.isCompletion()) {
                    updateChapterProgress(mVideoPlayFragment.getCurrentPlayChapter(), false, ACTION_CHANGE_CHAPTER);
                }
                selectedPosition = getSelectedPosition(chapter.getId());
                // Chapters without an item URL are selected but nothing plays.
                if (!TextUtils.isEmpty(chapter.getItemUrl())) {
                    // 记录当前课件的播放位置
                    if (isAddProgress && mShouldPlayChapter != null && !"exam".equals(mShouldPlayChapter.getContentType())) {
                        // On the first switch only, the outgoing position in seconds is written
                        // into every saved entry sharing mShouldPlayChapter's URL, unless that
                        // chapter is an exam.
                        int currentPosition = mVideoPlayFragment.getCurrentPosition() / 1000;
                        for (int i = 0; i < mChapterFragment.getSaveList().size(); i++) {
                            ChapterBean bean = mChapterFragment.getSaveList().get(i);
                            if (mShouldPlayChapter.getItemUrl().equals(bean.getItemUrl())) {
                                mChapterFragment.getSaveList().get(i).setPlayerPosition(currentPosition);
                            }
                        }
                        isAddProgress = false;
                    }
                    cancelDownTimer();
                    if (!isAddProgress) {
                        // Once that first copy has happened, the chapter is replaced by the
                        // saved-list entry at selectedPosition, so the play call uses the saved
                        // entry and its stored position.
                        chapter = mChapterFragment.getSaveList().get(selectedPosition);
                    }
                    selectChapterPlay(chapter);
                    selectedPlayPosition(chapter.getId());
                    // The newly chosen chapter becomes the local recent record at once, with
                    // whatever position it carries.
                    savePlayRecord(chapter);
                }
            }
        }
    };


    /**
     * 初始化播放课程
     *
     * @param lessonLocation
     * @param chapterId
     */
    private void initPlayChapter(long chapterId, int lessonLocation) {
         // A "playTime" extra overrides lessonLocation; without the extra the passed location is
         // used, which is -1 on the intent-id path, and playVedio later clamps negatives to 0.
         int playerLocation = getIntent().getIntExtra("playTime", lessonLocation);
        /**
         * 找到最后一次播放的小节
         */
        mShouldPlayChapter = findChapterById(chapterId);
        if (mShouldPlayChapter != null) {
            // The position is set only when the id exists in the loaded list; otherwise the
            // current chapter becomes null.
            mShouldPlayChapter.setPlayerPosition(playerLocation);
        }
        // The chapter moves from queued to current; the queue is cleared so that playInitChapter
        // asks the server again rather than replaying a stale choice.
        mCurrentPlayChapter = mShouldPlayChapter;
        mShouldPlayChapter = null;
        // 为空的值时保存播放记录
        if (playRecentlyRecordEntity == null) {
            savePlayRecord(mCurrentPlayChapter);
        }
        /**
         * 按顺序学习时获取最近播放的记录
         */
        if ("B".equals(getLessonMode())) {
            // In lesson mode "B" the local recent record overrides the chapter just chosen.
            mCurrentPlayChapter = getPlayRecentlyRecord();
        }
        selectedPlayPosition(chapterId);
        // Only marks and scrolls the list; playback starts later, e.g. from the centre button
        // through startPlayer.
        mChapterFragment.setPlayChapterSelect(mCurrentPlayChapter, getLessonMode());
    }

    /**
     * Returns the first chapter with the given id, or null when the list is null, empty or has no
     * such id.
     */
    private ChapterBean findChapterById(long chapterId) {
        List<ChapterBean> chapters = mChapterFragment.getChapters();
        if (chapters != null && chapters.size() > 0) {
            for (ChapterBean bean : chapters) {
                if (bean.getId() == chapterId) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 网络环境提示 无wifi环境
     */
    private void showNoWifiTipsDialog(final Runnable callback) {
        // The dialog is built once and reused; the right button's callback is replaced on each
        // call, so only the latest request runs when the user agrees.
        ensureDialog();
        mNetworkTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                isHintNetworkTipsDialog = true;
                if (callback != null) {
                    callback.run();
                }
            }
        });
        // Not shown while the activity is finishing, which avoids showing a window for an activity
        // on its way out.
        if (!isFinishing()) {
            mNetworkTipsDialog.show();
        }
    }

    private void ensureDialog() {
        if (mNetworkTipsDialog == null) {
            mNetworkTipsDialog = new CustomDialog(this);
            mNetworkTipsDialog.setCanceledOnTouchOutside(false);
            mNetworkTipsDialog.setTitle(R.string.network_tips_title);
            mNetworkTipsDialog.setContent(R.string.video_play_no_wifi_msg);
            mNetworkTipsDialog.setButtonLeftText(R.string.not_text);
        }
    }

    /**
     * With no connection only a toast appears and the callback never runs. When connected but not
     * on wifi, not yet prompted and mobile playback not allowed in settings, the dialog decides;
     * in all other connected cases the callback runs at once.
     */
    private void checkMobileNetworkPlay(final Runnable callback) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            // 非wifi、本次未提示过且未允许移动网络播放时提示
            if (!NetWorkUtil.isWifiConnected(this) && !isHintNetworkTipsDialog && !mAppSetting.getWifi3gValue()) {
                showNoWifiTipsDialog(callback);
            } else {
                if (callback != null) {
                    callback.run();
                }
            }
        } else {
            ToastUtil.showCustomToast(this, R.string.no_network_tips);
        }
    }

    /**
     * 选择播放内容
     *
     * @param chapter
     */
    private void selectChapterPlay(ChapterBean chapter) {
        // Queues the chapter before starting it, so the position-copy step in onSelectChapter can
        // later find it in mShouldPlayChapter.
        mShouldPlayChapter = chapter;
        startPlayerChapter(mShouldPlayChapter);
    }

    /**
     * 解析意图参数
     *
     * @param intent
     */
    @Override
    protected void onProcessIntent(Intent intent) {
        super.onProcessIntent(intent);
        // The bottom status defaults to 0 and the chapter id to 0; an id of 0 means no chapter was
        // requested.
        mBottomStatus = intent.getIntExtra(BOTTOM_STATUS, 0);

        mChapterId = intent.getLongExtra("chapterId", 0);
    }


    /**
     * The synopsis fragment gets no arguments and is filled later through setData; the chapter and
     * commentary fragments share one argument Bundle.
     */
    private List<Fragment> initFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        mSynopsisFragment = new CourseDetailSynopsisFragment();
        mChapterFragment = new CourseDetailChapterFragment();
        mCommentaryFragment = new CourseDetailCommentaryFragment();
        Bundle arg = buildFragmentArg();

        mChapterFragment.setArguments(arg);
        mCommentaryFragment.setArguments(arg);

        // List order fixes the tab order, so the chapter list is always the first page in both
        // modes.
        if (isSupervisePlatform()) {
            fragmentList.add(mChapterFragment);
        } else {
            fragmentList.add(mChapterFragment);
            fragmentList.add(mSynopsisFragment);
            fragmentList.add(mCommentaryFragment);
        }
        return fragmentList;
    }


    /**
     * Course id, task id, source and origin type are copied into the arguments so the tabs can
     * load data for this course on their own.
     */
    private Bundle buildFragmentArg() {
        Bundle args = new Bundle();
        args.putString("source", getSource());
        args.putLong("courseId", getCourseId());
        args.putInt("taskId", mTaskId);
        args.putString("originType", getOriginType());
        return args;
    }


    /**
     * 绑定标题栏的数据
     */
    private void initTitle() {
        setDisplayBackImage(true);
        setDisplayRightMenu(true);
        setTitleBarTitle(getCourseName());
        // The more-menu icon is set only outside supervise mode.
        if (!isSupervisePlatform()) {
            getTitleBarLayout().setRightMenuIcon(R.drawable.icon_more);
        }
    }

    @Override
    protected void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        ViewUtils.hideView(mCourseDetailContent);
        // Failure shows load status 3, while an empty detail result below shows status 1; both
        // hide the course content.
        mLoadingLayout.setLoadStatus(3);
    }

    @Override
    protected void onNoCourse(String msg) {
        super.onNoCourse(msg);
        showFinishDialog(msg);
    }

    @Override
    protected void onRequestCourseDetails(CourseBean result) {
        super.onRequestCourseDetails(result);
        if (result != null) {
            setTitleBarTitle(result.getName());
            // mCoursePlanHelper is created only here, once course details exist; the many null
            // checks on it elsewhere skip work before this point.
            mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), getCourseType(),getSource(), mTaskId,mVideoPlayFragment,isSupervisePlatform());
            updateDetailUi(result);
            mLoadingLayout.hide();
            // Document-type courses have no inline video, so the player fragment is hidden once
            // details are known.
            maybeHideVideoFragment();
            ImageLoaderUtlis.displayImage(this, getCourse().getImgPath(), mCourseImage);
            ViewUtils.showView(mCourseDetailContent);
        } else {
            ViewUtils.hideView(mCourseDetailContent);
            mLoadingLayout.setLoadStatus(1);
        }
    }

    private void maybeHideVideoFragment() {
        if (!isFinishing() && !mVideoPlayFragment.isHidden() && CourseHelper.isDocType(getCourseType())) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(mVideoPlayFragment);
            // Allowing state loss keeps the hide from throwing if the detail response arrives
            // after the activity state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 重新绑定数据
     *
     * @param
     */
    private void setLearnStatus(int bottomStatus, CourseBean courseBean) {
        // The bottom bar is hidden in supervise mode and for sources "T" and "T_P"; otherwise it
        // depends on whether the user already takes part in the course.
        if (isSupervisePlatform()) {
            mBottomView.setVisibility(View.GONE);
        } else {
            if ("T".equals(mSource) || "T_P".equals(mSource)) {
                mBottomView.setVisibility(View.GONE);
            } else {
                mBottomStatus = bottomStatus;
                String learnStatus = courseBean.getLearnStatus();
                if (getCourse().isParticipate()) {
                    mBottomView.setVisibility(View.GONE);
                    // Taking part switches mSource to "T", so getLessonMode returns "C" from now
                    // on when the course is not cached.
                    mSource = "T";
                    if (mChapterFragment.getAdapter() != null) {
                        // The adapter's mode is read before cacheLessonMode becomes "C" on the
                        // next line, so a cached course passes its earlier mode here.
                        mChapterFragment.getAdapter().setLessonMode(getLessonMode());
                    }
                    cacheLessonMode = "C";
                    // Learn status "C" shows the finished tip; "N" or "I" shows the added tip; any
                    // other value leaves the text unchanged.
                    if ("C".equals(learnStatus)) {
                        mCenterPlayTips.setText(R.string.course_already_finish);
                    } else if ("N".equals(learnStatus) || "I".equals(learnStatus)) {
                        mCenterPlayTips.setText(R.string.course_already_add);
                    }
                } else {
                    mBottomView.setVisibility(View.VISIBLE);
                    mBtnAddLearn.setText(R.string.course_add_learn);
                }
            }
        }
    }

    /**
     * Asks the course-tracking service to open this course with the current lesson mode and task;
     * the callback decides what to play.
     */
    public void getLastPlayChapter(ResponseCallback<PlayRecordBean> callback) {
        mCourseTrackBiz.openCourse(getCourseId(), getOriginType(), getSource(),
                getLessonMode(), mTaskId, callback);
    }

    /**
     * Lesson mode for cached courses, taken from the intent and set to "C" once the user takes
     * part.
     */
    private String cacheLessonMode;

    /**
     * Adds the course for the user, then flips the screen into taking-part mode through
     * setLearnStatus(0, ...).
     */
    private void addCourse() {
        mCourseBiz.addCourse(getCourse(), new ResponseCallback<Void>() {

            @Override
            public void onSuccess(Response<Void> value) {
                if (!isActivityDestroy()) {
                    // Still in mode "B" at this point, because setLearnStatus has not yet switched
                    // it: the playing chapter becomes incomplete, all others not attempted, the
                    // list is rebuilt and a play record is created in mode "C".
                    if ("B".equals(getLessonMode())) {
                        ChapterBean mChapterBean = null;
                        for (ChapterBean chapterBean : mChapterFragment.mSaveList) {
                            if (mVideoPlayFragment.getCurrentPlayChapter() != null &&
                                    chapterBean.getId() == mVideoPlayFragment.getCurrentPlayChapter().getId()) {
                                mChapterBean = chapterBean;
                                chapterBean.setLessonStatus("incomplete");
                            } else {
                                chapterBean.setLessonStatus("not attempted");
                            }
                        }
                        mChapterFragment.initAdapter(mChapterFragment.mSaveList);
                        mCoursePlanHelper.createPlayRecord(mChapterBean, "C", null);
                        if (mVideoPlayFragment.getCurrentPlayChapter() != null) {
                            selectedPlayPosition(mVideoPlayFragment.getCurrentPlayChapter().getId());
                        }
                        mChapterFragment.setPlayChapterSelect(mVideoPlayFragment.getCurrentPlayChapter(), getLessonMode());
                    }
                    ToastUtils.showSuccessToast(CourseDetailActivity.this, getString(R.string.add_self_study_success));
                    setLearnStatus(0, getCourse());
                }
            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy()) {
                    ToastUtils.showFailToast(CourseDetailActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * 重新绑定课程信息
     */
    private void updateDetailUi(CourseBean course) {
        if (course != null) {
            // Uses the bottom status taken from the intent.
            setLearnStatus(mBottomStatus, getCourse());
            mSynopsisFragment.setData(getCourse());
            mCommentaryFragment.setData(getCourse());
            mChapterFragment.setData(getCourse());
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    private AlertDialog exitDialog = null;

    /**
     * 底部的按钮点击事件
     */
    private View.OnClickListener onBottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getCourse() != null) {
                // Experience users cannot add a course that is not marked complete; they get a
                // toast instead.
                if (mUser.isExpUser() && !getCourse().isPerfect()) {
                    ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.course_chapter_tips);
                } else {
                    switch (v.getId()) {
                        case R.id.course_detail_add:
                            addCourse();
                            break;

                    }
                }
            }

        }
    };

    private void showFinishDialog(String content) {
        DialogUtil.createFinishDialog(this, content);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share manager first; RESULT_COURSE_PLAY also reloads the
        // details and chapter list and broadcasts a study action.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case ResultCode.RESULT_COURSE_PLAY:
                // 刷新课程详情和课件列表
                loadCourseDetail();
                mChapterFragment.reloadChapterList();
                mBroadcastManager.sendBroadcast(new Intent("com.evberio.clm.action_study"));
                break;
        }
    }

    /**
     * 更新课程学习进度
     */
    public void updateProgress(ChapterBean chapter) {
        // Skipped when there is no chapter, in lesson mode "B", or when the chapter is completed
        // or passed, and also until mCoursePlanHelper exists.
        if (!isReturnUpdateProgress(chapter)) {
            if (mCoursePlanHelper != null) {
                int currentPosition = mVideoPlayFragment.getCurrentPosition();
                int totalPosition = mVideoPlayFragment.getDuration();
                // Percent is floored: 45000 of 180000 ms gives 25. With a duration of 0 the double
                // division gives Infinity (or NaN at position 0), which the int cast turns into
                // Integer.MAX_VALUE or 0.
                playProgress = (int) Math.floor((currentPosition * 100d) / totalPosition);
                // A completed player reports position 0 and 100 percent, so the chapter counts as
                // finished and restarts from the beginning.
                if (mVideoPlayFragment.isCompletion()) {
                    currentPosition = 0;
                    playProgress = 100;
                }
                int playTime = currentPosition / 1000;
                chapter.setPlayerPosition(playTime);
                // The sync flag records whether a network was connected at the moment of this
                // save.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    chapter.setHasSync(true);
                } else {
                    chapter.setHasSync(false);
                }
                boolean isFinish = (playProgress == 100);
                savePlayRecord(chapter);
                // Only non-supervise modes report here, reloading the chapter list when the
                // request ends; supervise mode reports through updateChapterProgress.
                if (!isSupervisePlatform()) {
                    mCoursePlanHelper.updateCourseProgress(chapter, playProgress, playTime, isFinish, getLessonMode(), new DefaultResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Response<Void> value) {

                        }

                        @Override
                        public void onRequestFinish() {
                            super.onRequestFinish();
                            if (!isFinishing()) {
                                mChapterFragment.reloadChapterList();
                            }
                        }
                    });
                }
            }
        }
    }

    /*监护平台课程课件播放进度提交*/
    private void updateChapterProgress(final ChapterBean chapter, boolean isLoop, final int type) {
        // With no chapter, no helper, or a completed chapter there is nothing to submit, so the
        // follow-up action runs at once.
        if (chapter == null) {
            afterUpdateChapter(type);
        } else {
            if (mCoursePlanHelper == null) {
                afterUpdateChapter(type);
            } else if ("completed".equals(chapter.getLessonStatus())) {
                afterUpdateChapter(type);
            } else {
                int currentPosition = mVideoPlayFragment.getCurrentPosition();
                int totalPosition = mVideoPlayFragment.getDuration();
                // Same percent rule as updateProgress; the local variable shadows the field, so
                // this value is not stored.
                int playProgress = (int) Math.floor((currentPosition * 100.d) / totalPosition);
                if (mVideoPlayFragment.isCompletion()) {
                    currentPosition = 0;
                    playProgress = 100;
                }
                // A blocking dialog covers the submit; it is dismissed and the follow-up action
                // runs from onRequestFinish, not from onSuccess.
                mLoadingDialog.show("正在提交学习进度...");
                mCoursePlanHelper.updateChapterProgress(chapter, playProgress,
                        currentPosition / 1000, false, getLessonMode(), mVideoPlayFragment.getTimeCount(),
                        mVideoPlayFragment.totalTime, isLoop, new DefaultResponseCallback<Void>() {
                            @Override
                            public void onSuccess(Response<Void> value) {
                                System.out.println("hbh--updateChapterProgress-onSuccess");

                            }

                            @Override
                            public void onRequestFinish() {
                                super.onRequestFinish();
                                System.out.println("hbh--updateChapterProgress-onRequestFinish");
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                                afterUpdateChapter(type);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                System.out.println("hbh--updateChapterProgress-onFailure");
                                // Failure only shows a toast; leaving or staying is decided by the
                                // follow-up in onRequestFinish.
                                showToast(errorMsg);
                            }
                        });
            }
        }
    }

    private void afterUpdateChapter(int type) {
        // ACTION_CHANGE_CHAPTER needs nothing further; ACTION_EXIT_ACTIVITY finishes through
        // gotoFinish.
        switch (type) {
            case ACTION_CHANGE_CHAPTER:
                break;
            case ACTION_EXIT_ACTIVITY:
                gotoFinish();
                break;
        }
    }


    public int getTimeInterval() {
        // Threshold compared with sessionTime in updateCourseTracking: 60 in supervise mode, 30
        // otherwise.
        return isSupervisePlatform() ? 60 : 30;
    }

    /*提交课件进度 传递时间*/
    public void updateCourseTracking(final int sessionTime) {
        // The position is taken before the request, so a success moves mStartLocation to where the
        // player was when the report was sent.
        final int currentPosition = mVideoPlayFragment.getCurrentPosition() / 1000;
        System.out.println("hbh---updateCourseTracking--currentPosition:"+currentPosition);
        if (mCoursePlanHelper != null) {
            if (isSupervisePlatform()) {
                // Supervise tracking skips completed chapters, and any error, whether a bad status
                // or a failed request, opens the forced-exit dialog.
                if (mVideoPlayFragment.getCurrentPlayChapter() != null && !"completed".equals(mVideoPlayFragment.getCurrentPlayChapter().getLessonStatus())) {
                    mCoursePlanHelper.updateCourseTracking(CourseDetailActivity.this, getLessonMode(), mStartLocation, currentPosition, sessionTime, mTaskId,
                            new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    BaseBean baseBean = (BaseBean) object;
                                    if (baseBean.getExecuteStatus() == 0) {//时间达到上报间隔 重起计时时间
                                        // A session shorter than the interval resets the start to
                                        // 0; otherwise the next interval starts here, e.g.
                                        // interval 30, session 30 and position 240 give a start of
                                        // 240.
                                        if (sessionTime < getTimeInterval()) {
                                            mStartLocation = 0;
                                        } else {
                                            mStartLocation = currentPosition;
                                        }
                                    } else { //错误提示重新退出重进
                                        if (isSupervisePlatform()) {
                                            forceExitDialog(baseBean.getErrorMsg());

                                        }
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    if (isSupervisePlatform()) {
                                        forceExitDialog(message);
                                    }
                                }
                            });
                }
            } else {
                // The non-supervise report applies the same start rule but ignores failures.
                mCoursePlanHelper.updateCourseTracking(CourseDetailActivity.this, getLessonMode(), mStartLocation, currentPosition, sessionTime, mTaskId, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        if (baseBean.getExecuteStatus() == 0) {//时间达到上报间隔 重起计时时间
                            if (sessionTime < getTimeInterval()) {
                                mStartLocation = 0;
                            } else {
                                mStartLocation = currentPosition;
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        }
    }

    /**
     * When set, its trigger list is cleared after a successful supervise finish commit.
     */
    public void setSuperviseHelper(SuperviseMainHelper superviseHelper) {
        this.superviseHelper = superviseHelper;
    }

    /*课件播放完成后提交播放进度*/
    public void commintPlayFinishCourse(final int totalPosition) {
        // Outside supervise mode, a finished chapter that needs no update (mode "B", completed or
        // passed) just moves to the next chapter without reporting.
        if (!isSupervisePlatform() && isReturnUpdateProgress(mVideoPlayFragment.getPlayFinishChapter())) {
            playNextChapter(mVideoPlayFragment.getCurrentPlayChapter());
        } else {
            //课件的播放状态为not attempted时创建play记录
            if ("not attempted".equals(mVideoPlayFragment.getPlayFinishChapter().getLessonStatus())) {
                // A chapter still marked not attempted gets its play record first, so the finish
                // commit has a record to attach to.
                mCoursePlanHelper.createPlayRecord(mVideoPlayFragment.getPlayFinishChapter(), getLessonMode(), null);
            }
            commintPlayTotalProgress = totalPosition;
            // The chapter is marked synced before the request; both failure paths reset it to
            // false and store the finished state locally with the saved total.
            mVideoPlayFragment.getPlayFinishChapter().setHasSync(true);
            mLoadingDialog.show("正在提交学习进度...");
            if (mCoursePlanHelper != null) {
                if (isSupervisePlatform()) {
                    // Supervise mode never moves on by itself: a completed chapter, or a
                    // successful commit, pauses the player with the "played to the end" message.
                    if ("completed".equals(mVideoPlayFragment.getPlayFinishChapter().getLessonStatus())) {
                        mVideoPlayFragment.isPausePlay = true;
                        mVideoPlayFragment.setPausePlay("当前小节已播放完成");
                        mLoadingDialog.dismiss();
                    } else {
                        mCoursePlanHelper.commintPlayFinishCourse2(CourseDetailActivity.this,
                                mVideoPlayFragment.getPlayFinishChapter(), getLessonMode(),
                                totalPosition, mTaskId, mVideoPlayFragment.getTimeCount(),mVideoPlayFragment.totalTime, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        BaseBean baseBean = (BaseBean) object;
                                        if (baseBean.getExecuteStatus() == 0) {
                                            // On success the chapter is marked finished in the
                                            // helper, tracking restarts from 0, and the list
                                            // reloads to show the new status.
                                            mCoursePlanHelper.commitChateFinish(mVideoPlayFragment.getPlayFinishChapter().getId());
                                            mStartLocation = 0;
                                            mVideoPlayFragment.isPausePlay = true;
                                            mVideoPlayFragment.setPausePlay("当前小节已播放完成");
                                            mChapterFragment.reloadChapterList();
                                            if (superviseHelper != null) {
                                                superviseHelper.clearTriggerList();
                                            }

                                        } else {
                                            ToastUtils.showCustomToast(CourseDetailActivity.this, baseBean.getErrorMsg());
                                            mVideoPlayFragment.getPlayFinishChapter().setHasSync(false);
                                            mCoursePlanHelper.updateFinishCourseState(mVideoPlayFragment.getPlayFinishChapter(), commintPlayTotalProgress);
                                        }
                                        mLoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        ToastUtils.showCustomToast(CourseDetailActivity.this, message);
                                        mLoadingDialog.dismiss();
                                        mVideoPlayFragment.getPlayFinishChapter().setHasSync(false);
                                        mCoursePlanHelper.updateFinishCourseState(mVideoPlayFragment.getPlayFinishChapter(), commintPlayTotalProgress);
                                        if (isSupervisePlatform()) {
                                            forceExitDialog(message);
                                        }
                                    }
                                });
                    }
                } else {
                    mCoursePlanHelper.commintPlayFinishCourse(CourseDetailActivity.this,
                            mVideoPlayFragment.getPlayFinishChapter(), getLessonMode(),
                            totalPosition, mTaskId, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    BaseBean baseBean = (BaseBean) object;
                                    if (baseBean.getExecuteStatus() == 0) {
                                        mCoursePlanHelper.commitChateFinish(mVideoPlayFragment.getPlayFinishChapter().getId());
                                        mStartLocation = 0;
                                        // Mode "B" always continues to the next chapter; other
                                        // modes cancel the pause timer and continue only when
                                        // automatic play is allowed, else pause with the message.
                                        if (getLessonMode().equals("B")) {
                                            playNextChapter(mVideoPlayFragment.getCurrentPlayChapter());
                                        } else {
                                            cancelDownTimer(); /*取消暂停倒计时*/
                                            if (isAutomaticPlay) {
                                                playNextChapter(mVideoPlayFragment.getCurrentPlayChapter());
                                            } else {
                                                mVideoPlayFragment.isPausePlay = true;
                                                mVideoPlayFragment.setPausePlay("当前小节已播放完成");
                                            }
                                        }
                                        mChapterFragment.reloadChapterList();
                                    } else {
                                        ToastUtils.showCustomToast(CourseDetailActivity.this, baseBean.getErrorMsg());
                                        mVideoPlayFragment.getPlayFinishChapter().setHasSync(false);
                                        mCoursePlanHelper.updateFinishCourseState(mVideoPlayFragment.getPlayFinishChapter(), commintPlayTotalProgress);
                                    }
                                    mLoadingDialog.dismiss();
                                }

                                @Override
                                public void onError(String message) {
                                    ToastUtils.showCustomToast(CourseDetailActivity.this, message);
                                    mLoadingDialog.dismiss();
                                    mVideoPlayFragment.getPlayFinishChapter().setHasSync(false);
                                    mCoursePlanHelper.updateFinishCourseState(mVideoPlayFragment.getPlayFinishChapter(), commintPlayTotalProgress);
                                    if (isSupervisePlatform()) {
                                        forceExitDialog(message);
                                    }
                                }
                            });
                }
            }
        }
    }


    /**
     * Last percent computed by updateProgress.
     */
    private int playProgress;

    /**
     * 是否不需要更新课程进度
     */
    private boolean isReturnUpdateProgress(ChapterBean chapter) {
        // True when progress must not be reported: no chapter, lesson mode "B", or a chapter
        // already completed or passed.
        return chapter == null || "B".equals(getLessonMode()) ||
                "completed".equals(chapter.getLessonStatus())
                || "passed".equals(chapter.getLessonStatus());
    }

    @Override
    public void onBackClick(View v) {
        // The title-bar back button takes the same exit path as the system back key in portrait.
        System.out.println("hbh--onBackClick");
        handlerBack();
    }

    private void handlerBack() {
        // Supervise mode with a chapter loaded submits progress first and finishes only through
        // afterUpdateChapter; every other case finishes at once.
        if (isSupervisePlatform()) {
            if (mVideoPlayFragment == null || mVideoPlayFragment.mCurrentPlayChapter == null) {
                gotoFinish();
            } else {
                updateChapterProgress(mVideoPlayFragment.mCurrentPlayChapter, false, ACTION_EXIT_ACTIVITY);
            }
        } else {
            gotoFinish();
        }
    }

    private void gotoFinish() {
        // The flag is set before finish so the fragment's onBackPressed, called from finish, sees
        // that the activity is leaving.
        mVideoPlayFragment.isBackActivity = true;
        finish();
    }

   @Override
    public void finish() {
        // The fragment gets the first say: if its onBackPressed returns true the activity stays
        // open. forceExitDialog also ends here, since it calls finish.
        if (!mVideoPlayFragment.onBackPressed()) {
            super.finish();
            System.out.println("hbh--finish--super.finish");
        }
        System.out.println("hbh--finish");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to a transparent status bar with light text; portrait restores the
        // app's status bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .fitsSystemWindows(false)
                    .init();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 退出全屏
            DisplayUtils.setStatusBar(this);
        }

        // Landscape hides the title and bottom bars and stretches the player; portrait brings them
        // back along with the 16:9 height.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                getTitleBarLayout().hide();
                ViewUtils.hideView(mBottomContent);
                mTopContent.setLayoutParams(FULL_SCREEN_PARAMS);
                break;
            case Configuration.ORIENTATION_PORTRAIT: //竖屏
                getTitleBarLayout().show();
                ViewUtils.showView(mBottomContent);
                mTopContent.setLayoutParams(mTopLayoutParams);
                break;
        }
    }

    public void startPlayer() {
        // Plays the current chapter; a null current chapter does nothing, so the network-change
        // event is harmless before anything is chosen.
        startPlayerChapter(mCurrentPlayChapter);
    }

    public void startPlayerChapter(final ChapterBean chapter) {
        if (chapter != null) {
            // Downloaded chapters skip the mobile-data check, since playing them does not need the
            // network.
            if (chapter.isDownloadFinish()) {//小节已下载
                gotoPlayChapter(chapter);
            } else {
                checkMobileNetworkPlay(new Runnable() {
                    @Override
                    public void run() {
                        gotoPlayChapter(chapter);
                    }
                });
            }
        }

    }

    private void forceExitDialog(String msg) {
        if (!isFinishing()) {
            // Only one exit dialog at a time; the player is paused and an empty message gets a
            // default text.
            if (exitDialog == null || !exitDialog.isShowing()) {
                if (mVideoPlayFragment != null) {
                    mVideoPlayFragment.pause();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "上报进度异常，请退出后重试";
                }
                // Not cancelable, so the only way out is the button, which finishes the activity
                // through the finish override.
                exitDialog = new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((Activity) mContext).finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    private void gotoPlayChapter(final ChapterBean chapter) {
        // Nothing happens until course details have loaded.
        if (getCourse() != null) {
            // With neither mobile nor wifi, supervise mode does nothing, non-video courses get a
            // warning, and video courses play directly from what is stored locally.
            if (!NetWorkUtil.isMobileConnected(this) && !NetWorkUtil.isWifiConnected(this)) {
                if (!isSupervisePlatform()) {
                    if ((!CourseHelper.isVideoType(getCourseType()))) {
                        ToastUtils.showWarningToast(this, "当前无网络连接");
                    } else {
                        ChapterBean lastPlayerChapter = mVideoPlayFragment.getCurrentPlayChapter();
                        setStartPlay();
                        // Uses equals here, while playVedio compares ids; a different chapter gets
                        // a clamped position and is loaded before playing, the same chapter just
                        // resumes.
                        if (!chapter.equals(lastPlayerChapter)) {
                            if (chapter.getPlayerPosition() < 0) {
                                chapter.setPlayerPosition(0);
                            }
                            currentPlayPosition = chapter.getPlayerPosition();
                            mCurrentPlayChapter = chapter;
                            mVideoPlayFragment.setPlayVideo(chapter);
                            selectedCurrentChapter(chapter);
                            mVideoPlayFragment.startPlay();
                        } else {
                            mVideoPlayFragment.startPlay();
                        }
                        savePlayRecord(chapter);
                        mCoursePlanHelper.createPlayRecord(chapter, getLessonMode(), null);
                        setVedioCanDrag(chapter);
                    }
                }
            } else {
                if (mCoursePlanHelper != null) {
                    if (isSupervisePlatform()) {
                        // Supervise mode creates a play record for unfinished chapters before
                        // playing; status 1 or a failure forces the exit dialog. Completed
                        // chapters play immediately without a record.
                        if (!"completed".equals(chapter.getLessonStatus())) {
                            mCoursePlanHelper.createPlayRecordSupervise(chapter, getLessonMode(), new ResponseCallback<String>() {
                                @Override
                                public void onSuccess(Response<String> value) {
                                    if (!isActivityDestroy()) {
                                        if (value.getExecuteStatus() == 1) {
                                            forceExitDialog(value.getErrorMsg());
                                        } else {/*播放教学视频*/
                                            if (CourseHelper.isVideoType(getCourseType())) {
                                                /*移除handler所有的消息*/
                                                mHandler.removeCallbacksAndMessages(null);
                                                playVedio(chapter);
                                            }
                                            selectedCurrentChapter(chapter);
                                        }
                                    }
                                }

                                @Override
                                public void onRequestFinish() {

                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    if (!isActivityDestroy()) {
                                        forceExitDialog(errorMsg);
                                    }
                                }
                            });
                        } else {
                            /*移除handler所有的消息*/
                            mHandler.removeCallbacksAndMessages(null);
                            playVedio(chapter);
                            selectedCurrentChapter(chapter);
                        }
                    } else {
                        mCoursePlanHelper.createPlayRecord(chapter, getLessonMode(), new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(Response<String> value) {
                                if (!isActivityDestroy()) {
                                    // Status 1 from the play-record request shows a toast and
                                    // plays nothing; otherwise the chapter is opened according to
                                    // its content or course type.
                                    if (value.getExecuteStatus() == 1) {
                                        showToast(value.getErrorMsg());
                                    } else {
                                        mChapterFragment.reloadChapterList();
                                        // Exam chapters open the exam screen; tool chapters report
                                        // the current chapter's progress and are then marked
                                        // finished.
                                        if (chapter.isExamContent()) {//打开考试内容
                                            NavigationUtils.openCourseExamActivity(CourseDetailActivity.this,
                                                    getCourseId(), chapter.getId(), getOriginType(), getSource(), getLessonMode(), mTaskId);
                                        } else if (chapter.isToolType()) {//工具类型
                                            updateProgress(mVideoPlayFragment.getCurrentPlayChapter());
                                            mCoursePlanHelper.finishToolType(chapter, getLessonMode(), null);
                                        } else {
                                            // Document, video, course type "W" and HTML5 checks
                                            // are independent ifs, so more than one of them can
                                            // act for the same chapter.
                                            if (CourseHelper.isDocType(getCourseType())) {
                                                chapter.setCourseName(getCourseName());
                                                chapter.setCourseType(getCourseType());
                                                NavigationUtils.openPdfActivity(CourseDetailActivity.this, chapter,
                                                        getCourseId(), chapter.getId(), getOriginType(), getSource(),
                                                        mCoursePlanHelper.getPlayRecord(), getLessonMode(), mTaskId);
                                            }
                                            if (CourseHelper.isVideoType(getCourseType())) {//播放教学视频
                                                /*移除handler所有的消息*/
                                                mHandler.removeCallbacksAndMessages(null);
                                                playVedio(chapter);

                                            }
                                            // Course type "W" comes from the synopsis fragment's
                                            // course bean; a task id of 0 passes "S", any other
                                            // task id passes "T".
                                            if (mSynopsisFragment.getmCourseBean().getType().equals("W")) {

                                                  /* 打开微课页面 */
                                                   NavigationUtils.openHtmlWKActivity(CourseDetailActivity.this, chapter.getItemUrl(),
                                                           getLessonMode(), mSynopsisFragment.getmCourseBean().isParticipate() + "", mTaskId + "", mTaskId == 0 ? "S" : "T");
                                            }
                                            if (CourseHelper.isHtml5Type(getCourseType())) {
                                                // HTML5 courses of type "S" open by item number;
                                                // other HTML5 types open by chapter id.
                                                if ("S".equals(getCourseType())) {
                                                    NavigationUtils.openSdsCourseDetails(CourseDetailActivity.this, getCourseId(), getOriginType(), chapter.getItemNum(),mTaskId);
                                                } else {
                                                    NavigationUtils.openHtmlActivity(CourseDetailActivity.this, getCourseId(),
                                                            chapter.getId(), getOriginType(), getSource(),mTaskId);
                                                }
                                            }
                                        }
                                        selectedCurrentChapter(chapter);
                                    }
                                }
                            }

                            @Override
                            public void onRequestFinish() {

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                if (!isActivityDestroy()) {
                                    showToast(errorMsg);
                                }
                            }
                        });
                    }
                }
                // Browse history is recorded on every online attempt, independent of the
                // play-record outcome.
                if (mCoursePlanHelper != null) {
                    mCoursePlanHelper.recordBrowseHistory();
                }
            }
        }

    }

    /*播放视频*/
    public void playVedio(ChapterBean chapter) {
        // Play records are synced before playback changes.
        mCourseTrackBiz.syncPlayRecord(this);
        setStartPlay();
        ChapterBean lastPlayerChapter = mVideoPlayFragment.getCurrentPlayChapter();
        // The same chapter by id only resumes, after arming the periodic pause; a new chapter is
        // clamped to 0 if its position is negative, becomes current and is loaded before starting.
        if (lastPlayerChapter != null && chapter.getId() == lastPlayerChapter.getId()) {
            setVideoPlayTimePause();
            mVideoPlayFragment.startPlay();
            System.out.println("hbh---mVideoPlayFragment.startPlay()2");
        } else {
            if (chapter.getPlayerPosition() < 0) {
                chapter.setPlayerPosition(0);
            }
            if (isOneOpenLearn) {
                isOneOpenLearn = false;
            }
            isInstanceAutomaticPlay = true;
            mCurrentPlayChapter = chapter;
            currentPlayPosition = chapter.getPlayerPosition();
            mVideoPlayFragment.setPlayVideo(chapter);
            mVideoPlayFragment.startPlay();
            System.out.println("hbh---mVideoPlayFragment.startPlay()1");
        }
        // A chapter still marked not attempted gets a play record here as well.
        if ("not attempted".equals(chapter.getLessonStatus())) {
            mCoursePlanHelper.createPlayRecord(chapter, getLessonMode(), null);
        }
        // Applies the seek rule for this chapter and sets isAddProgress back to true.
        setVedioCanDrag(chapter);
    }

    private void selectedCurrentChapter(ChapterBean chapterBean) {
        // Marks the chapter in the list and makes it the current chapter for later startPlayer
        // calls.
        mChapterFragment.setPlayChapterSelect(chapterBean, getLessonMode());
        mCurrentPlayChapter = chapterBean;
    }

    public String getLessonMode() {
        String lessonMode; //自主学习按顺序学习B
        // Cached courses use the intent mode or "B" when it is empty; otherwise sources "T" and
        // "T_P" mean "C" and everything else means "B".
        if (isCache) {//离线课程 参考本地参加状态C
            if (!TextUtils.isEmpty(cacheLessonMode)) {
                lessonMode = cacheLessonMode;
            } else {
                lessonMode = "B";
            }
        } else {
            if ("T".equals(mSource) || "T_P".equals(mSource)) {
                lessonMode = "C";
            } else {
                lessonMode = "B";
            }
        }
        return lessonMode;
    }


    /**
     * 设置视频是否可以拖动
     */
    private void setVedioCanDrag(ChapterBean chapter) {
        isAddProgress = true;
        // Seeking is blocked only when the stored preference forbids dragging, the chapter is
        // incomplete and the source is "T" or "T_P"; in every other case seeking is allowed.
        boolean isDrag = PrefeUtil.getVedioCanDrag();
        if (!isDrag) {
            if (chapter != null) {
                if ("incomplete".equals(chapter.getLessonStatus())
                        && ("T".equals(mSource) || "T_P".equals(mSource))) {
                    mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(isDrag);
                } else {
                    mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(true);
                }
            } else {
                mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(true);
            }
        } else {
            mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(true);
        }
    }


    /***
     * 播放下一节
     *
     * @param currentPlayChapter
     */
    public void playNextChapter(ChapterBean currentPlayChapter) {
        List<ChapterBean> chapterList = mChapterFragment.getChapters();
        // Picks the next playable chapter after the current one; on the last chapter it shows the
        // centre overlay instead.
        if (chapterList.size() > 0) {
            int currentIndex = 0;
            // Keeps the last id match; an unknown chapter leaves the index at 0, so playback moves
            // on to the second entry.
            for (int i = 0; i < chapterList.size(); i++) {
                if (currentPlayChapter.getId() == chapterList.get(i).getId()) {
                    currentIndex = i;
                }
            }
            int position = chapterList.size();
            if (currentIndex != position - 1) {
                ChapterBean chapter;
                /*网络不可用情况*/
                if (!NetWorkUtil.isNetworkConnected(CourseDetailActivity.this)) {
                    boolean isStartPlayVideo = false;
                    // Advances the index before reading, so the current chapter itself is never
                    // replayed and the loop stops at the last entry.
                    for (; currentIndex < position - 1; ) {
                        chapter = chapterList.get(++currentIndex);
                        // Offline, only downloaded chapters can start. A not-downloaded chapter
                        // shows the centre overlay unless an earlier one in this run has already
                        // started.
                        if (chapter.isDownloadFinish()) {/*没网络判断是否下载*/
                            if (TextUtils.isEmpty(chapter.getItemUrl()) && chapter.isNoType()) {
                                continue;
                            }
                            selectChapterPlay(chapter);
                            selectedPlayPosition(chapter.getId());
                            isStartPlayVideo = true;
                            // Tool chapters finish at once, so the loop keeps going and also
                            // starts the chapter after them; any other type stops the loop.
                            if (!chapter.isToolType()) {
                                break;
                            }
                        } else {
                            if (!isStartPlayVideo) {
                                mPlayerCenterView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    for (; currentIndex < position - 1; ) {
                        chapter = chapterList.get(++currentIndex);
                        // Chapters with no URL and no type are skipped; an exam chapter shows the
                        // overlay while its own screen is opened.
                        if (TextUtils.isEmpty(chapter.getItemUrl()) && chapter.isNoType()) {
                            continue;
                        }
                        if (chapter.isExamContent()) {
                            mPlayerCenterView.setVisibility(View.VISIBLE);
                        }
                        selectChapterPlay(chapter);
                        selectedPlayPosition(chapter.getId());
                        if (!chapter.isToolType()) {
                            break;
                        }
                    }
                }
            } else {
                mPlayerCenterView.setVisibility(View.VISIBLE);
            }
        }

    }

    private ShareParam mShareParam;

    private void showShareView() {
        // Share parameters are built once from the course fields and reused on later shares.
        if (mShareParam == null) {
            mShareParam = new ShareParam();
            mShareParam.setCourseId(getCourseId());
            mShareParam.setCourseName(getCourseName());
            mShareParam.setOriginType(getOriginType());
            mShareParam.setCourseImgUrl(getCourseImgUrl());
        }
        ShareManager.getInstance().showShare(this,
                new int[]{1, 0}, mShareParam);
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        showOrDismissMoreMenu(v);
    }

    /**
     * 显示菜单
     *
     * @param v
     */
    private void showOrDismissMoreMenu(View v) {
        // Until the like state is known, the click only fetches it; the fetch callback then opens
        // the menu itself.
        if (aLikeStateDataBean == null) {
            //请求点赞状态
            getCourseGiveALikeState(true);
        } else {
            // The popup is created once, anchored to the first view passed in, and refreshed with
            // the current like state every time it is shown.
            if (mShareCoursePoppupWindow == null) {
                mShareCoursePoppupWindow = new ShareCoursePoppupWindow(this, v);
                mShareCoursePoppupWindow.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int type, int position) {
                        // Item types: 0 shares, 1 opens the note editor, 2 toggles the like.
                        switch (type) {
                            case 0://分享到
                                showShareView();
                                break;
                            case 1://写笔记
                                openWriteNote();
                                break;
                            case 2://点赞
                                courseLike();
                                break;
                        }
                    }
                });
            }
            mShareCoursePoppupWindow.valuation(aLikeStateDataBean);
            mShareCoursePoppupWindow.showAtBottom(v);
        }
    }

    /**
     * 点赞
     */
    private void courseLike() {
        // Requires aLikeStateDataBean to be loaded, which the menu guarantees, since it opens only
        // after the state has been fetched.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("resourcesType", "C");
        mapParameter.put("originType", getOriginType()); //来源
        mapParameter.put("resourcesId", getCourseId());
        // 点赞状态（A-已赞，I-取消）
        if ("-1".equals(aLikeStateDataBean.getValues())) {
            // Value "-1" means not liked yet, so "A" is sent; otherwise the stored record id is
            // sent with "I".
            mapParameter.put("recordStatus", "A");
        } else {
            mapParameter.put("id", aLikeStateDataBean.getId());
            mapParameter.put("recordStatus", "I");
        }
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "", false,
                RequestUrlManager.courseGiveALike(), CourseGiveALikeStateDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // This local variable holds the response; the toggle below updates the
                        // activity's field, which the menu reads.
                        CourseGiveALikeStateDataBean aLikeStateDataBean = (CourseGiveALikeStateDataBean) object;
                        if (aLikeStateDataBean.getExecuteStatus() == 0) {
                            // On success the local state toggles between "-1" and "1", so the menu
                            // reflects it at once; after a like the state is fetched again to get
                            // the new like record id.
                            if ("-1".equals(CourseDetailActivity.this.aLikeStateDataBean.getValues())) {
                                CourseDetailActivity.this.aLikeStateDataBean.setValues("1");
                                getCourseGiveALikeState(false);
                                ToastUtils.showSuccessToast(CourseDetailActivity.this, "点赞成功");
                            } else {
                                CourseDetailActivity.this.aLikeStateDataBean.setValues("-1");
                                ToastUtils.showSuccessToast(CourseDetailActivity.this, "已取消点赞");
                            }
                        } else {
                            ToastUtils.showFailToast(CourseDetailActivity.this, aLikeStateDataBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showFailToast(CourseDetailActivity.this, message);
                    }
                });
    }

    /**
     * 写笔记，带上当前播放进度
     */
    private void openWriteNote() {
        // The note is tied to the current chapter and the player position in seconds; nothing
        // happens while no chapter is current.
        if (mCurrentPlayChapter != null) {
            NavigationUtils.openWriteNote(CourseDetailActivity.this, getCourseId(),
                    mCurrentPlayChapter.getId(), getOriginType(), mVideoPlayFragment.getCurrentPosition() / 1000);
        }
    }

    /**
     * @des 开始播放
     */
    public void setStartPlay() {
        // Hides the cover image and the centre overlay; playNextChapter shows the overlay again
        // when nothing is left to play.
        mCourseImage.setVisibility(View.GONE);
        mPlayerCenterView.setVisibility(View.GONE);
    }

    /**
     * @des 网络状态发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChang(MessageEvent messageEvent) {
        // Type 1000 retries the current chapter through startPlayer, which goes through the
        // network check again; type 2000 reloads the chapter list if it exists.
        switch (messageEvent.getType()) {
            case 1000: /*网络状态发生变化*/
                startPlayer();
                break;
            case 2000: /*更新课件状态*/
                if (mChapterFragment != null) {
                    mChapterFragment.reloadChapterList();
                }
                break;
        }
    }

    /**
     * @des 超过当日观看时长限制提示
     */
    public void overDayTimeLimit() {
        // A new dialog is built on each call and cannot be cancelled or dismissed by touching
        // outside it; its button callback does nothing itself.
        CustomDialog mAccountKickHintDialog = new CustomDialog(this);
        mAccountKickHintDialog.setCancelable(false);
        mAccountKickHintDialog.setCanceledOnTouchOutside(false);
        int hintColor = ContextCompat.getColor(this, R.color.account_kick_hint_text_color);
        mAccountKickHintDialog.setContentColor(hintColor);
        mAccountKickHintDialog.setLeftTextColor(hintColor);
        mAccountKickHintDialog.setContent("超过当日观看时长限制");
        mAccountKickHintDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
            }
        });
        mAccountKickHintDialog.show();
    }

}
