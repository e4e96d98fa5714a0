/*
 * Drives a video player's on-screen controls on top of the VideoMediaController base class. It
 * copies each playback update (play/pause icon, times, progress, buffer) into both a portrait and
 * a landscape bottom bar, so whichever bar is shown next is already current. Show and hide
 * callbacks from the base class start slide animations, and their end listeners set the final
 * visibility. Orientation callbacks swap the bars, the full-screen window flag and the system
 * bars. Swipe gestures adjust volume, brightness or a pending seek that is applied when the
 * gesture ends, and a lock overlay hides itself through a Handler message five seconds after each
 * showing.
 */
package com.evberio.clm.ui.video.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.player.widget.media.OnLookScreenListener;
import com.evberio.clm.player.widget.media.VideoMediaController;

public class VideoControllerView extends VideoMediaController implements View.OnClickListener {

    /**
     * The container is moved by the controller in and out animations, while the portrait and
     * landscape bars below are shown or hidden one by one, depending on orientation.
     */
    private View mBottomControllerView;
    public PortraitBottomControllerView mPortraitBottomControllerView;
    public LandscapeBottomControllerView mLandscapeBottomControllerView;
    private VideoFullScreenTitleLayout mVideoTitleView;
    private AudioControlLayout mAudioControlView;
    private ScreenLightLayout mScreenLightView;
    private TextView mGestureProgress;

    private Animation mControllerOutAnimation;
    private Animation mControllerInAnimation;
    private Animation mTitleInAnimation;
    private Animation mTitleOutAnimation;
    /**
     * 移动的位置
     */
    private int mCurrentPosition;
    /**
     * 视频是否可以拖动
     */
    private boolean isCanDrag;
    /**
     * Screen Lock
     */
    private ImageView mLockScreen;
    /**
     * 锁定页面
     */
    private FrameLayout mLockScreenView;

    /**
     * Message code posted by showLockScreen; handling it hides the lock overlay.
     */
    private static final int LOOK_SCREEN = 1;
    private OnLookScreenListener onLookScreenListener;

