/*
 * Plays course videos in a fragment attached to CourseDetailActivity, driving a QDVideoView built
 * on ijkplayer and reporting back to that activity. The host fills the playlist with
 * setPlayChapterList, sets the origin type, then calls setPlayVideo or setPlayVideoReset to load a
 * URL and seek to a resume point, and startPlay to begin. Player callbacks for info, completion
 * and error, plus a network monitor, pause, resume or reset playback through the activity. A
 * one-second Timer counts watched seconds while not paused and reports them in batches, and a
 * buffering countdown resets playback when buffering stalls. onAttach and onLoadView must run
 * before the other methods, because they set the activity reference and the views they use.
 */
package com.evberio.clm.ui.video.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.application.AppMonitor;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.monitor.DefaultNetworkChange;
import com.evberio.clm.core.monitor.INetworkChange;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.player.widget.media.OnLookScreenListener;
import com.evberio.clm.player.widget.media.OnMediaPlayListener;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.player.widget.media.VideoMediaController;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.util.PlayerBreakPointHelper;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.view.PlayerListDialog;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.view.LandscapeBottomControllerView;
import com.evberio.clm.ui.video.view.PlayerBufferLayout;
import com.evberio.clm.ui.video.view.VideoControllerView;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayFragment extends BaseFragment
		implements
			IMediaPlayer.OnCompletionListener,
			IMediaPlayer.OnErrorListener,
			IMediaPlayer.OnInfoListener {
	private QDVideoView mVideoView;// 播放器

	/** 视频进度计时器 */
	private Timer mTimer = new Timer();
	/** 当前的时间计时器 */
	private CountDownTimer mCountDownTimer;
	/** 用户观看时常记录 */
	private int timeCount = 0;
	/**
	 * Seconds already reported by earlier 30-second batches; getSessionTimeCount adds the
	 * unreported timeCount to it.
	 */
	private int sessionTimeCount = 0;
	private TimerTask timerTask = null;
	/** 是否暂停播放 */
	public boolean isPausePlay = false;
	/**
	 * When true, pausePlay from the video view returns at once without touching the pause UI or
	 * the activity's countdown.
	 */
	public boolean isBackActivity;

	/** 缓冲 */
	private PlayerBufferLayout mPlayerBufferLayout;
	private VideoControllerView videoControllerView;

	private CustomDialog mNoWifiTipsDialog;// wifi 网络弹窗
	private OnChapterSelectListener onChapterSelectListener;

	private CourseDetailActivity mCourseDetailActivity;// 页面实例
	public ChapterBean mCurrentPlayChapter;// 当前播放视频
	private ChapterBean mPlayFinishChapter;// 播放完成的视频
	private String mOriginType;// 当前资源类型
	private PlayerListDialog mPlayerListDialog;// 弹出框

	/** 视频是否播放完成 */
	private boolean mIsCompletion;
	/** 是否退出 */
	private boolean mIsQuit;

	private AppSetting mAppSetting;
	/** 网络监听 */
	private NetworkMonitor mNetworkMonitor = AppControllerImpl.getInstance().getNetworkMonitor();

	// 播放列表
	private final List<ChapterBean> mPlayChapterList = new ArrayList<ChapterBean>();

	/**
	 * The buffering cases start or stop the stall countdown and the buffer overlay; returning
	 * false leaves the info event unconsumed.
	 */
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		System.out.println("dev---onInfo:" + what);
		switch (what) {
			case IMediaPlayer.MEDIA_INFO_BUFFERING_START : {
				System.out.println("dev---onInfo--MEDIA_INFO_BUFFERING_START");
				downTimer();
				mPlayerBufferLayout.show();
				break;
			}
			case IMediaPlayer.MEDIA_INFO_BUFFERING_END : {
				System.out.println("dev---onInfo--MEDIA_INFO_BUFFERING_END");

				cancelTime();
				mPlayerBufferLayout.hide();

				break;
			}
			// The numeric codes 3 and 10002 get the same handling: they clear a pending auto-play
			// flag on the activity, hide the buffer overlay and cancel the stall countdown.
			case 3 :
			case 10002 :
				System.out.println("dev---onInfo--MEDIA_INFO_AUDIO_RENDERING_START");
				if (mCourseDetailActivity.isInstanceAutomaticPlay) {
					mCourseDetailActivity.setVideoPlayTimePause();
					mCourseDetailActivity.isInstanceAutomaticPlay = false;
				}
				mPlayerBufferLayout.hide();

				cancelTime();
				break;
		}
		return false;
	}

	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCourseDetailActivity = (CourseDetailActivity) activity;
	}

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化播放器
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		View view = View.inflate(getContext(), R.layout.video_play_fragment, null);
		mPlayerBufferLayout = (PlayerBufferLayout) view.findViewById(R.id.player_buffer);
		setupVideoView(view);
		setupController(view);
		// The controller is attached only after setupVideoView and setupController have assigned
		// both views.
		mVideoView.setMediaController(this.videoControllerView);
		mAppSetting = AppSetting.getInstance(getContext());
		mNetworkMonitor.addNetworkMonitor(mNetworkCallback);
		return view;
	}

	public boolean isCompletion() {
		return mIsCompletion;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		// Saves the chapter's progress only when playback has not completed, since startPlay
		// clears the completion flag and onCompletion sets it.
		if (!isCompletion()) {
			mCourseDetailActivity.updateProgress(mCurrentPlayChapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeAll();
	}

	/**
	 * 关闭所有
	 */
	public void closeAll() {
		try {
			videoControllerView.close();
			mVideoView.onDestroy();
			cancelTime();
			stopTrackingTimer();
			mNetworkMonitor.removeNetworkMonitor(mNetworkCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化VideoView
	 */
	private void setupVideoView(View view) {
		mVideoView = (QDVideoView) view.findViewById(R.id.video_play_view);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnMediaPlayListener(onMediaPlayListener);
	}


	/**
	 * 初始化控制器
	 */
	private void setupController(View view) {

		videoControllerView = (VideoControllerView) view.findViewById(R.id.video_controller_layout);
		videoControllerView.setOnPlayerHandler(mPlayerHandler);

		VideoFullScreenTitleLayout videoFullScreenTitleLayout = videoControllerView.getVideoTitleView();
		videoFullScreenTitleLayout.setMenuLeftIcon(R.drawable.icon_note);
		videoFullScreenTitleLayout.setMenuRightIcon(R.drawable.icon_share);
		videoControllerView.setBottomMenuTitle(R.string.play_anthology_title);
		// 关闭进度条拖拽
		videoControllerView.setSeekBarDrag(false);

		// The playlist menu toggles the dialog and does nothing until setPlayChapterList has
		// created it.
		videoControllerView.setLandscapeBottomMenuListener(new LandscapeBottomControllerView.OnBottomMenuListener() {

			@Override
			public void onMenuHandle(View v) {
				if (mPlayerListDialog != null) {
					if (!mPlayerListDialog.isShowing()) {
						videoControllerView.hide();
						mPlayerListDialog.show();
					} else {
						mPlayerListDialog.dismiss();
					}
				}
			}
		});
		videoControllerView.setOnLookScreenListener(onLookScreenListener);
	}

	private VideoMediaController.OnPlayerHandler mPlayerHandler = new VideoMediaController.OnPlayerHandler() {

		@Override
		public boolean onProxyPlay() {
			if (isPlaying()) {
				mVideoView.pause();
			} else {
				mCourseDetailActivity.startPlayer();
			}
			return true;

		}
	};

	/**
	 * 当前是否锁屏
	 */
	private boolean isLookScreen = false;

	private OnLookScreenListener onLookScreenListener = new OnLookScreenListener() {
		@Override
		public void lockScreen() {
			isLookScreen = true;
			mCourseDetailActivity.screenOrientationHelper.postOnStop();
		}
		@Override
		public void noLockScreen() {
			isLookScreen = false;
			mCourseDetailActivity.screenOrientationHelper.postOnStart();
		}
		@Override
		public void playFor() {

		}
	};

	/**
	 * Does nothing while a task is already scheduled, so repeated calls never run two counters;
	 * otherwise both counters are reset and a task runs every 1000 ms from a zero delay.
	 */
	public void startTrackingTimer() {
		if (timerTask == null) {
			timeCount = 0;
			sessionTimeCount = 0;
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// The task runs on the Timer's own thread; catching here keeps one failing
					// tick from ending the Timer thread for later ticks.
					try {
						if (!isPausePlay) {
							timeCount++;
							Log.d("timeCount", "run: timeCount ==== " + timeCount);
							// Example: after 30 unpaused ticks with the app in the foreground, 30
							// is reported, sessionTimeCount grows by 30 and timeCount returns to
							// 0. If the app is in the background at tick 30, nothing is reported
							// and counting goes on until the next multiple of 30, so 60 would be
							// reported at once.
							if (timeCount % 30 == 0 && AppMonitor.get().isAppForeground()) {
								mCourseDetailActivity.updateCourseTracking(timeCount);
								sessionTimeCount += timeCount;
								timeCount = 0;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			};
			if (mTimer == null) {
				mTimer = new Timer();
			}
			mTimer.schedule(timerTask, 0, 1000);
			System.out.println("dev--开启----timer");
		}
	}

	public int getSessionTimeCount(){
		return sessionTimeCount + timeCount;
	}
	/**
	 * Cancels only the task and keeps mTimer, so startTrackingTimer can schedule a new task on the
	 * same Timer.
	 */
	public void stopTimerTask() {
		try {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("dev--关闭----timer");
	}

	private void stopTrackingTimer() {

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Runs while buffering: if buffering does not end within 10.5 seconds, the activity resets
	 * playback; onTick does nothing.
	 */
	private void downTimer() {

		mCountDownTimer = new CountDownTimer(10500, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				mCourseDetailActivity.resetPlay();
			}
		};
		mCountDownTimer.start();
	}
	/**
	 * Cancels without clearing the field, so calling it again or before any countdown exists does
	 * no harm.
	 */
	private void cancelTime() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	OnMediaPlayListener onMediaPlayListener = new OnMediaPlayListener() {

		@Override
		public void pausePlay(Bitmap bitmap) {
			// Sets isPausePlay, which also halts the tracking count, and shows a network-error
			// hint when offline or a paused hint otherwise.
			if (isBackActivity) {

				return;
			}
			mCourseDetailActivity.cancelDownTimer();

			isPausePlay = true;
			if (!NetWorkUtil.isNetworkConnected(getActivity())) {
				setPausePlay("网络异常,请检查网络后重新播放");
				return;
			}

			setPausePlay("已暂停");

		}

		@Override
		public void startPlay() {
			// Clearing the flag resumes the tracking count; the activity is told playback started
			// and its handler gets message 1000 after one second.
			isPausePlay = false;
			mCourseDetailActivity.setStartPlay();
			mCourseDetailActivity.mHandler.sendEmptyMessageDelayed(1000, 1000);
		}
	};

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Skipped after release sets mIsQuit. Otherwise the unreported seconds are sent before
		// finishing with the duration, and timeCount is reset so they are not counted twice.
		if (!mIsQuit) {
			mIsCompletion = true;
			mCourseDetailActivity.mHandler.removeCallbacksAndMessages(null);
			mPlayFinishChapter = getCurrentPlayChapter();
			// 停止播放记录
			mCourseDetailActivity.updateCourseTracking(timeCount);
			mCourseDetailActivity.commintPlayFinishCourse(getDuration());
			timeCount = 0;
		}
	}
	public ChapterBean getPlayFinishChapter() {
		return mPlayFinishChapter;
	}
	public void setPlayFinishChapter(ChapterBean mPlayFinishChapter) {
		this.mPlayFinishChapter = mPlayFinishChapter;
	}
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		System.out.println("dev---onError--what:" + what);
		// For code -10000 with no network, an alert appears whose confirm button posts message
		// 1000 after five seconds; with a network, playback is reset at once. Other codes show a
		// toast with the title and both codes.
		if (what == -10000) {
			mCourseDetailActivity.mHandler.removeCallbacksAndMessages(null);
			if (!NetWorkUtil.isNetworkConnected(getContext())) {
				String titleStr = "网络异常加载失败，请检查网络重新播放";
				DialogUtil.createAlertDialogPositive(getContext(), titleStr, "确定~", new CustomDialog.OnClickListener() {

					@Override
					public void onClick(CustomDialog dialog) {
						mCourseDetailActivity.mHandler.sendEmptyMessageDelayed(1000, 5000);
					}
				});

			} else {
				mCourseDetailActivity.resetPlay();
			}

		} else {
			ToastUtil.showCustomToast(getContext(), getContext().getString(
					R.string.video_play_fail, getMediaName(), what, extra));
		}
		// Returning true marks every error as handled by this listener.
		return true;
	}
	public void setOnChapterSelectListener(OnChapterSelectListener onChapterSelectListener) {
		this.onChapterSelectListener = onChapterSelectListener;

	}

	public void setOnMenuListener(VideoFullScreenTitleLayout.OnMenuListener onMenuListener) {
		videoControllerView.getVideoTitleView().setOnMenuListener(onMenuListener);
	}
	public void setPausePlay(String playHint) {
		// Acts only while isPausePlay is set: it hides the bottom controls and the buffer overlay,
		// saves progress, and shows the activity's center view, with the tip text shown for a
		// non-null hint and hidden for null.
		if (isPausePlay) {
			videoControllerView.hideBottomControllder();
			mCourseDetailActivity.updateProgress(getCurrentPlayChapter());
			mPlayerBufferLayout.hide();
			mCourseDetailActivity.mPlayerCenterView.setVisibility(View.VISIBLE);
			if (playHint != null) {
				mCourseDetailActivity.mCenterPlayTips.setVisibility(View.VISIBLE);
				mCourseDetailActivity.mCenterPlayTips.setText(playHint);
			}else{
				mCourseDetailActivity.mCenterPlayTips.setVisibility(View.GONE);
			}
			mCourseDetailActivity.mHandler.sendEmptyMessage(1000);
			mCourseDetailActivity.mHandler.removeCallbacksAndMessages(null);

		}

	}

	public VideoControllerView getVideoControllerView() {
		return videoControllerView;
	}

	/**
	 * In landscape the back press rotates to portrait and is consumed; in portrait false lets the
	 * caller handle it.
	 */
	public boolean onBackPressed() {
		if (DeviceUtil.isHorizontalScreen(getContext())) {
			DeviceUtil.switchToPortrait(getActivity());
			return true;
		}
		return false;
	}

	public void setCurrentPlayChapter(ChapterBean currentPlayChapter) {
		this.mCurrentPlayChapter = currentPlayChapter;
	}

	/**
	 * The old playback is stopped and released before the new path is set, so one video plays at a
	 * time; mOriginType should be set first because it is used to build the URL.
	 */
	public void setPlayVideo(ChapterBean currentPlayChapter) {
		mCurrentPlayChapter = currentPlayChapter;
		mVideoView.stopPlayback();
		mVideoView.release(true);

		mVideoView.setRender(2);

		String playUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, mOriginType);
		mVideoView.setVideoPath(playUrl);
		int progress = 0;
		// 当前的播放进度
		if(PlayerBreakPointHelper.getInstance().bpInfo.isInit && PlayerBreakPointHelper.getInstance().bpInfo.chapterLocation !=-1){
			progress = PlayerBreakPointHelper.getInstance().bpInfo.chapterLocation;
		}else{
			progress = currentPlayChapter.progress;
		}
		if (progress == -1) {
			progress = 0;
		}
		// Example: a stored 95 becomes 95000 before seekTo, while -1 has already become 0; a
		// chapter whose lesson status is "completed" or "passed" always restarts from 0.
		progress = progress * 1000;
		if (currentPlayChapter != null) {
			String lessonStatus = currentPlayChapter.getLessonStatus();
			if ("completed".equals(lessonStatus) || "passed".equals(lessonStatus)) {
				progress = 0;
			}
		}
		seekTo(progress);
		videoControllerView.setVideoTitle(mCurrentPlayChapter.getItemTitle());

		mPlayerBufferLayout.show();
		refreshPlayListStatus();
	}

	/**
	 * Like setPlayVideo but resumes from getPlayerPosition scaled by 1000, without the breakpoint,
	 * -1 or completed-status checks.
	 */
	public void setPlayVideoReset(ChapterBean currentPlayChapter) {
		this.mCurrentPlayChapter = currentPlayChapter;
		mVideoView.stopPlayback();
		mVideoView.release(true);
		mVideoView.setRender(2);
		String playUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, mOriginType);
		mVideoView.setVideoPath(playUrl);
		int progress = currentPlayChapter.getPlayerPosition() * 1000;
		seekTo(progress);
		videoControllerView.setVideoTitle(this.mCurrentPlayChapter.getItemTitle());
		mPlayerBufferLayout.show();
		refreshPlayListStatus();
	}
	public void seekTo(int progress) {
		mVideoView.seekTo(progress);
	}
	public List<ChapterBean> getPlayChapterList() {
		return this.mPlayChapterList;
	}

	/**
	 * 将播放列表过滤你，只要可以播放的视频
	 */
	public void setPlayChapterList(List<ChapterBean> chapterBeans) {
		if (isFragmentDestroy(this)) {
			return;
		}
		// The list is filled only while empty, so once filled later calls are ignored; chapters
		// with an empty item URL are dropped, so a list of three with one empty URL keeps two.
		if (mPlayChapterList.isEmpty()) {
			if (chapterBeans != null && chapterBeans.size() > 0) {
				for (ChapterBean chapterBean : chapterBeans) {
					// 过滤,只播放可以播放的
					if (!TextUtils.isEmpty(chapterBean.getItemUrl())) {
						mPlayChapterList.add(chapterBean);
					}
				}

			}
			if (mPlayerListDialog == null) {
				// The dialog is created once and shares this list instance, and its selections are
				// forwarded to the listener set through setOnChapterSelectListener.
				mPlayerListDialog = new PlayerListDialog(getContext(), mPlayChapterList);
				mPlayerListDialog.setOnChapterSelectListener(new OnChapterSelectListener() {
					@Override
					public void onSelectChapter(ChapterBean chapterBean, int position) {
						if (onChapterSelectListener != null) {
							onChapterSelectListener.onSelectChapter(chapterBean, position);
						}
					}
				});
			}
		}

	}
	public final void setOriginType(String originType) {
		this.mOriginType = originType;
	}

	/**
	 * 获取视频的name
	 */
	private String getMediaName() {
		// Returns an empty title when no chapter is set, as after release, so the error toast
		// still formats.
		return mCurrentPlayChapter == null ? "" : mCurrentPlayChapter.getItemTitle();
	}

	public void startPlay() {
		// Clearing the flag makes onPause save progress again for the new playback.
		mIsCompletion = false;
		mVideoView.start();
	}

	/**
	 * Builds the mobile-network dialog once and reuses it on later calls.
	 */
	private void ensureDialog() {
		if (mNoWifiTipsDialog == null) {
			mNoWifiTipsDialog = new CustomDialog(getContext());
			mNoWifiTipsDialog.setCanceledOnTouchOutside(false);
			mNoWifiTipsDialog.setTitle(R.string.network_tips_title);
			mNoWifiTipsDialog.setContent(R.string.video_play_no_wifi_msg);
			mNoWifiTipsDialog.setButtonLeftText(R.string.not_text);
		}
	}

	private void showNoWifiTipsDialog(final Runnable callback) {
		ensureDialog();
		// The right button is set on every show so it runs the latest callback; a null callback
		// only closes the prompt.
		mNoWifiTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
			@Override
			public void onClick(CustomDialog dialog) {
				if (callback != null) {
					callback.run();
				}
			}
		});
		mNoWifiTipsDialog.show();
	}
	public void pause() {
		mVideoView.pause();
	}

	public int getCurrentPosition() {
		return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
	}
	public int getDuration() {
		return mVideoView != null ? mVideoView.getDuration() : 0;
	}

	public ChapterBean getCurrentPlayChapter() {
		return mCurrentPlayChapter;
	}

	/**
	 * 提醒当前使用移动网络播放
	 */
	private void remindMobileNetwork() {
		if (mVideoView == null || mCurrentPlayChapter == null) {
			return;
		}
		// Prompts only when getWifi3gValue() is false, the video is playing, and the chapter is
		// not fully downloaded; it pauses first and resumes only if the user confirms.
		if (!mAppSetting.getWifi3gValue() && mVideoView.isPlaying() && !mCurrentPlayChapter.isDownloadFinish()) {
			mVideoView.pause();
			showNoWifiTipsDialog(new Runnable() {
				@Override
				public void run() {
					mVideoView.start();
				}
			});
		}
	}

	/**
	 * 释放播放器
	 */
	public void release() {
		// Reports unsent seconds, then sets mIsQuit so the completion from stopping is ignored;
		// clearing the chapter makes the network and error paths treat playback as idle.
		mCourseDetailActivity.updateCourseTracking(timeCount);
		mIsQuit = true;
		stopPlay();
		mCurrentPlayChapter = null;
	}

	/**
	 * 停止播放
     */
	private void stopPlay() {
		mVideoView.stopPlayback();
		mVideoView.release(true);
		// Ends the profiling begun in onLoadView.
		IjkMediaPlayer.native_profileEnd();
	}

	/**
	 * 刷新播放列表状态
	 */
	private void refreshPlayListStatus() {
		// Marks the current chapter in the playlist dialog, if setPlayChapterList has created one.
		if (mPlayerListDialog != null) {
			mPlayerListDialog.setCurrentPlayChapterId(mCurrentPlayChapter.getId());
		}
	}

	private final INetworkChange mNetworkCallback = new DefaultNetworkChange() {
		@Override
		public void onMobile() {
			super.onMobile();
			remindMobileNetwork();
		}

		@Override
		public void onNone() {
			super.onNone();
			// 没有网络的情况下暂停播放
			if (mCurrentPlayChapter != null && !mCurrentPlayChapter.isDownloadFinish()) {
				mVideoView.pause();
			}
		}
	};

	public boolean isLookScreen() {
		return isLookScreen;
	}

	public QDVideoView getVideoView() {
		return mVideoView;
	}

}
