/*
 * A FrameLayout for the exam page that plays one video through a QDVideoView driven by a
 * VideoControllerView. initView loads the ijk native libraries, inflates the layout, sets this
 * view as the completion, error and info listener, and joins player and controller. setPlayVideo
 * stops and releases any earlier player before setting a new path. The controller's play handler
 * and the center button both toggle between pause and startPlay, and the center button is shown on
 * pause or completion and hidden on start. When error -10000 comes with no network, one dialog is
 * shown and a Handler polls connectivity every second until it reloads playUrl; other errors show
 * a toast.
 */
package com.evberio.clm.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.player.widget.media.OnMediaPlayListener;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.player.widget.media.VideoMediaController;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.view.LandscapeBottomControllerView;
import com.evberio.clm.ui.video.view.VideoControllerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 答题页，视频播放
 */
public class ExamVideoView extends FrameLayout implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    /**
     * Follows the play listener: true after pausePlay, false after startPlay, and true before
     * anything has played.
     */
    private boolean isPausePlay = true;
    /**
     * Saved so resetPlay can reload the same address after the network returns; only a non-empty
     * url reaches this field.
     */
    private String playUrl;
    private QDVideoView mVideoView;
    private VideoControllerView videoControllerView;
    /*播放器控制的点击事件*/
    private VideoMediaController.OnPlayerHandler mPlayerHandler =
            new VideoMediaController.OnPlayerHandler() {
                // Takes over the controller's play action and toggles on the player's current
                // state, the same rule the center button uses; it returns true on every path.
                @Override
                public boolean onProxyPlay() {
                    java.lang.System.out.println("hbh---VideoMediaController.OnPlayerHandler");
                    if(isPlaying()){
                        pause();
                    }else {
                        startPlay();
                    }
                    return true;
                }
            };

    /**
     * QDVideoView reports pause and start here, which keeps the center play button visible only
     * while playback is paused.
     */
    OnMediaPlayListener onMediaPlayListener = new OnMediaPlayListener() {
        @Override
        public void pausePlay(Bitmap bitmap) {
            java.lang.System.out.println("hbh--videoView-pause");
            isPausePlay = true;
            showPlayBtn();
        }

        @Override
        public void startPlay() {
            isPausePlay = false;
            java.lang.System.out.println("hbh--videoView-start");
            hidePlayBtn();
        }
    };

    public ExamVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ExamVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ExamVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Shared by all four constructors. Native libraries are loaded and profiling begun before
     * inflating, and release() ends that profile. Both setup steps must finish before the last
     * line, which joins the mVideoView found in setupVideoView to the controller found in
     * setupController.
     */
    private void initView(){
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        inflate(getContext(), R.layout.view_video_layout, this);
        setupVideoView();
        setupController();
        mVideoView.setMediaController(videoControllerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Registers this view for completion, error and info events, so player callbacks land in
     * onCompletion, onError and onInfo below.
     */
    private void setupVideoView(){
        mVideoView = (QDVideoView) findViewById(R.id.video_play_view);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnMediaPlayListener(onMediaPlayListener);
    }

    /**
     * Must run before any play state change, because it sets playerCenterInfo, which showPlayBtn
     * and hidePlayBtn use without a null check.
     */
    private void setupController(){
        videoControllerView = (VideoControllerView) findViewById(R.id.video_controller_layout);
        videoControllerView.setOnPlayerHandler(mPlayerHandler);
        videoControllerView.getVideoTitleView();
        FrameLayout frameLayout = (FrameLayout) videoControllerView.findViewById(R.id
                .bottom_controller);
        View allLayout = frameLayout.findViewById(R.id.portrait_controller);
        // The portrait controller may be absent from the bottom layout, so hiding the full-screen
        // switch happens only when it is found.
        if(allLayout !=null){
            //实际上在布局中也可以隐藏
            allLayout.findViewById(R.id.switch_screen).setVisibility(GONE);// 去掉全屏按钮
        }
        videoControllerView.setSeekBarDrag(true);
        videoControllerView.setLandscapeBottomMenuListener
                (new LandscapeBottomControllerView.OnBottomMenuListener() {
                    @Override
                    public void onMenuHandle(View v) {
                        //TODO 以后可以加显示选择速率的Ppw
                    }
                });

        // Center overlay whose button plays or pauses; its visibility is driven by
        // onMediaPlayListener and onCompletion.
        playerCenterInfo = (LinearLayout) findViewById(R.id.player_center_info);
        ImageButton player_center_button = (ImageButton) playerCenterInfo.findViewById(R.id
                .player_center_button);
        player_center_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                java.lang.System.out.println("hbh---click-button");
                if (isPlaying()) {
                    pause();
                } else {
                    startPlay();
                }
            }
        });
    }

    /**
     * 显示中间的Button
     */
    @SuppressWarnings("ConstantConditions")
    private void showPlayBtn() {
        playerCenterInfo.setVisibility(VISIBLE);
    }

    private void hidePlayBtn() {
        playerCenterInfo.setVisibility(GONE);
    }

    private LinearLayout playerCenterInfo;
    //----------对外的一些功能实现------------
    public void stopPlayback() {
        if (mVideoView != null){
            mVideoView.stopPlayback();
        }
    }

    public void pause() {
        if(mVideoView!=null){
            mVideoView.pause();
        }
    }

    /**
     * Stops and releases the player, then drops every pending Handler message so the one-second
     * network polling stops; it also ends the profiling begun in initView.
     */
    @SuppressWarnings("unused")
    public void release() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        IjkMediaPlayer.native_profileEnd();
    }

    //---------------播放器相关的实现---------------

    /** 设置播放地址 */
    public void setPlayVideo(String playUrl){
        // A null or empty url returns before touching the player, so playUrl and the current video
        // stay as they were.
        if(TextUtils.isEmpty(playUrl)){
            return;
        }
        this.playUrl = playUrl;
        // The earlier player is stopped and fully released before the new path is set, so a reload
        // from resetPlay starts from a fresh player.
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.setRender(2);
        mVideoView.setVideoPath(playUrl);
    }


    /** 播放视频开始 */
    public void startPlay(){
        // Clears the network flag so a later outage can show its dialog again and start a new
        // retry loop.
        isNetworkError = false;
        mVideoView.start();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**播放视频结束*/
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        java.lang.System.out.println("hbh--video-onCompletion");
        //显示开始重播按钮
        if (mVideoView != null){
            // Rewinds to the start so pressing the center button again replays from the beginning.
            mVideoView.seekTo(0);
        }
        showPlayBtn();
    }

    /**
     * Set once an outage has shown its dialog; repeated -10000 errors during the same outage then
     * add no dialog and no extra retry loop, until startPlay clears it.
     */
    private boolean isNetworkError = false;
    /**播放视频出错*/
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        java.lang.System.out.println("hbh---onError--what:"+what+"  extra:"+extra);
        // Only code -10000 takes the network branch; any other code shows a toast built from what
        // and extra.
        if(what == -10000){
            //网络异常等，加载失败，需要重新播放最新视频，但是需要开启循环过程
            //网络断开时会有很多次onError，所以提示只弹一次
            if(!NetWorkUtil.isNetworkConnected(getContext()) && !isNetworkError){
                isNetworkError = true;
                String hintMessage = "网络异常加载失败，请检查网络重新播放";
                DialogUtil.createAlertDialogPositive(getContext(), hintMessage, "确定~",
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                //开始循环等待，直到网络可用重新设定播放
                handler.sendEmptyMessage(ResetPlayCode);
            }
        }else {
            ToastUtil.showCustomToast(getContext(),
                    getContext().getString(R.string.video_play_fail,"错误",what,extra));
        }
        // Returns true on every path, so the error is reported to the player as handled.
        return true;
    }

    //等待网络恢复后重新加载的过程
    private static final int ResetPlayCode = 111;
    /**
     * Built with the looper of the thread that creates this view. A ResetPlayCode message reloads
     * once if the network is connected, otherwise it reposts itself after 1000 ms, so with no
     * network it keeps polling each second until it reloads or release() clears the queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ResetPlayCode:
                    if(NetWorkUtil.isNetworkConnected(getContext())){
                        //重新加载该视频
                        resetPlay();
                    }else {
                        //继续等待
                        handler.sendEmptyMessageDelayed(ResetPlayCode,1000);
                    }
                    break;
            }
        }
    };

    /**
     * Only sets the saved path again through setPlayVideo; it makes no start call of its own.
     */
    private void resetPlay(){
        java.lang.System.out.println("hbh--resetPlay");
        setPlayVideo(playUrl);
    }

    /**播放信息过程*/
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        java.lang.System.out.println("hbh---onInfo:"+what + "extra:"+extra);
        // Buffering and rendering events are only logged, and returning false leaves them
        // unhandled here.
        switch (what) {
            //开始加载显示等待动画
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 一般为701
                java.lang.System.out.println("hbh---onInfo--MEDIA_INFO_BUFFERING_START");
                break;
            //停止等待加载动画
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 一般为702
                java.lang.System.out.println("hbh---onInfo--MEDIA_INFO_BUFFERING_END");
                break;
            //开始渲染
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
            // Audio and video rendering start share one branch and print the same line.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                java.lang.System.out.println("hbh---onInfo--MEDIA_INFO_AUDIO_RENDERING_START");
                break;

        }
        return false;
    }
}