    /**
     * Built with the no-argument constructor, so messages are delivered on the Looper of the
     * thread that creates the view, normally the UI thread, which is why handleMessage may touch
     * views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOOK_SCREEN:
                    mLockScreenView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the four slide animations; each end listener fixes the final visibility, so an
     * outgoing view stays drawn until its slide finishes and an incoming one is marked visible
     * again when it lands.
     */
    private void initAnimation() {
        mControllerOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_controller_out_anim);
        mControllerOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomControllerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mControllerInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_controller_in_anim);
        mControllerInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomControllerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mTitleInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_title_in_anim);
        mTitleInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Orientation can change while the title slides in, so it is only kept visible if
                // the screen is still landscape at the end.
                if (isLandscape()) {
                    mVideoTitleView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mTitleOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_title_out_anim);
        mTitleOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mVideoTitleView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The flag gates gesture seeking in setSpeed and is also handed to both bars so their seek
     * bars follow the same rule.
     */
    public void setSeekBarDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
        mPortraitBottomControllerView.setSeekBarDrag(isCanDrag);
        mLandscapeBottomControllerView.setSeekBarDrag(isCanDrag);
    }

    @Override
    protected void onUpdatePausePlay() {
        // Both bars get the same icon, based on mPlayer, which is set through setMediaPlayer.
        if (mPlayer.isPlaying()) {
            mPortraitBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_pause_bg);
            mLandscapeBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_pause_bg);
        } else {
            mPortraitBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_play_bg);
            mLandscapeBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_play_bg);
        }
    }

    @Override
    protected void onUpdateTime(String end, String current) {
        // The listener is notified on every time refresh, before the labels change.
        if (onLookScreenListener != null) {
            onLookScreenListener.playFor();
        }
        mPortraitBottomControllerView.setEndTime(end);
        mPortraitBottomControllerView.setCurrentTime(current);

        mLandscapeBottomControllerView.setEndTime(end);
        mLandscapeBottomControllerView.setCurrentTime(current);
    }


    @Override
    protected void onDragProgress(int newPosition, String text) {
        super.onDragProgress(newPosition, text);
        mPortraitBottomControllerView.setCurrentTime(text);

        mLandscapeBottomControllerView.setCurrentTime(text);
    }

    @Override
    protected void onPlayProgressChanged(int progress) {
        super.onPlayProgressChanged(progress);
        mPortraitBottomControllerView.setProgress(progress);

        mLandscapeBottomControllerView.setProgress(progress);
    }

    @Override
    protected void onBufferPercentage(int percent) {
        super.onBufferPercentage(percent);
        mPortraitBottomControllerView.setSecondaryProgress(percent);

        mLandscapeBottomControllerView.setSecondaryProgress(percent);
    }


    @Override
    protected void onLockScreenHide() {
        super.onLockScreenHide();

        // In landscape the title slides out but the lock overlay is made visible, so the lock
        // button stays reachable while the other controls hide.
        if (isLandscape()) {
            mVideoTitleView.startAnimation(mTitleOutAnimation);
            mLockScreenView.setVisibility(View.VISIBLE);
        }
        mBottomControllerView.startAnimation(mControllerOutAnimation);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // In landscape the title and landscape bar are forced visible first, so the out animation
        // plays from a visible state; the system bars are then hidden again for full screen.
        if (isLandscape()) {
            mLockScreenView.setVisibility(View.VISIBLE);
            mVideoTitleView.setVisibility(View.VISIBLE);
            mLandscapeBottomControllerView.setVisibility(View.VISIBLE);
            mVideoTitleView.startAnimation(mTitleOutAnimation);
            mLockScreenView.setVisibility(View.GONE);
            setSystemUiVisibility(false);
        }
        mBottomControllerView.startAnimation(mControllerOutAnimation);

    }

    @Override
    protected void onShow() {
        super.onShow();
        // Views are made visible before the in animations start; in portrait only the portrait bar
        // needs showing.
        if (isLandscape()) {
            mLockScreenView.setVisibility(View.VISIBLE);
            mVideoTitleView.setVisibility(View.VISIBLE);
            mLandscapeBottomControllerView.setVisibility(View.VISIBLE);
            mVideoTitleView.startAnimation(mTitleInAnimation);
        } else {
            mPortraitBottomControllerView.setVisibility(View.VISIBLE);
        }
        mBottomControllerView.startAnimation(mControllerInAnimation);

    }

    @Override
    public void hideBottomControllder() {
        // Stops any running slide animation, then hides the container and both bars at once,
        // without animating.
        super.hideBottomControllder();
        mBottomControllerView.clearAnimation();
        mBottomControllerView.setVisibility(View.GONE);
        mPortraitBottomControllerView.setVisibility(View.GONE);
        mLandscapeBottomControllerView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are found by id only here, after inflation, so any method that touches them must
        // run after this.
        mGestureProgress = ((TextView) findViewById(R.id.gesture_progress));
        mAudioControlView = ((AudioControlLayout) findViewById(R.id.audio_control));
        mScreenLightView = ((ScreenLightLayout) findViewById(R.id.screen_light_control));

        mVideoTitleView = ((VideoFullScreenTitleLayout) findViewById(R.id.full_video_title));
        mBottomControllerView = findViewById(R.id.bottom_controller);
        mLandscapeBottomControllerView = ((LandscapeBottomControllerView) findViewById(R.id.landscape_controller));
        mPortraitBottomControllerView = ((PortraitBottomControllerView) findViewById(R.id.portrait_controller));

        mLockScreen = (ImageView) findViewById(R.id.lock_screen);
        mLockScreenView = ((FrameLayout) findViewById(R.id.fl_look_screen));

        mLandscapeBottomControllerView.setOnSeekBarChangeListener(mSeekListener);
        mPortraitBottomControllerView.setOnSeekBarChangeListener(mSeekListener);

        mLandscapeBottomControllerView.setPlayPauseListener(mPlayPauseListener);
        mPortraitBottomControllerView.setPlayPauseListener(mPlayPauseListener);


        mLockScreenView.setOnClickListener(this);
        // The view must be inflated with an Activity context or this cast fails; the window is
        // used to toggle FLAG_FULLSCREEN on orientation change.
        mWindow = ((Activity) getContext()).getWindow();

        // Runs last, so the animations exist before any show or hide callback needs them.
        initAnimation();

    }


    @Override
    public void onRightSlide(float percent) {
        // The slide fraction is passed straight to the volume layout.
        mAudioControlView.showAudioControl();
        mAudioControlView.setVolume(percent);
    }

    @Override
    public void onLeftSlide(float percent) {
        super.onLeftSlide(percent);
        mScreenLightView.showScreenControl();
        mScreenLightView.setScreenLight(percent);
    }

    @Override
    public void onEndGesture() {
        super.onEndGesture();
        mAudioControlView.hideAudiControl();
        mScreenLightView.hideScreenControl();
        // setSpeed makes the gesture label visible only when dragging is allowed, so a seek
        // happens only after a drag preview, using the last clamped mCurrentPosition.
        if (mGestureProgress.getVisibility() == View.VISIBLE) {
            mPlayer.seekTo(mCurrentPosition);
        }
        mGestureProgress.setVisibility(GONE);
    }

    @Override
    public void onSlide(float slidePosition, float currentPosition) {
        super.onSlide(slidePosition, currentPosition);
        setSpeed(slidePosition);
    }

    /**
     * Turns a horizontal slide into a seek preview without seeking. The slide fraction is scaled
     * by the full duration (milliseconds) and added to the current position, then clamped to
     * 0..duration-5. For a 60000 ms video at 10000 ms, percent 0.25 gives 25000, while percent 0.9
     * gives 64000, which is clamped to 59995. A negative percent moves backward.
     */
    private void setSpeed(float percent) {
        if (isCanDrag) {
            mGestureProgress.setVisibility(View.VISIBLE);
            int duration = mPlayer.getDuration();
            mCurrentPosition = (int) (mPlayer.getCurrentPosition() + duration * percent);
            if (mCurrentPosition < 0) {
                mCurrentPosition = 0;
            } else if (mCurrentPosition > duration - 5) {
                mCurrentPosition = duration - 5;
            }
            // Both bars and the gesture label show the preview; the label reads current/total.
            String text = stringForTime(mCurrentPosition);
            mPortraitBottomControllerView.setCurrentTime(text);
            mLandscapeBottomControllerView.setCurrentTime(text);
            int progress = positionToProgress(mCurrentPosition);
            mPortraitBottomControllerView.setProgress(progress);
            mLandscapeBottomControllerView.setProgress(progress);
            mGestureProgress.setText(String.format("%s/%s", text, stringForTime(mPlayer.getDuration())));
        }
    }


    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        super.setMediaPlayer(player);
        // Both bars get the same maximum, so progress values from onPlayProgressChanged and
        // setSpeed mean the same on either bar.
        mLandscapeBottomControllerView.setMax(1000);
        mPortraitBottomControllerView.setMax(1000);
    }

    @Override
    protected void onScreenPortrait() {
        super.onScreenPortrait();
        mLandscapeBottomControllerView.setVisibility(View.GONE);
        mVideoTitleView.setVisibility(View.GONE);
        mLockScreenView.setVisibility(View.GONE);
        // Leaving full screen clears the status bar flag and restores the system bars, after the
        // landscape-only title, bar and lock overlay are hidden.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSystemUiVisibility(true);

    }

    @Override
    protected void onScreenLandscape() {
        super.onScreenLandscape();
        // 横屏
        mPortraitBottomControllerView.setVisibility(View.GONE);
        mVideoTitleView.setVisibility(View.GONE);
        // setFlags with the same value and mask turns full screen on without changing other window
        // flags.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setSystemUiVisibility(false);

    }

    /**
     * Shows or hides the system bars (immersive mode when hidden).
     */
    private void setSystemUiVisibility(boolean isVisibility) {
        int uiVisibility;
        if (!isVisibility) {
            // Each newer API level adds a flag: 14 hides navigation, 16 also lays out as if it
            // were hidden, and 19 adds sticky immersive so the bars hide again after a swipe
            // reveals them. Below 14 nothing is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                uiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        uiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
            } else {
                uiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                uiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
            else
                uiVisibility = View.STATUS_BAR_VISIBLE;
        }
        // Calls View's int overload; this boolean method only builds the flags.
        setSystemUiVisibility(uiVisibility);
    }

    private Window mWindow;


    /**
     * When locked, the title and bottom container are hidden; otherwise both are made visible.
     */
    private void maybeShowControllerView() {
        int show = View.VISIBLE;
        if (isLockScreen()) {
            show = View.GONE;
        }
        mVideoTitleView.setVisibility(show);
        mBottomControllerView.setVisibility(show);
    }

    public void setVideoTitle(String title) {
        mVideoTitleView.setVideoTitle(title);
    }

    public void setBottomMenuTitle(int stringId) {
        mLandscapeBottomControllerView.setMenuTitle(stringId);
    }

    public void setLandscapeBottomMenuListener(LandscapeBottomControllerView.OnBottomMenuListener onBottomMenuListener) {
        mLandscapeBottomControllerView.setBottomMenuListener(onBottomMenuListener);
    }

    public VideoFullScreenTitleLayout getVideoTitleView() {
        return mVideoTitleView;
    }

    @Override
    public void onClick(View v) {
        // switchLockScreenStatus flips the lock state, and the icon and listener calls that follow
        // use the new state.
        switch (v.getId()) {
            case R.id.fl_look_screen:
                switchLockScreenStatus();
                mLockScreen.setImageResource(isLockScreen() ? R.drawable.icon_screen_lock : R.drawable.icon_screen_unlock);
                if (isLockScreen()) {
                    maybeShowControllerView();
                    if (onLookScreenListener != null) {
                        onLookScreenListener.lockScreen();
                    }
                } else {
                    if (onLookScreenListener != null) {
                        onLookScreenListener.noLockScreen();
                    }
                }
                // Called in both states, so each tap restarts the overlay's five-second auto-hide.
                showLockScreen();
                break;
        }
    }

    @Override
    protected void onLockScreen() {
        super.onLockScreen();
        // Toggles the overlay; showing it also restarts the auto-hide timer.
        if (mLockScreenView.getVisibility() == View.VISIBLE) {
            hideLockScreen();
        } else {
            showLockScreen();
        }

    }

    protected void hideLockScreen() {
        // Cancels a pending auto-hide so it cannot fire after an explicit hide.
        mHandler.removeCallbacksAndMessages(null);
        mLockScreenView.setVisibility(View.GONE);
    }


    protected void showLockScreen() {
        // Clearing first means repeated calls restart the 5 s countdown instead of stacking
        // messages.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(LOOK_SCREEN, 5 * 1000);
        mLockScreenView.setVisibility(View.VISIBLE);
    }

    public void setOnLookScreenListener(OnLookScreenListener onLookScreenListener) {
        this.onLookScreenListener = onLookScreenListener;
    }

    public void close() {
        // Drops pending messages so the overlay is not touched after close.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
