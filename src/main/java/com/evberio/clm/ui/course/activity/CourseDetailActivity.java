/*
 * Runs a course detail screen: a video player fragment sits above a pager holding chapter list,
 * synopsis and commentary fragments, and the activity loads the course, picks which chapter to
 * play and reports learning progress to the server. Chapter picks from the list or the player go
 * through mOnChapterSelectListener to startPlayerChapter, which may show a mobile-data prompt, and
 * then to gotoPlayChapter. That method creates a server play record and routes to video, document,
 * HTML or exam screens by course and chapter type. The fields mCurrentPlayChapter,
 * mShouldPlayChapter, selectedPosition and currentPlayPosition carry play state between callbacks,
 * and the last position is also cached per course through CacheUtils. initView must run before
 * initData and initEvent, because both use the views and fragments it looks up.
 */
package com.evberio.clm.ui.course.activity;

import android.annotation.SuppressLint;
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evberio.clm.service.util.PlayerBreakPointHelper;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.fragment.CourseDetailChapterFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailCommentaryFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailSynopsisFragment;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.fragment.VideoPlayFragment;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.util.PrefeUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields and methods used here but not declared here, such as mSource, mTaskId, mCourseBiz,
 * mCourseTrackBiz, mLoadingDialog and requestCourseDetail, are inherited from BaseCourseActivity,
 * whose detail callbacks this class overrides to fill the screen.
 */
public class CourseDetailActivity extends BaseCourseActivity {
	private static final String TAG = CourseDetailActivity.class.getSimpleName();

