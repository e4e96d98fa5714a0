/*
 * Hosts a course video player for CourseDetailActivity: it builds an Ijk-backed video view and
 * controller, loads a chapter's play URL, and passes player events (buffering, first render,
 * errors, completion) back to the activity. A one-second Timer counts watched seconds while
 * playback is not paused, and reports them to the activity every getTimeInterval() seconds;
 * completion and release report the remainder. Network callbacks pause a chapter that is not fully
 * downloaded when the network drops, or on mobile data when the setting forbids it. onAttach must
 * run before anything else, because almost every path uses the cast activity, and onLoadView must
 * come before any call that touches the view or controller.
 */
package com.evberio.clm.supervise.zCopy;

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
import com.evberio.clm.supervise.util.ChangeCurrentChapterListener;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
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

/**
 * Registers itself as the completion, error and info listener of the video view in setupVideoView,
 * so those callbacks land in the methods below.
 */
public class VideoPlayFragment extends BaseFragment implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    /**
     * 视频播放控件
     */
    private QDVideoView mVideoView;

    /**
     * 缓冲加载界面
     */
    private PlayerBufferLayout mPlayerBufferLayout;
    /**
     * 播放器控制器
     */
    private VideoControllerView videoControllerView;
    /**
     * 用户观看课程计时器
     */
    private Timer mTimer;
    /**
     * Seconds counted since the last tracking report. The Timer thread increments it, and it
     * returns to zero after each periodic report and on completion; setTimeCount can overwrite it
     * from outside.
     */
    private int timeCount = 0;
    /**
     * Running sum of reported intervals: each periodic report adds the count it just sent, and
     * onCompletion resets it to zero.
     */
    public int totalTime = 0;
    /**
     * 用户是否退出了当前界面
     */
    private boolean mIsQuit;
    /**
     * 当前播放的章节
     */
    public ChapterBean mCurrentPlayChapter;
    /**
     * 已经播放完的单元
     */
    private ChapterBean mPlayFinishChapter;

    /**
     * Set by onCompletion and cleared by startPlay; while true, onPause skips the progress update.
     */
    private boolean mIsCompletion;

    /**
     * 章节选择列表
     */
    private final List<ChapterBean> mPlayChapterList = new ArrayList<>();
    /**
     * Created once by setPlayChapterList over mPlayChapterList; the landscape bottom menu toggles
     * it, and refreshPlayListStatus marks the playing chapter in it.
     */
    private PlayerListDialog mPlayerListDialog;

    /**
     * Built lazily by ensureDialog and reused for every mobile-network prompt.
     */
    private CustomDialog mNoWifiTipsDialog;

    private ChangeCurrentChapterListener chapterListener;

    /**
     * Passed with the chapter to CourseHelper.getPlayUrl when setPlayVideo builds the path to
     * play.
     */
    private String mOriginType;


    /**
     * 是否暂停播放
     */
    public boolean isPausePlay;

    /**
     * While true, the pause callback in onMediaPlayListener does nothing, so no pause hint or
     * progress update happens.
     */
    public boolean isBackActivity;

    /**
     * Started when buffering begins; if it runs out before buffering ends or rendering starts, the
     * activity's resetPlay is called.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Mirrors the controller's lock state for callers of isLookScreen().
     */
    private boolean isLookScreen = false;

    /**
     * Assigned in onAttach by a cast, which throws ClassCastException if the host is any other
     * activity type.
     */
    private CourseDetailActivity mCourseDetailActivity;

    //章节选择回调
    private OnChapterSelectListener onChapterSelectListener;

    private AppSetting mAppSetting;
    /**
     * Taken from the app controller when the fragment is constructed; the callback below is added
     * in onLoadView and removed in onDestroy.
     */
    private NetworkMonitor mNetworkMonitor = AppControllerImpl.getInstance()
            .getNetworkMonitor();
    private final INetworkChange mNetworkCallback = new DefaultNetworkChange() {
        @Override
        public void onMobile() {
            super.onMobile();
            // May pause playback and ask before continuing on mobile data; see remindMobileNetwork
            // for the conditions.
            remindMobileNetwork();
        }

        @Override
        public void onNone() {
            super.onNone();
            // Only a chapter that is not fully downloaded is paused when the network is lost;
            // downloaded chapters keep playing.
            if (mCurrentPlayChapter != null && !mCurrentPlayChapter.isDownloadFinish()) {
                mVideoView.pause();
            }

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCourseDetailActivity = (CourseDetailActivity) activity;
    }

    private VideoMediaController.OnPlayerHandler mPlayerHandler = new VideoMediaController.OnPlayerHandler() {
        @Override
        public boolean onProxyPlay() {
            // Either pauses a playing video or leaves starting to the activity, and in both cases
            // returns true.
            if (isPlaying()) {
                mVideoView.pause();
            } else {
                mCourseDetailActivity.startPlayer();
            }
            return true;
        }
    };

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

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        /**
         * 加载native库
         */
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in stopPlay.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        View view = View.inflate(getContext(), R.layout.video_play_fragment, null);
        mPlayerBufferLayout = (PlayerBufferLayout) view.findViewById(R.id.player_buffer);

        // The view and controller are found first so the controller can be attached. The network
        // callback is registered only after mAppSetting is loaded, because onMobile reads it.
        setupVideoView(view);
        setupController(view);
        mVideoView.setMediaController(videoControllerView);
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
        // Progress is saved only for an unfinished chapter; after completion the activity has
        // already received the finish commit with the duration.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        if (!isCompletion()) {
            mCourseDetailActivity.updateProgress(mCurrentPlayChapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the buffering countdown and the tracking timer, so neither calls into the
        // activity after destroy, and unregisters the network callback.
        videoControllerView.close();
        mVideoView.onDestroy();
        cancelTime();
        stopTrackingTimer();
        mNetworkMonitor.removeNetworkMonitor(mNetworkCallback);
    }

    /**
     * 初始化播放器
     **/
    private void setupVideoView(View view) {
        mVideoView = (QDVideoView) view.findViewById(R.id.video_play_view);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);

        mVideoView.setOnMediaPlayListener(onMediaPlayListener);
    }

    /**
     * 初始化播放控制器
     **/
    private void setupController(View view) {

        videoControllerView = (VideoControllerView) view
                .findViewById(R.id.video_controller_layout);
        videoControllerView.setOnPlayerHandler(mPlayerHandler);

        VideoFullScreenTitleLayout videoFullScreenTitleLayout = videoControllerView
                .getVideoTitleView();
        videoFullScreenTitleLayout.setMenuLeftIcon(R.drawable.icon_note);
        videoFullScreenTitleLayout.setMenuRightIcon(R.drawable.icon_share);

        videoControllerView.setBottomMenuTitle(R.string.play_anthology_title);
        videoControllerView.setSeekBarDrag(false);

        videoControllerView.setLandscapeBottomMenuListener(new LandscapeBottomControllerView.OnBottomMenuListener() {
            @Override
            public void onMenuHandle(View v) {
                // Does nothing until setPlayChapterList has created the dialog; otherwise it
                // toggles the dialog and hides the controller before showing it.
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

    /**
     * 开始计时
     */
    private void startTrackingTimer() {
        // The null check makes repeated start callbacks share one timer. The task runs at once and
        // then every 1000 ms, so each run counts one second.
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Ticks are skipped while paused, so paused time is not counted.
                    if (!isPausePlay){
                        timeCount++;
                        Log.d("hbh--timeCount", "run: timeCount ==== "+timeCount);
                        // Example: with an interval of 30, the 30th counted tick reports 30, adds
                        // it to totalTime and restarts the count. If the app is in the background
                        // at that tick, no report is made and counting continues until the next
                        // foreground multiple, such as 60.
                        if (timeCount % mCourseDetailActivity.getTimeInterval() == 0 && AppMonitor.get().isAppForeground()) {
                            mCourseDetailActivity.updateCourseTracking(timeCount);
                            totalTime += timeCount;
                            timeCount = 0;
                        }
                    }
                }
            };
            mTimer.schedule(timerTask, 0, 1000);
        }
    }

    public int getTimeCount(){
        return timeCount;
    }
    public void setTimeCount(int timeCount){
        this.timeCount = timeCount;
    }

    /**
     * 停止计时
     */
    private void stopTrackingTimer() {
        // mTimer is not cleared here, so after this call the null check in startTrackingTimer sees
        // the cancelled timer and schedules nothing.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    private void downTimer() {
        // Runs about ten and a half seconds; onTick is empty, so only onFinish has an effect.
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

    private void cancelTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public ChapterBean getPlayFinishChapter() {
        return mPlayFinishChapter;
    }

    public void setPlayFinishChapter(ChapterBean mPlayFinishChapter) {
        this.mPlayFinishChapter = mPlayFinishChapter;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only this error code gets network-aware handling. Pending activity handler messages are
        // dropped first. With no connection, an alert is shown whose confirm button posts handler
        // message 1000 after five seconds; with a connection, the activity resets playback.
        if (what == -10000) {
            mCourseDetailActivity.mHandler.removeCallbacksAndMessages(null);
            if (!NetWorkUtil.isNetworkConnected(getContext())) {
                String hintMessage = "网络异常加载失败，请检查网络重新播放";
                DialogUtil.createAlertDialogPositive(getContext(), hintMessage,
                        "确定~", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                mCourseDetailActivity.mHandler.sendEmptyMessageDelayed(1000,
                                        5000);
                            }
                        });
            } else {
                mCourseDetailActivity.resetPlay();
            }
        } else {
            // Any other code shows a toast built from the chapter title, or an empty string when
            // none is set, plus both error values.
            ToastUtil.showCustomToast(getContext(), getContext().getString(R.string.video_play_fail,
                    getMediaName(), what, extra));
        }
        // Reports the error as handled for every code.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering start arms the reset countdown and shows the loading layer; buffering
                // end or first rendering cancels it.
                downTimer();
                mPlayerBufferLayout.show();
                System.out.println("hbh---IMediaPlayer.MEDIA_INFO_BUFFERING_START");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                cancelTime();
                mPlayerBufferLayout.hide();
                System.out.println("hbh---IMediaPlayer.MEDIA_INFO_BUFFERING_END");
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // On the first rendering of an automatically started play, the activity pauses its
                // play time once and the flag is cleared, so later rendering events skip this
                // step.
                if (mCourseDetailActivity.isInstanceAutomaticPlay) {
                    mCourseDetailActivity.setVideoPlayTimePause();
                    mCourseDetailActivity.isInstanceAutomaticPlay = false;
                }
                mPlayerBufferLayout.hide();
                cancelTime();
                System.out.println("hbh---MEDIA_INFO_AUDIO_RENDERING_START");
                break;
            default:
                break;
        }
        // Returns false for every event, including the ones handled above.
        return false;
    }


    public void setOnChapterSelectListener(final OnChapterSelectListener onChapterSelectListener) {
        this.onChapterSelectListener = onChapterSelectListener;
    }

    public void setOnMenuListener(VideoFullScreenTitleLayout.OnMenuListener onMenuListener) {
        videoControllerView.getVideoTitleView().setOnMenuListener(onMenuListener);
    }

    /**
     * 获取缓冲界面，主要是给外面提供的
     */
    public PlayerBufferLayout getPlayerBufferLayout() {
        return mPlayerBufferLayout;
    }

    public void setPausePlay(String playHint) {
        // Acts only when isPausePlay is already true, as the pause callback sets it. It saves
        // progress, shows the activity's center play view, and shows the given hint or hides the
        // hint view when the hint is null.
        if (isPausePlay) {
            videoControllerView.hideBottomControllder();
            mCourseDetailActivity.updateProgress(getCurrentPlayChapter());
            mPlayerBufferLayout.hide();
            mCourseDetailActivity.mPlayerCenterView.setVisibility(View.VISIBLE);
            if (playHint != null) {
                mCourseDetailActivity.mCenterPlayTips.setVisibility(View.VISIBLE);
                mCourseDetailActivity.mCenterPlayTips.setText(playHint);
            } else {
                mCourseDetailActivity.mCenterPlayTips.setVisibility(View.GONE);
            }
            mCourseDetailActivity.mHandler.sendEmptyMessage(1000);
            mCourseDetailActivity.mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取播放控制层
     */
    public VideoControllerView getVideoControllerView() {
        return videoControllerView;
    }

    /**
     * 回退键处理器，横屏时切回竖屏
     */
    public boolean onBackPressed() {
        boolean backPressed = false;
        // Consumes the back press only in landscape, switching to portrait; in portrait it returns
        // false so the caller handles it.
        if (DeviceUtil.isHorizontalScreen(getContext())) {
            DeviceUtil.switchToPortrait(getActivity());
            backPressed = true;
        }

        return backPressed;
    }

    public void setCurrentPlayChapter(ChapterBean currentPlayChapter) {
        mCurrentPlayChapter = currentPlayChapter;
    }

    /**
     * 向播放器中添加新的视频
     *
     * @param currentPlayChapter
     */
    public void setPlayVideo(ChapterBean currentPlayChapter) {
        // The field is assigned first because refreshPlayListStatus and the title read it. Any
        // current player is stopped and released before the new path is set.
        mCurrentPlayChapter = currentPlayChapter;
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.setRender(2);
        String proxyUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, mOriginType);
        mVideoView.setVideoPath(proxyUrl);
        // The saved position is in seconds and seekTo takes milliseconds; for example, 90 becomes
        // 90000.
        int position = currentPlayChapter.getPlayerPosition() * 1000;
        seekTo(position);
        videoControllerView.setVideoTitle(mCurrentPlayChapter.getItemTitle());
        mPlayerBufferLayout.show();
        refreshPlayListStatus();
        if (chapterListener != null) {
            chapterListener.changeCurrentChapter(currentPlayChapter, mVideoView, this);
        }
    }

    public void setChangeChapterListener(ChangeCurrentChapterListener listener) {
        chapterListener = listener;
    }

    public void setTimerStart() {
        // Only the flag read by the tracking timer and the pause callbacks changes; the timer
        // keeps ticking.
        isPausePlay = false;
    }

    public void setTimerPause() {
        isPausePlay = true;
    }

    public void seekTo(int position) {
        mVideoView.seekTo(position);
    }

    /**
     * 获取播放列表
     */
    public List<ChapterBean> getPlayChapterList() {
        return mPlayChapterList;
    }

    /**
     * 设置播放列表
     */

    public void setPlayChapterList(List<ChapterBean> chapterList) {
        // Fills the list only once, while it is empty and the fragment is alive; later calls are
        // ignored. Chapters with an empty item URL are skipped, so three chapters of which one has
        // no URL leave two in the list.
        if (!isFragmentDestroy(this) && mPlayChapterList.isEmpty()) {
            if (chapterList != null && chapterList.size() > 0) {
                for (ChapterBean chapter : chapterList) {
                    if (!TextUtils.isEmpty(chapter.getItemUrl())) {
                        mPlayChapterList.add(chapter);
                    }
                }
            }
            if (mPlayerListDialog == null) {
                // The dialog shares this list instance. Picks are forwarded to the listener field
                // at the time of the pick, so a listener set after this still receives them.
                mPlayerListDialog = new PlayerListDialog(getContext(), mPlayChapterList);
                mPlayerListDialog.setOnChapterSelectListener(new OnChapterSelectListener() {
                    @Override
                    public void onSelectChapter(ChapterBean chapter, int from) {
                        if (onChapterSelectListener != null) {
                            onChapterSelectListener.onSelectChapter(chapter, from);
                        }
                    }
                });
            }
        }
    }


    public final void setOriginType(String type) {
        this.mOriginType = type;
    }

    private String getMediaName() {
        // Gives the toast in onError a title even when no chapter is set.
        if (mCurrentPlayChapter == null) {
            return "";
        } else {
            return mCurrentPlayChapter.getItemTitle();
        }
    }


    /**
     * 开始播放
     */
    public void startPlay() {

        // Clearing the completion flag lets onPause save progress again for the restarted chapter.
        mIsCompletion = false;
        mVideoView.start();

    }

    private void ensureDialog() {
        // Only the fixed parts are set once here; the right button is attached on each show.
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
        // The right button is rebound on every show, so it runs the latest callback; no listener
        // is set here for the left button.
        mNoWifiTipsDialog
                .setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {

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
        // Both getters return 0 before the view exists.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    public ChapterBean getCurrentPlayChapter() {
        return mCurrentPlayChapter;
    }

    /**
     * 播放过程中3G网络提醒，（单元下载完成不提醒）
     */
    private void remindMobileNetwork() {
        // Prompts only when the setting disallows mobile playback, the video is playing and the
        // chapter is not fully downloaded. It pauses first, and confirming the dialog resumes the
        // same video.
        if (mVideoView != null && mCurrentPlayChapter != null) {
            boolean allowed3gPlay = mAppSetting.getWifi3gValue();
            if (!allowed3gPlay && mVideoView.isPlaying() && !mCurrentPlayChapter.isDownloadFinish()) {
                mVideoView.pause();
                showNoWifiTipsDialog(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.start();
                    }
                });
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Ignored after release has set mIsQuit. Otherwise it records the finished chapter,
        // reports the leftover seconds, commits the finish with the duration, and then zeroes both
        // counters so the next chapter starts from zero.
        if (!mIsQuit) {
            mIsCompletion = true;
            mCourseDetailActivity.mHandler.removeCallbacksAndMessages(null);
            mPlayFinishChapter = getCurrentPlayChapter();
            mCourseDetailActivity.updateCourseTracking(timeCount);
            mCourseDetailActivity.commintPlayFinishCourse(getDuration());
            timeCount = 0;
            totalTime = 0;

        }
    }

    public void release() {
        // Leftover seconds are reported before stopping, and mIsQuit then makes any later
        // completion callback do nothing.
        mCourseDetailActivity.updateCourseTracking(timeCount);
        mIsQuit = true;
        stopPlay();
        mCurrentPlayChapter = null;
    }

    private void stopPlay() {
        mVideoView.stopPlayback();
        mVideoView.release(true);
        // Ends the native profiling begun in onLoadView.
        IjkMediaPlayer.native_profileEnd();
    }

    private void refreshPlayListStatus() {
        if (mPlayerListDialog != null) {
            // Expects mCurrentPlayChapter to be set, as setPlayVideo does just before calling
            // this.
            mPlayerListDialog.setCurrentPlayChapterId(mCurrentPlayChapter.getId());
        }
    }

    public boolean isLookScreen() {
        return isLookScreen;
    }

    public QDVideoView getVideoView() {
        return mVideoView;
    }

    OnMediaPlayListener onMediaPlayListener = new OnMediaPlayListener() {

        @Override
        public void pausePlay(Bitmap bitmap) {
            // Cancels the activity's countdown and marks playback paused. setPausePlay then
            // chooses a network-error hint when offline and a paused hint otherwise.
            if (!isBackActivity) {
                mCourseDetailActivity.cancelDownTimer();
                isPausePlay = true;
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    setPausePlay("网络异常,请检查网络后重新播放");
                } else {
                    setPausePlay("已暂停");
                }
            }
        }

        @Override
        public void startPlay() {
            // Each start clears the pause flag, makes sure the tracking timer exists, tells the
            // activity, and posts handler message 1000 one second later.
            isPausePlay = false;
            startTrackingTimer();
            mCourseDetailActivity.setStartPlay();
            mCourseDetailActivity.mHandler.sendEmptyMessageDelayed(1000, 1000);
        }

    };
}