	/**
	 * One shared instance that fills the parent in both directions; onConfigurationChanged puts it
	 * on the top player area in landscape and swaps mTopLayoutParams back in for portrait.
	 */
	private static final LinearLayout.LayoutParams FULL_SCREEN_PARAMS = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);


	// **********************************Fragment
	// 相关*********************************//
	private ViewPager mViewPager;
	/**
	 * 视频播放
	 */
	private VideoPlayFragment mVideoPlayFragment;
	/**
	 * 课程目录
	 */
	public CourseDetailChapterFragment mChapterFragment;
	/**
	 * 简介
	 */
	private CourseDetailSynopsisFragment mSynopsisFragment;
	/**
	 * 评论
	 */
	private CourseDetailCommentaryFragment mCommentaryFragment;
	/**
	 * 加入学习
	 */
	private Button mBtnAddLearn;

	/**
	 * 加载进度条
	 */
	private LoadingLayout mLoadingLayout;
	/**
	 * 底部操作按钮
	 */
	private ViewGroup mBottomView;

	/**
	 * Built lazily by ensureDialog and reused for every mobile-network prompt, so its texts are
	 * set only once.
	 */
	private CustomDialog mNetworkTipsDialog;
	/**
	 * Its getWifi3gValue() decides whether playback on a non-Wi-Fi connection needs the
	 * confirmation prompt in checkMobileNetworkPlay.
	 */
	private AppSetting mAppSetting;
	/**
	 * Used in onActivityResult to send the local study broadcast after a course play screen
	 * returns.
	 */
	private LocalBroadcastManager mBroadcastManager;

	/**
	 * 当前播放的章节信息
	 */
	private ChapterBean mCurrentPlayChapter;
	/**
	 * 将要播放的章节信息
	 */
	private ChapterBean mShouldPlayChapter;

	/**
	 * 是否是缓存列表点击进入的
	 */
	private boolean isCache = false;

	/**
	 * 首次进来，默认开始播放的index，记录播放的position
	 */
	public int selectedPosition = 0;

	/**
	 * Sampled from the player in onPause and read in onResume, which resumes the same chapter and
	 * clears the flag so a later resume doesn't replay it again.
	 */
	private boolean isPlaying = false;

	/**
	 * Start second of the next learning-time interval sent by updateCourseTracking; it is moved
	 * forward after each successful report and set to 0 after a chapter finish is committed.
	 */
	private int mStartLocation;
	/**
	 * Whole-number percentage, 0 to 100, worked out in updateProgress from player position and
	 * duration.
	 */
	private int playProgress;

	/**
	 * 是否自动连续播放，连续播放暂停时间
	 */
	public boolean isAutomaticPlay = true;
	/**
	 * Minutes between timed pauses, filled from the user authority response; 0 keeps
	 * setVideoPlayTimePause from starting any timer.
	 */
	private int pauseTime = 0;
	/**
	 * Set to true by playVedio whenever a different chapter is loaded; nothing in this class sets
	 * it back to false.
	 */
	public boolean isInstanceAutomaticPlay = false;

	/**
	 * Holds at most one pending timed pause; every new timer is preceded by cancelDownTimer so two
	 * timers never pause the video.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * Message code for the self-rescheduling progress loop in mHandler, also used by toResetPlay
	 * to start that loop.
	 */
	public static final int UPDATE_PLAY_PROGRESS = 1000;

	/**
	 * Runs a save loop: each UPDATE_PLAY_PROGRESS message, while connected, writes
	 * currentPlayPosition into the playing chapter, caches it, then reads a fresh second count
	 * from the player, and finally posts itself again 3 seconds later. The loop stops only when
	 * the queue is cleared, as in onDestroy and before a video is started in gotoPlayChapter.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE_PLAY_PROGRESS:
					if (NetWorkUtil.isNetworkConnected(CourseDetailActivity.this)) {
						// The value written here comes from the previous tick, so the cached
						// record lags the player by up to one 3-second interval.
						mVideoPlayFragment.getCurrentPlayChapter().setPlayerPosition(currentPlayPosition);
						savePlayRecord(mVideoPlayFragment.getCurrentPlayChapter());
						int temp = mVideoPlayFragment.getCurrentPosition() / 1000;
						// A reading under one second is ignored; e.g. a player reporting 800 ms
						// gives temp 0 and leaves the earlier value, so a restored position isn't
						// wiped while the player still reports the start.
						if (temp != 0) {
							currentPlayPosition = mVideoPlayFragment.getCurrentPosition() / 1000;
						}
						System.out.println("hbh---Handler:" + currentPlayPosition);
					}
					// Rescheduled outside the network check, so the loop keeps ticking while
					// offline and resumes saving once a connection returns.
					mHandler.sendEmptyMessageDelayed(UPDATE_PLAY_PROGRESS, 3000);
					break;
			}
		}
	};

	/**
	 * 最近播放的影像资料
	 **/
	private PlayRecentlyRecordEntity playRecentlyRecordEntity;
	/**
	 * 底部操作条状态
	 */
	private int mBottomStatus;
	public static final int BOTTOM_STATUS_CUSTOM = -1;
	public static final String BOTTOM_STATUS = "bottomStatus";
	/**
	 * 是否第一次打开 最近播放的影像资料
	 **/
	private boolean isOneOpenLearn = true;
	/**
	 * Set true by setVedioCanDrag after each chapter starts; the selection listener uses it to
	 * copy the outgoing player position into the save list only once and then flips it to false.
	 */
	private boolean isAddProgress = true;

	/**
	 * Taken from the "chapterId" intent extra; when above 0, onInitChapterList selects that
	 * chapter directly instead of asking the server for the last play record.
	 */
	private long mChapterId;

	/**
	 * 是否已提示非wifi网络
	 */
	private boolean isHintNetworkTipsDialog = false;
	/**
	 * 底部分享按钮菜单
	 */
	private ShareCoursePoppupWindow mShareCoursePoppupWindow;

	/**
	 * 播放功能
	 **/
	public View mPlayerCenterView;
	public ImageButton mBtnCenterPlay;
	public TextView mCenterPlayTips;
	public ImageView mCourseImage;
	/**
	 * 点赞状态
	 **/
	private CourseGiveALikeStateDataBean aLikeStateDataBean;

	/**
	 * Made visible by updateDetailUi once course details have loaded.
	 */
	private View mRootView;
	/**
	 * 点击资源播放
	 */
	private final OnChapterSelectListener mOnChapterSelectListener = new OnChapterSelectListener() {

		// Reselecting the chapter that is already playing does nothing. Otherwise progress of the
		// outgoing chapter is reported, and only chapters with an item URL are started. The
		// player's current second is written into the save-list entry whose URL matches
		// mShouldPlayChapter (not for "exam" content), and the chapter is then replaced by the
		// save-list entry at the same position, so playback starts from the position kept there.
		@Override
		public void onSelectChapter(ChapterBean chapter, int position) {
			// The early return needs all three conditions, so a paused chapter that is selected
			// again still goes through the restart path below.
			if (mVideoPlayFragment.getCurrentPlayChapter() != null
					&& mVideoPlayFragment.getCurrentPlayChapter().getId() == chapter.getId()
					&& mVideoPlayFragment.isPlaying())
				return;

			// Progress is not sent again for a chapter whose playback already completed;
			// commintPlayFinishCourse handles that case.
			if(!mVideoPlayFragment.isCompletion()){
				updateProgress(mVideoPlayFragment.getCurrentPlayChapter());
			}

			selectedPosition = position;
			if (!TextUtils.isEmpty(chapter.getItemUrl())) {
				// Runs at most once per start; e.g. leaving a chapter at 95,400 ms stores 95
				// seconds on every save-list entry with the same URL before the new chapter is
				// taken.
				if (isAddProgress && mShouldPlayChapter != null && !"exam".equals(mShouldPlayChapter.getContentType())) {
					int currentPosition = mVideoPlayFragment.getCurrentPosition() / 1000;
					for (int i = 0; i < mChapterFragment.getSaveList().size(); i++) {
						ChapterBean bean = mChapterFragment.getSaveList().get(i);
						if (mShouldPlayChapter.getItemUrl().equals(bean.getItemUrl())) {
							mChapterFragment.getSaveList().get(i).setPlayerPosition(currentPosition);
						}
					}
					isAddProgress = false;
				}
				// Any timed pause belongs to the chapter being left, so it is cancelled before the
				// switch.
				cancelDownTimer();
				// Whenever isAddProgress is false here, the chosen chapter object is replaced by
				// the save-list entry at the same index, so the caller's list and the save list
				// must share order.
				if (!isAddProgress) {
					chapter = mChapterFragment.getSaveList().get(position);
				}
				selectChapterPlay(chapter);
				selectedPlayPosition(chapter.getId());
				savePlayRecord(chapter);
			}
		}
	};

	/**
	 * Scans the chapter list for the id and lets the last match win; if nothing matches,
	 * selectedPosition keeps its old value and the list still scrolls to it. An empty list changes
	 * nothing.
	 */
	private void selectedPlayPosition(long id) {
		if (!DataUtils.isListEmpty(mChapterFragment.getChapters())) {
			for (int i = 0; i < mChapterFragment.getChapters().size(); i++) {
				if (mChapterFragment.getChapters().get(i).getId() == id) {
					selectedPosition = i;
				}
			}
			mChapterFragment.mListView.setSelection(selectedPosition);
		}
	}

	/**
	 * 保存ChapterBean
	 */
	public void savePlayRecord(ChapterBean mPlayChaterBean) {
		if (mPlayChaterBean != null) {
			long userId = (Long)SharedPreferencesUtils.get(CourseDetailActivity.this,
					"userId", 0L);
			playRecentlyRecordEntity = new PlayRecentlyRecordEntity();
			playRecentlyRecordEntity.setCourseId((int) getCourseId());
			playRecentlyRecordEntity.setAdapterId("" + mPlayChaterBean.getId());
			playRecentlyRecordEntity.setLessonMode(getLessonMode());
			playRecentlyRecordEntity.setLessonProgress(mPlayChaterBean.getPlayerPosition());
			playRecentlyRecordEntity.setUserId(userId);
			CacheUtils.savePlayRecord(CourseDetailActivity.this, playRecentlyRecordEntity);
		}
	}

	/**
	 * 点击页面播放按钮
	 */
	private void playRecentlyRecord() {
		if (!NetWorkUtil.isNetworkConnected(CourseDetailActivity.this)) {
			if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
				ChapterBean mChapterBean = getPlayRecentlyRecord();
				if (mChapterBean == null) {
					ToastUtils.showCustomToast(CourseDetailActivity.this, "网络异常，请检查您的网络连接");
				} else {
					startPlayerChapter(mChapterBean);
					selectedPlayPosition(mChapterBean.getId());
					if (playRecentlyRecordEntity == null) {
						savePlayRecord(mChapterBean);
					}
				}
			}
		} else {
			mCurrentPlayChapter = getPlayRecentlyRecord();
			if (mCurrentPlayChapter != null) {
				startPlayer();
				selectedPlayPosition(mCurrentPlayChapter.getId());
			} else {
				playInitChapter();
			}
		}
	}

	/**
	 * 获取最后播放的ChapterBean
	 */
	private ChapterBean getPlayRecentlyRecord() {
		ChapterBean mChapterBean = null;
		if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
			ChapterBean mPlayChaterBean = null;
			playRecentlyRecordEntity = CacheUtils.getPlayRecord(CourseDetailActivity.this,
					(int) getCourseId());
			long userId = (Long)SharedPreferencesUtils.get(CourseDetailActivity.this,
					"userId",0L );
			for (ChapterBean chapterBean : mChapterFragment.getSaveList()) {
				// Keeps the first chapter as the fallback answer.
				if (mPlayChaterBean == null) {
					mPlayChaterBean = chapterBean;
				}
				String adapterId = "" + chapterBean.getId();
				// Every entry is checked, so if several match, the last one wins and gets the
				// cached progress.
				if (playRecentlyRecordEntity != null
						&& playRecentlyRecordEntity.getCourseId() == chapterBean.getCrsId()
						&& userId == playRecentlyRecordEntity.getUserId()
						&& adapterId.equals(playRecentlyRecordEntity.getAdapterId())) {
					mChapterBean = chapterBean;
					mChapterBean.setPlayerPosition(playRecentlyRecordEntity.getLessonProgress());
				}
			}
			if (mChapterBean == null) {
				mChapterBean = mPlayChaterBean;
			}
		}
		return mChapterBean;
	}

	/**
	 * 播放默认的章节
	 */
	private void playInitChapter() {
		if (mShouldPlayChapter == null) {
			getLastPlayChapter(mOpenCourseResponse);
		} else {
			startPlayerChapter(mShouldPlayChapter);
		}
	}

	/**
	 * 点击重新播放按钮
	 */
	public void resetPlay() {
		toResetPlay();
	}

	/**
	 * Replays the chapter at selectedPosition from one second past currentPlayPosition, re-marks
	 * it in the list, reports its progress and restarts the save loop after 5 seconds. An empty
	 * save list makes it do nothing.
	 */
	public void toResetPlay() {
		if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
			setStartPlay();
			ChapterBean chapterBean = mChapterFragment.getSaveList().get(selectedPosition);
			System.out.println("hbh--toResetPlay--currentPlayPosition:" + currentPlayPosition);
			// E.g. a currentPlayPosition of 42 restarts the chapter at second 43.
			chapterBean.setPlayerPosition(currentPlayPosition + 1);
			mVideoPlayFragment.setPlayVideoReset(chapterBean);
			mChapterFragment.setPlayChapterSelect(chapterBean, getLessonMode());
			mVideoPlayFragment.startPlay();
			updateProgress(chapterBean);
			// mHandler is set to null in onDestroy, so this guards replays that arrive after
			// teardown.
			if (mHandler != null){
				mHandler.sendEmptyMessageDelayed(UPDATE_PLAY_PROGRESS, 5000);
			}
		}
	}

	// 章节列表初始化监听
	private final CourseDetailChapterFragment.OnChapterInitListener mOnInitChapterListener = new CourseDetailChapterFragment.OnChapterInitListener() {

		@Override
		public void onPlayFinireFreshData(List<ChapterBean> chapterList) {

		}

		// Carries positions from the previous save list into the freshly loaded chapters by index
		// when their URLs match: completed or passed chapters restart at 0, all others keep the
		// saved second. The merged list is then handed to the player, and the chapter to select
		// comes either from mChapterId or from the server's last play record. Nothing happens once
		// the activity is finishing.
		@Override
		public void onInitChapterList(List<ChapterBean> chapterList) {
			if (isFinishing())
				return;

			// 保留未完成章节的播放位置，已完成的章节从0开始
			if (!DataUtils.isListEmpty(mChapterFragment.getSaveList())) {
				// Entries are paired by index, so the save list must have at least as many entries
				// as chapterList for get(i) to succeed.
				for (int i = 0; i < chapterList.size(); i++) {
					ChapterBean chapterBean = chapterList.get(i);
					if (mChapterFragment.getSaveList().get(i).getItemUrl().equals(chapterBean.getItemUrl())) {
						if ("completed".equals(chapterBean.getLessonStatus())
								|| "passed".equals(chapterBean.getLessonStatus())) {
							chapterList.get(i).setPlayerPosition(0);
						} else {
							chapterList.get(i)
									.setPlayerPosition(mChapterFragment.getSaveList().get(i).getPlayerPosition());
						}
					}
				}
			}
			mVideoPlayFragment.setPlayChapterList(chapterList);
			// The server path passes the stored lesson location, while this path passes -1, which
			// initPlayChapter keeps unless the intent carries "playTime".
			if (mChapterId > 0) {
				initPlayChapter(mChapterId, -1);
			} else {
				getLastPlayChapter(new DefaultResponseCallback<PlayRecordBean>() {
					@Override
					public void onSuccess(Response<PlayRecordBean> result) {
						PlayRecordBean playRecord = result.getValues();
						if (playRecord != null) {
							initPlayChapter(playRecord.getChapterId(), playRecord.getLessonLocation());
						}
					}
				});
			}
		}
	};

	/**
	 * Handles the server's last play record for playInitChapter. A non-zero executeStatus only
	 * shows the error. Otherwise the matching chapter is selected, given a start position, cached
	 * if no record exists yet, and started. If no chapter matches, mShouldPlayChapter becomes
	 * null, and both savePlayRecord and startPlayerChapter then do nothing.
	 */
	private final DefaultResponseCallback<PlayRecordBean> mOpenCourseResponse = new DefaultResponseCallback<PlayRecordBean>() {
		@Override
		public void onSuccess(Response<PlayRecordBean> result) {
			if (isActivityDestroy()) {
				return;
			}
			if (result.getExecuteStatus() != 0) {
				showToast(result.getErrorMsg());
			} else {
				PlayRecordBean playRecord = result.getValues();
				if (playRecord != null) {
					mShouldPlayChapter = findChapterById(playRecord.getChapterId());

					if (mShouldPlayChapter != null) {
						selectedPlayPosition(mShouldPlayChapter.getId());
						// 是否是第一次开始学习，获取最近播放位置
						long userId = (Long)SharedPreferencesUtils.get(CourseDetailActivity.this,
								"userId",0L );
						// On the first open, a cached record for the same user wins over the
						// server; e.g. cached 300 and server 120 starts at 300, but after
						// playVedio clears isOneOpenLearn the server's 120 is used.
						if (isOneOpenLearn
								&& playRecentlyRecordEntity != null
								&& userId == playRecentlyRecordEntity.getUserId()) {
							mShouldPlayChapter.setPlayerPosition(playRecentlyRecordEntity.getLessonProgress());
						} else {
							mShouldPlayChapter.setPlayerPosition(playRecord.getLessonLocation());
						}
					}
					if (playRecentlyRecordEntity == null) {
						savePlayRecord(mShouldPlayChapter);
					}
					startPlayerChapter(mShouldPlayChapter);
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
	 * 顶部播放区域及底部内容
	 */
	private View mTopContent;
	/**
	 * Portrait layout for the player area, 16:9 of the screen width, set in initView and restored
	 * whenever the screen turns back to portrait.
	 */
	private LinearLayout.LayoutParams mTopLayoutParams;
	private View mBottomContent;

	// 无wifi连接切换到对应章节播放
	private void showNoWifiTipsDialog(final Runnable callback) {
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
		if (!isFinishing()) {
			mNetworkTipsDialog.show();
		}
	}

	// 无wifi连接网络提示对话框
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
	 * 检测3G网络播放
	 *
	 * @param callback
	 */
	private void checkMobileNetworkPlay(final Runnable callback) {
		if (NetWorkUtil.isNetworkConnected(CourseDetailActivity.this)) {
			if (!NetWorkUtil.isWifiConnected(this) && !isHintNetworkTipsDialog && !mAppSetting.getWifi3gValue()) {
				showNoWifiTipsDialog(callback);
			} else {
				if (callback != null) {
					callback.run();
				}
			}
		} else {
			ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.no_network_tips);
		}
	}

	/**
	 * 切换播放章节
	 */
	private void selectChapterPlay(ChapterBean chapter) {
		mShouldPlayChapter = chapter;
		startPlayerChapter(mShouldPlayChapter);
	}

	/**
	 * 页面 目录 简介 评论 切换监听
	 */
	private CaterpillarIndicator clIndicator;
	/**
	 * 课程详情内容
	 */
	private View mCourseDetailContent;

	// *******************************初始化View****************************************//
	private void initView() {
		initTitle();
		mRootView = findViewById(R.id.course_detail_root_layout);
		mBottomContent = findViewById(R.id.bottom_content);
		mCourseDetailContent = findViewById(R.id.course_detail_content);
		clIndicator = (CaterpillarIndicator) findViewById(R.id.cl_indicator);
		mViewPager = (ViewPager) findViewById(R.id.course_detail_vp);
		mBtnAddLearn = (Button) findViewById(R.id.course_detail_add);
		mBottomView = (ViewGroup) mBtnAddLearn.getParent();
		mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
		mBtnCenterPlay = (ImageButton) findViewById(R.id.player_center_button);
		mPlayerCenterView = findViewById(R.id.player_center_info);
		mCenterPlayTips = (TextView) findViewById(R.id.player_center_text);
		mCourseImage = (ImageView) findViewById(R.id.course_img);
		mTopContent = findViewById(R.id.top_content);
		mVideoPlayFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentByTag(
				getString(R.string.video_play_fragment_tag));

		mVideoPlayFragment.setOriginType(getOriginType());

		// 16:9 from the width with integer division, e.g. 1080 px wide gives 1080 * 9 / 16 = 607
		// px high.
		int topContentHeight = DeviceUtil.getDisplayMetrics(this).widthPixels * 9 / 16;
		mTopLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, topContentHeight);
		mTopContent.setLayoutParams(mTopLayoutParams);
	}

	/**
	 * Created only in onRequestCourseDetails, so it stays null until course details arrive, and
	 * several methods skip server work while it is null.
	 */
	private CourseLearningHelper mCoursePlanHelper;

	// *******************************初始化监听****************************************//
	private void initEvent() {
		// 加入学习
		mBtnAddLearn.setOnClickListener(onBottomClickListener);

		// The empty listener makes the center panel clickable, so taps on it are consumed instead
		// of reaching views underneath.
		mPlayerCenterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mBtnCenterPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playRecentlyRecord();
			}
		});


		// Both the chapter list and the player send chapter picks to the same listener, so a pick
		// from either place takes the same path.
		mChapterFragment.setOnChapterInitListener(mOnInitChapterListener);
		mChapterFragment.setOnChapterListener(mOnChapterSelectListener);

		// 切换选择资源播放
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

		/**
		 * 是否显示视频加入学习按钮
		 * */
		String user_package = PrefeUtil.getUserPackage();
		// When the stored user package is "1", the add button, the title menu and the full-screen
		// title menu are all hidden.
		if (user_package.equals("1")) {
			mBtnAddLearn.setVisibility(View.GONE);
			getTitleBarLayout().getRightMenuView().setVisibility(View.GONE);
			mVideoPlayFragment.getVideoControllerView().getVideoTitleView().setRightMenuHide();
		}

	}

	/**
	 * 底部按钮的监听
	 */
	private View.OnClickListener onBottomClickListener = new View.OnClickListener() {

		// Stops for a missing course, and experience users can't act on a course that isn't marked
		// perfect; only the add button id leads to an action.
		@Override
		public void onClick(View v) {
			if (getCourse() == null)
				return;
			if (mUser.isExpUser() && !getCourse().isPerfect()) {
				ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.course_chapter_tips);
				return;
			}

			switch (v.getId()) {
				case R.id.course_detail_add:
					addCourse();
					break;
				default:
					break;
			}
		}
	};

	private User mUser;

	/**
	 * Builds the three tab fragments and their pager, ties the indicator to the pager, starts
	 * sensor-driven orientation on the player's two switch buttons, and then fires the authority,
	 * course detail and like-state requests. The title array order must match the fragment order
	 * from initFragments.
	 */
	private void initData() {
		mUser = LoginUserUtils.getLoginUser(this);
		mCourseBiz = CourseBizImpl.getInstance();
		String[] titles = new String[] { "课程目录", "简介", "评论" };
		List<CaterpillarIndicator.TitleInfo> titleInfos = new ArrayList<CaterpillarIndicator.TitleInfo>();
		List<Fragment> fragmentList = initFragments();

		ViewPageFragmentAdapter viewPageFragmentAdapter =
				new ViewPageFragmentAdapter(this.getSupportFragmentManager(), new ArrayList<Fragment>(fragmentList), titles);
		// 设置离当前Pager多远的Pager被缓存，默认为1
		mViewPager.setOffscreenPageLimit(fragmentList.size());
		mViewPager.setAdapter(viewPageFragmentAdapter);
		for (int i = 0; i < titles.length; i++) {
			titleInfos.add(new CaterpillarIndicator.TitleInfo(titles[i]));
		}
		clIndicator.init(0, titleInfos, mViewPager);
		// 同步屏幕方向
		screenOrientationHelper = new ScreenOrientationHelper(this,
				mVideoPlayFragment.getVideoControllerView().mPortraitBottomControllerView.getSwitchScreen(),
				mVideoPlayFragment.getVideoControllerView().mLandscapeBottomControllerView.getSwitchScreen());
		screenOrientationHelper.enableSensorOrientation();

		getUserAuthurity();
		requestCourseDetail();
		getCourseGiveALikeState(false);
	}


	/**
	 * 获取自动播放状态
	 **/
	private void getUserAuthurity() {
		CommonHttpRequest.getUserAuthority(this, new HttpRequestListener() {
			@Override
			public void onSuccess(Object result) {
				UserAuthorityBean userAuthorityBean = (UserAuthorityBean) result;
				isAutomaticPlay = userAuthorityBean.isAutomaticPlay();
				if (!TextUtils.isEmpty(userAuthorityBean.getPauseTime())) {
					pauseTime = Integer.valueOf(userAuthorityBean.getPauseTime());
				}
				/**
				 * 是否可以拖动进度条
				 * */
				mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(PrefeUtil.getVedioCanDrag());

			}

			@Override
			public void onError(String message) {

			}
		});
	}


	/**
	 * Only in lesson mode "C" with pauseTime above 0, a one-shot timer pauses the video after
	 * pauseTime minutes plus 500 ms and shows the pause notice. The timer starts only if both the
	 * duration and the remaining time are at least pauseTime minutes plus 5 seconds; e.g. for 10
	 * minutes the bar is 605,000 ms. A 1,200,000 ms video at 500,000 ms has 700,000 left and
	 * starts a timer, while at 700,000 ms it does not.
	 */
	public void setVideoPlayTimePause() {
		if ("C".equals(getLessonMode()) && pauseTime > 0) {
			int totalTime = mVideoPlayFragment.getDuration();
			int bufferTimePause = pauseTime * 60 * 1000 + 5 * 1000;
			int ctPlbtime = mVideoPlayFragment.getCurrentPosition();
			if (totalTime >= bufferTimePause && bufferTimePause <= totalTime - ctPlbtime) {
				cancelDownTimer();
				mCountDownTimer = new CountDownTimer(pauseTime * 60 * 1000 + 500, 1000) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						mVideoPlayFragment.pause();
						mCenterPlayTips
								.setText(String.format("%s%d%s", "本视频每", pauseTime, "分钟暂停一次"));
					}
				};
				mCountDownTimer.start();
			}
		}

	}

	/**
	 * Can be called whether or not a timer exists; the cancelled timer stays referenced until the
	 * next one replaces it.
	 */
	public void cancelDownTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * 获取课程是否点赞
	 **/
	private void getCourseGiveALikeState(final boolean isShowDialog) {
		Map<String, Object> mapParameter = new HashMap<String, Object>();
		mapParameter.put("resourcesType", "C");
		mapParameter.put("originType", getOriginType());
		mapParameter.put("resourcesId", getCourseId());

		HttpAsyncTaskRequest.getInstance().onPostParam(CourseDetailActivity.this, "", isShowDialog,
				RequestUrlManager.getCourseGiveALikeState(), CourseGiveALikeStateDataBean.class,
				mapParameter, new HttpRequestListener() {
					@Override
					public void onSuccess(Object result) {
						aLikeStateDataBean = (CourseGiveALikeStateDataBean) result;
						if (aLikeStateDataBean.getExecuteStatus() == 0) {
							aLikeStateDataBean.setId(aLikeStateDataBean.getValues());
							if (isShowDialog) {
								showOrDismissMoreMenu(mTitleBarLayout.getRightMenuView());
							}
						} else {
							if (isShowDialog) {
								ToastUtils.showFailToast(CourseDetailActivity.this,
										aLikeStateDataBean.getErrorMsg());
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

	/**
	 * 初始化播放章节信息
	 */
	private void initPlayChapter(long chapterId, int lessonLocation) {
		// 更新小节位置
		int playerLocation = getIntent().getIntExtra("playTime", lessonLocation);

		mShouldPlayChapter = findChapterById(chapterId);
		if (mShouldPlayChapter != null) {
			mShouldPlayChapter.setPlayerPosition(playerLocation);
		}
		mCurrentPlayChapter = mShouldPlayChapter;

		mShouldPlayChapter = null;

		if (playRecentlyRecordEntity == null) {
			savePlayRecord(mCurrentPlayChapter);
		}

		// 获取最近播放位置
		if ("B".equals(getLessonMode())) {
			mCurrentPlayChapter = getPlayRecentlyRecord();
		}
		selectedPlayPosition(chapterId);
		mChapterFragment.setPlayChapterSelect(mCurrentPlayChapter, getLessonMode());// 设置选择播放

	}

	/**
	 * Returns null both for an empty or missing chapter list and when no chapter has that id.
	 */
	private ChapterBean findChapterById(long chapterId) {
		List<ChapterBean> chapters = mChapterFragment.getChapters();
		if (chapters == null || chapters.size() == 0) {
			return null;
		}
		for (ChapterBean chapterBean : chapters) {
			if (chapterBean.getId() == chapterId) {
				return chapterBean;
			}
		}
		return null;
	}

	/**
	 * fragment初始化
	 *
	 * @return
	 */
	private List<Fragment> initFragments() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		mSynopsisFragment = new CourseDetailSynopsisFragment();
		mChapterFragment = new CourseDetailChapterFragment();
		mCommentaryFragment = new CourseDetailCommentaryFragment();
		Bundle arg = buildFragmentArg();
		mChapterFragment.setArguments(arg);
		mCommentaryFragment.setArguments(arg);
		fragmentList.add(mChapterFragment);
		fragmentList.add(mSynopsisFragment);
		fragmentList.add(mCommentaryFragment);
		return fragmentList;
	}

	/**
	 * One Bundle instance is passed to both the chapter and commentary fragments.
	 */
	private Bundle buildFragmentArg() {
		Bundle args = new Bundle();
		args.putString("source", getSource());
		args.putLong("courseId", getCourseId());
		args.putInt("taskId", mTaskId);
		args.putString("originType", getOriginType());
		return args;
	}

	private void initTitle() {
		setDisplayBackImage(true);
		setDisplayRightMenu(true);
		setTitleBarTitle(getCourseName());
		getTitleBarLayout().setRightMenuIcon(R.drawable.icon_more);
	}

	/**
	 * Created in initData; onStart, onStop and onBackPressed forward to it, so it must exist
	 * before the first onStart.
	 */
	public ScreenOrientationHelper screenOrientationHelper;

	/**
	 * Playback position in seconds, updated by the save loop and by chapter switches, and used by
	 * toResetPlay as its restart point.
	 */
	public int currentPlayPosition;



	/**
	 * Registers with EventBus (undone in onDestroy), reads the cache flag and cached lesson mode
	 * from the intent, and resets the shared breakpoint helper and the cached play record so this
	 * screen starts clean. Only then do initView, initData and initEvent run, in that order,
	 * because each depends on the one before.
	 */
	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		setContentView(R.layout.activity_course_detail);
		SyncManager.getInstance().syncData(this);
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		mPowerUtils = new PowerUtils(this);
		mAppSetting = AppSetting.getInstance(this);
		EventBus.getDefault().register(CourseDetailActivity.this);
		isCache = getIntent().getBooleanExtra("cache", false);
		cacheLessonMode = getIntent().getStringExtra("lessonMode");
		ViewUtils.setWindowBackgroundColor(this, R.color.white);

		// Cleared so the first chapter chosen in this session gets saved by the null checks in
		// initPlayChapter and mOpenCourseResponse.
		playRecentlyRecordEntity = null;
		PlayerBreakPointHelper.getInstance().bpInfo.isInit = false;
		PlayerBreakPointHelper.getInstance().bpInfo.chapterLocation = -1;
		initView();
		initData();
		initEvent();
	}

	/**
	 * Back is ignored while the player's screen lock is on; in landscape it only turns the screen
	 * to portrait; in portrait it flags the fragment and calls finish, which the player can still
	 * intercept.
	 */
	@Override
	public void onBackPressed() {
		if (mVideoPlayFragment.isLookScreen())
			return;
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			screenOrientationHelper.portrait();
		} else {
			mVideoPlayFragment.isBackActivity = true;
			this.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		screenOrientationHelper.postOnStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		screenOrientationHelper.postOnStop();
	}

	/**
	 * Takes the power lock under this class's tag, released again in onPause. If the video was
	 * playing when paused and the player still holds the same chapter, playback is resumed through
	 * gotoPlayChapter.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPowerUtils.acquire(TAG);

		// 接着上次进度播放
		if (isPlaying && mCurrentPlayChapter.equals(mVideoPlayFragment.getCurrentPlayChapter())) {
			isPlaying = false;
			gotoPlayChapter(mCurrentPlayChapter);
		}
	}

	@Override
	protected void onPause() {
		// Read before super.onPause(), which passes onPause on to the fragments, so it reflects
		// the player state before the player fragment reacts.
		isPlaying = mVideoPlayFragment.isPlaying();
		super.onPause();
		mPowerUtils.release();
	}

	/**
	 * The message queue is cleared before mHandler is nulled so no pending progress tick runs
	 * afterwards; the timed pause is cancelled and the EventBus registration from onCreate is
	 * removed.
	 */
	@Override
	protected void onDestroy() {
		mVideoPlayFragment.release();
		mHandler.removeCallbacksAndMessages(null);
		cancelDownTimer();
		EventBus.getDefault().unregister(CourseDetailActivity.this);
		mHandler = null;
		super.onDestroy();
	}

	/**
	 * A missing "chapterId" gives 0, which onInitChapterList treats as no requested chapter.
	 */
	@Override
	protected void onProcessIntent(Intent intent) {
		super.onProcessIntent(intent);
		mBottomStatus = intent.getIntExtra(BOTTOM_STATUS, 0);
		mChapterId = intent.getLongExtra("chapterId", 0);
	}

	/**
	 * Hides the detail content and switches the loading layout to status 3.
	 */
	@Override
	protected void onFailure(int errorCode, String errorMsg) {
		super.onFailure(errorCode, errorMsg);
		ViewUtils.hideView(mCourseDetailContent);
		mLoadingLayout.setLoadStatus(3);
	}

	@Override
	protected void onNoCourse(String msg) {
		super.onNoCourse(msg);
		showFinishDialog(msg);
	}

	private String cacheLessonMode;

	/**
	 * For sources "T" and "T_P" the bottom bar is always hidden. Otherwise, a course the user
	 * already takes part in hides the bar, switches mSource to "T" and cacheLessonMode to "C", and
	 * sets the tip from the learn status ("C" versus "N" or "I"); a course not yet joined shows
	 * the add button.
	 */
	private void setLearnStatus(int bottomStatus, CourseBean courseBean) {
		if ("T".equals(mSource) || "T_P".equals(mSource)) {
			mBottomView.setVisibility(View.GONE);
		} else {
			mBottomStatus = bottomStatus;
			String learnStatus = courseBean.getLearnStatus();
			if (getCourse().isParticipate()) {
				mBottomView.setVisibility(View.GONE);
				// getLessonMode reads mSource on every call, so from here on it returns "C" for
				// this screen.
				mSource = "T";// 将source 变成T
				if (mChapterFragment.getAdapter() != null) {
					mChapterFragment.getAdapter().setLessonMode(getLessonMode());
				}
				cacheLessonMode = "C";
				if ("C".equals(learnStatus)) {
					mCenterPlayTips.setText(R.string.course_already_finish);
				} else if ("N".equals(learnStatus)
						|| "I".equals(learnStatus)) {
					mCenterPlayTips.setText(R.string.course_already_add);
				}
			} else {
				mBottomView.setVisibility(View.VISIBLE);
				mBtnAddLearn.setText(R.string.course_add_learn);
			}
		}
	}

	/**
	 * 获取最近播放位置
	 *
	 * @param response
	 */
	public void getLastPlayChapter(ResponseCallback<PlayRecordBean> response) {
		mCourseTrackBiz.openCourse(getCourseId(), getOriginType(), getSource(),
				getLessonMode(),mTaskId,response);

	}

	/**
	 * 加入自学
	 */
	private void addCourse() {
		mCourseBiz.addCourse(getCourse(), new ResponseCallback<Void>() {

			@Override
			public void onSuccess(Response<Void> result) {
				if (isActivityDestroy()) {
					return;
				}
				// 重置状态
				if ("B".equals(getLessonMode())) {
					// 只恢复当前播放小节的状态
					ChapterBean mChapterBean = null;
					for (ChapterBean chapterBean : mChapterFragment.mSaveList) {
						if (mVideoPlayFragment.getCurrentPlayChapter() != null
								&& chapterBean.getId() == mVideoPlayFragment.getCurrentPlayChapter().getId()) {
							chapterBean.setLessonStatus("incomplete");
							mChapterBean = chapterBean;
						} else {
							chapterBean.setLessonStatus("not attempted");
						}
					}
					mChapterFragment.initAdapter(mChapterFragment.mSaveList);
					mCoursePlanHelper.createPlayRecord(mChapterBean, "C", null);
					if (mVideoPlayFragment.getCurrentPlayChapter() != null) {
						selectedPlayPosition(mVideoPlayFragment.getCurrentPlayChapter().getId());
					}
					mChapterFragment.setPlayChapterSelect(mVideoPlayFragment.getCurrentPlayChapter(),
							getLessonMode());
				}

				ToastUtils.showSuccessToast(CourseDetailActivity.this,
						getString(R.string.add_self_study_success));
				setLearnStatus(0, getCourse());
			}

			@Override
			public void onRequestFinish() {

			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (isActivityDestroy()) {
					return;
				}
				ToastUtils.showFailToast(CourseDetailActivity.this, errorMsg);
			}
		});
	}


	/**
	 * The learning helper is created here, once course id, type and source are known, so progress
	 * calls before this point are skipped. A null result shows loading status 1 instead.
	 */
	@Override
	protected void onRequestCourseDetails(CourseBean result) {
		super.onRequestCourseDetails(result);
		if (result != null) {
			setTitleBarTitle(result.getName());
			mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), getCourseType(),
					getSource(),mTaskId, mVideoPlayFragment);
			updateDetailUi(result);

			mLoadingLayout.hide();
			// 文档类型的课程隐藏视频播放
			maybeHideVideoFragment();

			ImageLoaderUtlis.displayImage(CourseDetailActivity.this, getCourse().getImgPath(),
					mCourseImage);
			ViewUtils.showView(mCourseDetailContent);
		} else {
			ViewUtils.hideView(mCourseDetailContent);
			mLoadingLayout.setLoadStatus(1);
		}
	}

	/**
	 * Document-type courses hide the player fragment. commitAllowingStateLoss lets the hide go
	 * through even if the response arrives after the activity's state was saved, at the cost of
	 * that change not being kept in the saved state.
	 */
	private void maybeHideVideoFragment() {
		if (!isFinishing() && !mVideoPlayFragment.isHidden()
				&& CourseHelper.isDocType(getCourseType())) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.hide(mVideoPlayFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Fills every tab from getCourse(); the argument is only checked for null.
	 */
	private void updateDetailUi(CourseBean course) {
		if (course != null) {
			setLearnStatus(mBottomStatus, getCourse());
			mSynopsisFragment.setData(getCourse());
			mCommentaryFragment.setData(getCourse());
			mChapterFragment.setData(getCourse());
			mRootView.setVisibility(View.VISIBLE);
		}
	}

	private AlertDialog exitDialog = null;

	private void showFinishDialog(String content) {
		DialogUtil.createFinishDialog(this, content);
	}

	/**
	 * The share manager sees every result first; a course play result reloads details and chapters
	 * and sends the study broadcast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case ResultCode.RESULT_COURSE_PLAY:
				loadCourseDetail();
				mChapterFragment.reloadChapterList();
				mBroadcastManager.sendBroadcast(new Intent("com.evberio.clm.action_study"));
				break;
		}
	}

	/**
	 * Holds the submitted duration so the commit callbacks can store the finish state locally if
	 * the server rejects it.
	 */
	private int commintPlayTotalProgress;

	/**
	 * 更新小节进度
	 */
	public void updateProgress(final ChapterBean chapter) {
		if (isReturnUpdateProgress(chapter)) {
			return;
		}
		if (mCoursePlanHelper != null) {
			int currentPosition = mVideoPlayFragment.getCurrentPosition();
			int totalPosition = mVideoPlayFragment.getDuration();
			playProgress = (int) Math.floor(currentPosition * 100.0 / totalPosition);
			if (mVideoPlayFragment.isCompletion()) {
				currentPosition = 0;
				playProgress = 100;
			}
			currentPosition = currentPosition / 1000;
			chapter.setPlayerPosition(currentPosition);
			if (NetWorkUtil.isNetworkConnected(this)) {
				chapter.setHasSync(true);// 强制同步
			} else {
				chapter.setHasSync(false);// 强制不同步
			}
			// Only a completed video reaches exactly 100, since floor keeps any unfinished
			// position below it.
			boolean isFinished = playProgress == 100 ? true : false;
			savePlayRecord(chapter);
			mCoursePlanHelper.updateCourseProgress(chapter, playProgress, currentPosition,
					isFinished,getLessonMode(), new DefaultResponseCallback<Void>() {

						@Override
						public void onRequestFinish() {
							super.onRequestFinish();
							if (isFinishing()) {
								return;
							}
							if(mVideoPlayFragment != null) {
								mVideoPlayFragment.stopTimerTask();
							}
							mChapterFragment.reloadChapterList();
						}

						@Override
						public void onSuccess(Response<Void> result) {
						}

						@Override
						public void onFailure(int errorCode, String errorMsg) {
							forceExitDialog("");
						}
					});
		}
	}

	/**
	 * 上报学习时间
	 *
	 * @param lessonDuration
	 */
	public void updateCourseTracking(final int lessonDuration) {
		final int currentPosition = mVideoPlayFragment.getCurrentPosition() / 1000;
		if (mCoursePlanHelper != null) {
			mCoursePlanHelper.updateCourseTracking(this,getLessonMode(), mStartLocation,
					currentPosition, lessonDuration,mTaskId, new HttpRequestListener() {

						@Override
						public void onSuccess(Object result) {
							if (lessonDuration < 30) {
								mStartLocation = 0;
							} else {
								mStartLocation = currentPosition;// 每次上报后都将mStartLocation重置为下次的Location
							}
						}

						@Override
						public void onError(String message) {
							forceExitDialog("");
						}
					});
		}
	}

	/**
	 * 小节播放完成并提交进度
	 *
	 * @param totalPosition 提交的总时长
	 */
	public void commintPlayFinishCourse(final int totalPosition) {
		if (isReturnUpdateProgress(mVideoPlayFragment.getPlayFinishChapter())) {
			playNextChapter(mVideoPlayFragment.getCurrentPlayChapter());
			return;
		}

		if ("not attempted".equals(mVideoPlayFragment.getPlayFinishChapter()
				.getLessonStatus())) {
			// A chapter never attempted gets a play record first, so the finish has a record to
			// attach to.
			mCoursePlanHelper.createPlayRecord(mVideoPlayFragment.getPlayFinishChapter(), getLessonMode(), null);
		}
		commintPlayTotalProgress = totalPosition;
		mVideoPlayFragment.getPlayFinishChapter().setHasSync(true);
		mLoadingDialog.show("正在提交学习进度...");

		if (mCoursePlanHelper != null) {
			mCoursePlanHelper.commintPlayFinishCourse(this,
					mVideoPlayFragment.getPlayFinishChapter(), getLessonMode(), totalPosition,mTaskId,
					new HttpRequestListener() {

						@Override
						public void onSuccess(Object result) {

							if (mVideoPlayFragment != null) {
								mVideoPlayFragment.stopTimerTask();
							}

							BaseBean baseBean = (BaseBean) result;
							if (baseBean.getExecuteStatus() == 0) {
								// 更新课程目录的学习状态
								mCoursePlanHelper.commitChateFinish(mVideoPlayFragment.getPlayFinishChapter().getId());
								mStartLocation = 0;
								if (getLessonMode().equals("B")) {
									playNextChapter(mVideoPlayFragment.getCurrentPlayChapter());
								} else {
									cancelDownTimer();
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
								mCoursePlanHelper.updateFinishCourseState(
										mVideoPlayFragment.getPlayFinishChapter(), commintPlayTotalProgress);
							}
							mLoadingDialog.dismiss();
						}

						@Override
						public void onError(String message) {
							if (mVideoPlayFragment != null) {
								mVideoPlayFragment.stopTimerTask();
							}
							ToastUtils.showCustomToast(CourseDetailActivity.this,
									message);
							mLoadingDialog.dismiss();
							mVideoPlayFragment.getPlayFinishChapter().setHasSync(false);// 提交失败，标记为未同步
							mCoursePlanHelper.updateFinishCourseState(mVideoPlayFragment.getPlayFinishChapter(),
									commintPlayTotalProgress);
							forceExitDialog("");
						}
					});
		}
	}

	/**
	 * 是否不需要上报进度--进度100
	 *
	 * @return
	 */
	private boolean isReturnUpdateProgress(ChapterBean chapter) {
		return chapter == null
				|| "B".equals(getLessonMode())
				|| "completed".equals(chapter.getLessonStatus())
				|| "passed".equals(chapter.getLessonStatus());
	}

	/**
	 * The title-bar back button always tries to close, even in landscape, unlike onBackPressed.
	 */
	@Override
	public void onBackClick(View v) {
		mVideoPlayFragment.isBackActivity = true;
		CourseDetailActivity.this.finish();
	}

	/**
	 * The player fragment gets the first chance to handle the close; when its onBackPressed
	 * returns true, the activity stays open.
	 */
	@Override
	public void finish() {
		if (!mVideoPlayFragment.onBackPressed()) {
			super.finish();
		}
	}

	/**
	 * Landscape makes the status bar transparent, hides the title and the lower content, and lets
	 * the player fill the screen; portrait restores the status bar style, the title, the lower
	 * content and the 16:9 height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false)
					.init();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayUtils.setStatusBar(this);
		}

		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				getTitleBarLayout().show();
				ViewUtils.showView(mBottomContent);
				mTopContent.setLayoutParams(mTopLayoutParams);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				getTitleBarLayout().hide();
				ViewUtils.hideView(mBottomContent);
				mTopContent.setLayoutParams(FULL_SCREEN_PARAMS);
				break;
		}
	}

	public void startPlayer() {
		startPlayerChapter(mCurrentPlayChapter);
	}

	/**
	 * Downloaded chapters play without the network check; all others go through the mobile-data
	 * prompt first. A null chapter is ignored.
	 */
	public void startPlayerChapter(final ChapterBean chapter) {
		if (chapter == null)
			return;

		// 1.已下载
		if (chapter.isDownloadFinish()) {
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

	/**
	 * 课程开始播放监听
	 */
	private void gotoPlayChapter(final ChapterBean chapter) {
		if (getCourse() == null)
			return;
		if (NetWorkUtil.isMobileConnected(this) || NetWorkUtil.isWifiConnected(this)) {
			// 创建播放记录
			if (mCoursePlanHelper != null) {
				PlayerBreakPointHelper.getInstance().bpInfo.isInit = false;
				PlayerBreakPointHelper.getInstance().bpInfo.chapterLocation = -1;
				mCoursePlanHelper.createPlayRecord(chapter,getLessonMode(),
						new ResponseCallback<String>() {

							@Override
							public void onRequestFinish() {
							}

							@Override
							public void onSuccess(Response<String> result) {
								if (isActivityDestroy()) {
									return;
								}
								// Status 1 means the record was refused, and nothing is opened.
								if (result.getExecuteStatus() == 1) {
									showToast(result.getErrorMsg());
								} else {
									if (mVideoPlayFragment != null) {
										mVideoPlayFragment.startTrackingTimer();
									}
									mChapterFragment.reloadChapterList();
									// 如果是考试章节，直接打开考试Activity
									if (chapter.isExamContent()) {
										NavigationUtils.openCourseExamActivity(CourseDetailActivity.this,
												getCourseId(), chapter.getId(), getOriginType(), getSource(), getLessonMode(),
												mTaskId);
									} else if (chapter.isToolType()) {
										updateProgress(mVideoPlayFragment.getCurrentPlayChapter());
										mCoursePlanHelper.finishToolType(chapter, getLessonMode(), null);
									} else {
										// These course-type checks are independent ifs, so every
										// one that matches runs.
										if (CourseHelper.isDocType(getCourseType())) {
											SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(mPermission), new CheckRequestPermissionsListener() {
												@Override
												public void onAllPermissionOk(Permission[] allPermissions) {
													// 打开文档
													chapter.setCourseName(getCourseName());
													chapter.setCourseType(getCourseType());
													NavigationUtils.openPdfActivity(CourseDetailActivity.this,
															chapter, getCourseId(), chapter.getId(), getOriginType(), getSource(), mCoursePlanHelper.getPlayRecord(), getLessonMode(),
															mTaskId);
												}

												@Override
												public void onPermissionDenied(Permission[] refusedPermissions) {
													Toast.makeText(CourseDetailActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
												}
											});
										}
										if (CourseHelper.isVideoType(getCourseType())) {
											// Stops the save loop before switching video; nothing
											// on this path starts it again, only toResetPlay posts
											// it.
											mHandler.removeCallbacksAndMessages(null);
											playVedio(chapter);
										}
										System.out.println("1111111111111111111111111111" + mSynopsisFragment.getmCourseBean().getType());
										if (mSynopsisFragment.getmCourseBean().getType().equals("W")) {
											// The participation flag is passed as a string, with
											// "S" sent when mTaskId is 0 and "T" otherwise.
											NavigationUtils.openHtmlWKActivity(CourseDetailActivity.this,chapter.getItemUrl(), getLessonMode(), mSynopsisFragment.getmCourseBean().isParticipate() + "", mTaskId + "", mTaskId == 0 ? "S" : "T");

										}
										if (CourseHelper.isHtml5Type(getCourseType())) {
											if ("S".equals(getCourseType())) {
												NavigationUtils.openSdsCourseDetails(CourseDetailActivity.this,
														getCourseId(), getOriginType(), chapter.getItemNum(),mTaskId);
											} else {
												NavigationUtils.openHtmlActivity(CourseDetailActivity.this,
														getCourseId(), chapter.getId(), getOriginType(), getSource(),
														mTaskId);
											}
										}
									}
									// Runs after every successful record, whatever screen was
									// opened, so the list highlight and mCurrentPlayChapter follow
									// the chosen chapter.
									selectedCurrentChapter(chapter);
								}
							}

							@Override
							public void onFailure(int errorCode, String errorMsg) {
								if (isActivityDestroy()) {
									return;
								}
								showToast(errorMsg);
								forceExitDialog("");
							}
						});
			}
			// 记录浏览历史
			if (mCoursePlanHelper != null) {
				// Called right after the record request is sent, without waiting for its result,
				// so history is recorded even if the record fails.
				mCoursePlanHelper.recordBrowseHistory();
			}
		} else {
			// Offline video plays straight from the player: a new chapter gets its negative
			// position clamped to 0 and is loaded and selected, while the same chapter just
			// resumes. A local record and a play record are made in both cases.
			if (!CourseHelper.isVideoType(getCourseType())) {
				ToastUtils.showWarningToast(CourseDetailActivity.this, "当前无网络连接");
			} else {
				final ChapterBean lastPlayerChapter = mVideoPlayFragment.getCurrentPlayChapter();
				setStartPlay();
				// 切换到新的章节
				if (!chapter.equals(lastPlayerChapter)) {
					chapter.setPlayerPosition(chapter.getPlayerPosition() < 0 ? 0 : chapter.getPlayerPosition());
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
	}

	/**
	 * Both storage permissions must be granted before a document chapter opens.
	 */
	private String[] mPermission = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
	private PowerUtils mPowerUtils;

	private void requestPermission() {
	}

	/**
	 * When offline, a single non-cancelable dialog is shown, and confirming it closes the activity
	 * and all player windows; while one is showing, no second dialog is stacked. When online, only
	 * a centered toast appears. An empty message uses the default text.
	 */
	public void forceExitDialog(String errorMsg) {
		if (isFinishing()) {
			return;
		}
		if (!NetWorkUtil.isNetworkConnected(this)) {
			if (exitDialog == null || !exitDialog.isShowing()) {
				String msg = TextUtils.isEmpty(errorMsg) ? "上报进度异常，请检测网络后，重试" : errorMsg;
				exitDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								finish();
								if (mVideoPlayFragment != null) {
									mVideoPlayFragment.closeAll();
								}
							}
						}).setCancelable(false).show();
			}
		} else {
			Toast toast = Toast.makeText(this, "上报进度异常", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 播放视频
	 *
	 * @param chapter 点击播放章节信息
	 */
	public void playVedio(ChapterBean chapter) {
		setStartPlay();
		final ChapterBean lastPlayerChapter = mVideoPlayFragment.getCurrentPlayChapter();

		if (lastPlayerChapter != null && chapter.getId() == lastPlayerChapter.getId()) {
			setVideoPlayTimePause();
			mVideoPlayFragment.startPlay();
		} else {
			chapter.setPlayerPosition(chapter.getPlayerPosition() < 0 ? 0 : chapter.getPlayerPosition());
			if (isOneOpenLearn) {
				isOneOpenLearn = false;
			}
			isInstanceAutomaticPlay = true;
			mCurrentPlayChapter = chapter;
			currentPlayPosition = chapter.getPlayerPosition();
			mVideoPlayFragment.setPlayVideo(chapter);
			mVideoPlayFragment.startPlay();
		}

		if ("not attempted".equals(chapter.getLessonStatus())) {
			mCoursePlanHelper.createPlayRecord(chapter, getLessonMode(), null);
		}
		setVedioCanDrag(chapter);
	}

	/**
	 * Keeps the list highlight and mCurrentPlayChapter on the same chapter.
	 */
	private void selectedCurrentChapter(ChapterBean chapterBean) {
		mChapterFragment.setPlayChapterSelect(chapterBean, this.getLessonMode());// 选择此章节播放
		mCurrentPlayChapter = chapterBean;
	}

	/**
	 * 获取课程学习模式
	 *
	 * @return
	 */
	public String getLessonMode() {
		String lessonMode;
		if (isCache) {
			if (!TextUtils.isEmpty(cacheLessonMode)) {
				lessonMode = cacheLessonMode;
			} else {
				lessonMode = "B";
			}
		} else {
			lessonMode = "T".equals(mSource) || "T_P".equals(mSource) ? "C"
					: "B";
		}
		return lessonMode;
	}

	/**
	 * 是否可以拖动进度
	 *
	 * @param chapter
	 */
	private void setVedioCanDrag(ChapterBean chapter) {
		isAddProgress = true;
		boolean isDrag = PrefeUtil.getVedioCanDrag();
		if (!isDrag && chapter != null) {
			if ("incomplete".equals(chapter.getLessonStatus())&& ("T".equals(mSource) || "T_P".equals(mSource))) {
				mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(isDrag);
			} else {
				mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(true);
			}
		} else {
			mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(true);
		}
	}

	/**
	 * Finds the current chapter's index (the last id match, or 0 when none matches). At the last
	 * index, the end panel is shown. Offline, only downloaded chapters are considered: entries
	 * with no URL and no type are skipped, and a chapter not yet downloaded shows the end panel
	 * unless something already started. Online, the first chapter with a URL or a type is played.
	 * Tool chapters keep the loop going, so the chapter after a tool is started as well.
	 */
	public void playNextChapter(ChapterBean currentPlayChapter) {
		List<ChapterBean> chapterList = mChapterFragment.getChapters();
		int currentIndex = 0;
		if (chapterList.size() > 0) {
			for (int i = 0; i < chapterList.size(); i++) {
				if (currentPlayChapter.getId() == chapterList.get(i).getId()) {
					currentIndex = i;
				}
			}

			// E.g. 4 chapters, current at index 1, online, index 2 a tool and index 3 a video:
			// both are started and the loop ends at index 3.
			int listSize = chapterList.size();
			if (currentIndex == listSize - 1) {
				mPlayerCenterView.setVisibility(View.VISIBLE);// 显示播放结束状态
			} else {
				boolean isStartPlayVideo = false;
				// 查找下一个可播放的章节并播放
				if (!NetWorkUtil.isNetworkConnected(this)) {
					while (currentIndex < listSize - 1) {
						ChapterBean tempChapterBean = chapterList.get(++currentIndex);
						if (tempChapterBean.isDownloadFinish()) {
							if (TextUtils.isEmpty(tempChapterBean.getItemUrl())
									&& tempChapterBean.isNoType()) {
								continue;
							} else {
								selectChapterPlay(tempChapterBean);
								selectedPlayPosition(tempChapterBean.getId());
								isStartPlayVideo = true;
								if (tempChapterBean.isToolType()) {
									continue;
								} else {
									return;
								}
							}
						} else {
							if (!isStartPlayVideo) {
								mPlayerCenterView.setVisibility(View.VISIBLE);// 显示播放结束状态
							}
						}
					}
				} else {
					while (currentIndex < listSize - 1) {
						ChapterBean tempChapterBean = chapterList.get(++currentIndex);
						if (!TextUtils.isEmpty(tempChapterBean.getItemUrl())
								|| !tempChapterBean.isNoType()) {
							// An exam chapter shows the end panel yet is still selected and opened
							// below.
							if (tempChapterBean.isExamContent()) {
								mPlayerCenterView.setVisibility(View.VISIBLE);// 显示播放结束状态
							}
							selectChapterPlay(tempChapterBean);
							selectedPlayPosition(tempChapterBean.getId());
							if (tempChapterBean.isToolType()) {
								continue;
							} else {
								return;
							}
						}
					}
				}
			}
		}
	}

	// 分享bean
	private ShareParam mShareParam;

	/**
	 * The share parameters are built once from the current course and reused on later shares.
	 */
	private void showShareView() {
		if (mShareParam == null) {
			mShareParam = new ShareParam();
			mShareParam.setCourseId(getCourseId());
			mShareParam.setCourseName(getCourseName());
			mShareParam.setOriginType(getOriginType());
			mShareParam.setCourseImgUrl(getCourseImgUrl());
		}
		ShareManager.getInstance().showShare(CourseDetailActivity.this,
				new int[] { 1, 0 }, mShareParam);
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		showOrDismissMoreMenu(v);
	}

	/**
	 * Without a like state, the menu first fetches it with a dialog, and that callback calls back
	 * in here. The popup is created once and refreshed with the current like state on every
	 * opening; positions 0, 1 and 2 share, open a note and toggle the like.
	 */
	private void showOrDismissMoreMenu(View v) {
		if (aLikeStateDataBean == null) {
			getCourseGiveALikeState(true);
		} else {
			if (mShareCoursePoppupWindow == null) {
				mShareCoursePoppupWindow = new ShareCoursePoppupWindow(this, v);
				mShareCoursePoppupWindow
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(Object data, int position, int itemId) {
								switch (position) {
									case 0:// 分享
										showShareView();
										break;
									case 1:// 笔记
										openWriteNote();
										break;
									case 2:// 点赞
										courseLike();
										break;
									default:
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
	 * Toggles the like: a value of "-1" sends status "A", and any other value sends the stored id
	 * with status "I". On success the local value flips; after a new like the state is fetched
	 * again so the new record id is available for a later undo.
	 */
	private void courseLike() {
		Map<String, Object> mapParameter = new HashMap<String, Object>();
		mapParameter.put("resourcesType", "C");
		mapParameter.put("originType", getOriginType());
		mapParameter.put("resourcesId", getCourseId());
		if ("-1".equals(aLikeStateDataBean.getValues())) {
			mapParameter.put("recordStatus", "A");
		} else {
			mapParameter.put("id", aLikeStateDataBean.getId());
			mapParameter.put("recordStatus", "I");
		}
		HttpAsyncTaskRequest.getInstance().onPostParam(CourseDetailActivity.this, "", false,
				RequestUrlManager.courseGiveALike(), CourseGiveALikeStateDataBean.class,
				mapParameter, new HttpRequestListener() {
					@Override
					public void onSuccess(Object result) {
						CourseGiveALikeStateDataBean bean = (CourseGiveALikeStateDataBean) result;
						if (bean.getExecuteStatus() == 0) {
							if ("-1".equals(aLikeStateDataBean
									.getValues())) {
								aLikeStateDataBean.setValues("1");
								getCourseGiveALikeState(false);
								ToastUtils.showSuccessToast(CourseDetailActivity.this, "点赞成功");
							} else {
								aLikeStateDataBean.setValues("-1");
								ToastUtils.showSuccessToast(CourseDetailActivity.this, "已取消点赞");
							}
						} else {
							ToastUtils.showFailToast(CourseDetailActivity.this, bean.getErrorMsg());
						}
					}

					@Override
					public void onError(String message) {
						ToastUtils.showFailToast(CourseDetailActivity.this, message);
					}
				});
	}

	/**
	 * 我的笔记
	 */
	private void openWriteNote() {
		if (mCurrentPlayChapter != null) {
			NavigationUtils.openWriteNote(CourseDetailActivity.this,
					getCourseId(), mCurrentPlayChapter.getId(),
					getOriginType(), mVideoPlayFragment.getCurrentPosition() / 1000);
		}
	}

	/**
	 * 设置播放状态
	 */
	public void setStartPlay() {
		mCourseImage.setVisibility(View.GONE);
		mPlayerCenterView.setVisibility(View.GONE);
	}

	/**
	 * Runs on the main thread. Message type 1000 restarts the current chapter, and type 2000
	 * reloads the chapter list if it exists; other types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void netWorkChang(MessageEvent messageEvent) {

		switch (messageEvent.getType()) {
			case 1000:
				startPlayer();
				break;
			case 2000:
				if (mChapterFragment != null) {
					mChapterFragment.reloadChapterList();
				}
				break;
			default:
				break;
		}
	}

}
