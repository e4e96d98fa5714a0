/*
 * Base FrameLayout for a video controller overlay that drives a MediaPlayerControl and leaves
 * drawing to subclasses through the on-prefixed hooks. Showing posts a self-repeating SHOW message
 * that refreshes progress, time and play state about once a second, plus a FADE_OUT message that
 * hides the overlay after a timeout; both run on a main-looper handler. Touches go to a
 * VideoGestureHelper whose callbacks this class implements: single tap toggles visibility, and
 * double tap or the play button pauses or resumes unless an OnPlayerHandler takes over. Being
 * locked while in landscape blocks show, hide, the play button and gestures.
 */
package com.evberio.clm.player.widget.media;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * Description :controlller抽象类
 */
public abstract class VideoMediaController extends FrameLayout implements IMediaController, OnVideoGestureListener {


    // fade out 逐渐消失
    private static final int FADE_OUT = 1;
    /**
     * Refresh message; it re-posts itself while showing and not dragging.
     */
    private static final int SHOW = 2;
    /**
     * Seek bar scale: progress 500 means the middle of the duration.
     */
    protected static final int PROGRESS_MAX_VALUE = 1000;
    protected static final int DEFAULT_TIMEOUT = 5000;
    protected MediaController.MediaPlayerControl mPlayer;
    private OnPlayerHandler mOnPlayerHandler;
    private boolean mIsLockScreen;  //是否锁定了
    private boolean mIsLandscape;//横竖的
    /**
     * Bound to the main looper so hide and the UI hooks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FADE_OUT:  //消失
                    hide();
                    break;

                case SHOW:
                    updatePausePlay();
                    int pos = setProgress(); //设置一个进度条的通用
                    if (!mDragging && mShowing) {
                        Message message = obtainMessage(SHOW);
                        // Aligns the next refresh to the next whole second of playback: at pos
                        // 12340 the delay is 660 ms; pos 0 gives 1000.
                        sendMessageDelayed(message, 1000 - pos % 1000);
                    }
                    break;
            }
        }
    };
    private int mDefaultTimeout = DEFAULT_TIMEOUT; // 视屏消失的时间 5000 毫秒
    private boolean mDragging;
    protected final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() { // seek 的进图
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the overlay up while the thumb is held. mDragging makes
            // setProgress return early, so refreshes do not move the thumb.
            show(3600000);
            mDragging = true;
            mHandler.removeMessages(SHOW);
        }
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user drags are previewed; programmatic progress updates arrive with fromuser
            // false.
            if (mPlayer == null || !fromuser) {
                return;
            }
            // Example: progress 250 with duration 200000 ms gives 50000 and text 00:50.
            int newPostion = (int) progressToPosition(progress);
            onDragProgress(newPostion, stringForTime(newPostion));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (mPlayer != null) {
                mDragging = false;
                // Seeks once on release, not on every change; show restarts refreshing and the
                // fade timer.
                mPlayer.seekTo((int) progressToPosition(bar.getProgress()));
                show(mDefaultTimeout);
            }
        }
    };
    protected final View.OnClickListener mPlayPauseListener = new View.OnClickListener() { // 播放/暂停按钮
        @Override
        public void onClick(View v) {
            if (mIsLandscape && mIsLockScreen) { //横屏锁屏时不响应
                return;
            }
            // A true return means the handler took over playback, so the controller hides and
            // stops refreshing instead of toggling.
            if (mOnPlayerHandler != null && mOnPlayerHandler.onProxyPlay()) {
                hideBottomControllder();
                mHandler.removeMessages(SHOW);
                onHide();
                updatePausePlay();
            } else {
                doPauseResume();
            }
        }
    };

    private boolean mShowing;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mVideoGestureHelper is initialized at its declaration, which runs after super() and
        // before this line, so it is not null here.
        mVideoGestureHelper.setOnGestureListener(this);
    }

    public void setOnPlayerHandler(OnPlayerHandler playerHandler) {
        this.mOnPlayerHandler = playerHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The lock hook runs on every touch while locked, in either orientation.
        if (isLockScreen()) { // 锁屏使用的
            onLockScreen();
        }
        return noSupportGesture() ? super.onTouchEvent(event) : mVideoGestureHelper.onTouchEvent(event);
    }
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return noSupportGesture() ? super.onTrackballEvent(event) : mVideoGestureHelper.onTouchEvent(event);
    }

    private boolean noSupportGesture() {
        // && binds tighter than ||: gestures are off without a player, or when locked in
        // landscape.
        return mPlayer == null || mIsLockScreen && isLandscape();//横屏
    }
    @Override
    public void hide() {
        if (isLandscapeLockScreen()) { //横屏锁屏了
            return;
        }
        if (mShowing) {
            try {
                mHandler.removeMessages(SHOW);
                onHide();
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            // Set here as well as in onHide, so a subclass onHide that skips super still ends up
            // hidden.
            mShowing = false;
        }
    }
    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setAnchorView(View view) {

    }
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
    }
    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) { //更新 视屏播放的进度条
        // Attaching a player shows the overlay at once, with the default timeout.
        mPlayer = player;
        show();
    }
    @Override
    public void show(int timeout) {
        if (isLandscapeLockScreen()) {
            return;
        }
        // onShow runs only on the hidden-to-shown transition; later calls just refresh and restart
        // the timer.
        if (!mShowing) {
            setProgress(); //进度条
            onShow();//视屏的显示
        }
        mHandler.sendEmptyMessage(SHOW);
        // Clearing the pending fade restarts the countdown from this call: two show(5000) calls 2
        // s apart hide 5 s after the second.
        mHandler.removeMessages(FADE_OUT);
        Message msg = mHandler.obtainMessage(FADE_OUT); //timeout 毫秒后隐藏
        mHandler.sendMessageDelayed(msg, timeout);

    }
    @Override
    public void show() {
        show(mDefaultTimeout); //默认超时后隐藏
    }

    @Override
    public void showOnce(View view) {

    }
    final StringBuilder mFormatBuilder = new StringBuilder();
    final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    /**
     * Example: 3725000 ms gives 1:02:05; 65000 ms gives 01:05. The shared builder is cleared
     * before each format.
     */
    protected String stringForTime(int timeMs) { //seek 进度条的文字
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) { //有小时的情况
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    /**
     * No-op hook, called when an OnPlayerHandler takes over playback.
     */
    public void hideBottomControllder() {
    }
//视屏播放的通用
    private int setProgress() {
        // Returns 0 here, so a pending refresh reschedules after a full 1000 ms.
        if (mPlayer == null || mDragging) {
            return 0;
        }

        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration(); // 获取的是视屏的具体时间 毫秒
        if (duration > 0) {  //为0 就不继续运行了
            // Computed as long because position times 1000 overflows int past about 35 minutes.
            // Example: 90000 of 360000 gives 250.
            long pos = (long) PROGRESS_MAX_VALUE * position / duration;
            onPlayProgressChanged((int) pos);// pos 是 根据进度条长度 的进度0~1000范围之内的
        }
        int percent = mPlayer.getBufferPercentage();
        // Scales the 0 to 100 buffer percentage to the 0 to 1000 range.
        onBufferPercentage(percent * 10);

        // Time text is updated even when the duration is not positive.
        onUpdateTime(stringForTime(duration), stringForTime(position));
        return position;
    }
    private void updatePausePlay() { //更新 播放或者暂停
        if (mPlayer == null) {
            return;
        }
        onUpdatePausePlay();  //外开始可以控制 ui显示
    }
    //视屏控制锁定还是解锁
    public boolean isLockScreen() { //判断是否锁屏
        return mIsLockScreen;
    }
    /**
     * Locking stops refreshing and calls onLockScreenHide; unlocking shows with the default
     * timeout.
     */
    public void switchLockScreenStatus() { //切换锁屏状态
        if (!mIsLockScreen) {
            mIsLockScreen = true;
            mHandler.removeMessages(SHOW);
            onLockScreenHide();//外开始可以控制显示，视屏，固定工具栏的隐藏
        } else {
            mIsLockScreen = false;
            show();
        }
    }
    public boolean isLandscape() {
        return mIsLandscape;
    }
    public void setLandscape(boolean isLandscape) {
        this.mIsLandscape = isLandscape;
    }
    private long progressToPosition(int progress) { //进度条的值换算成播放位置，从0到视屏的totaltime
        long duration = mPlayer.getDuration(); // 这个是获取视屏具体播放的时间，毫秒
        // progress is widened to long by the long duration, so the product cannot overflow int.
        return progress * duration / PROGRESS_MAX_VALUE;
    }
    protected int positionToProgress(long position) { //已播放到
        long duration = mPlayer.getDuration();
        // Callers must ensure the duration is above zero; long division by zero throws
        // ArithmeticException.
        long pos = PROGRESS_MAX_VALUE * position / duration;
        return (int) pos;
    }
    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        // Shows to refresh the UI and restart the fade timer after toggling.
        show();
        onUpdatePausePlay();
    }
    //外开始可以控制显示，视屏，固定工具栏的隐藏
    abstract protected void onUpdatePausePlay();
    abstract protected void onUpdateTime(String totalTime, String currentTime);
    /**
     * Clearing mShowing makes the next show call onShow again.
     */
    protected void onLockScreenHide() { //锁屏时隐藏
        mShowing = false;
    }
    protected void onHide() { //视屏的隐藏管控
        mShowing = false;
    }
    protected void onShow() { //是否显示
        mShowing = true;
    }
    protected void onPlayProgressChanged(int progress) { //播放进度回调  0~1000根据进度条程度而言的
    }
    protected void onDragProgress(int newPosition, String time) {

    }
    protected void onBufferPercentage(int percent) {
    }
    @Override
    public void onStartGesture() {
    }
    @Override
    public void onEndGesture() { //当停止手势的拖动
        // Only gesture ends that follow an onSlide restart the refresh loop that dragging paused.
        if (mDragging) {
            mDragging = false;
            mHandler.sendEmptyMessage(SHOW);
        }
    }
    @Override
    public void onSingleTapUp() { //单击切换显示和隐藏
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }
    @Override
    public void onDoubleTap(MotionEvent event) { //双击就是播放或者暂停
        if (mOnPlayerHandler != null && mOnPlayerHandler.onProxyPlay()) {
            hideBottomControllder();
            // Removes every pending message, including FADE_OUT, whereas the play button removes
            // only SHOW.
            mHandler.removeCallbacksAndMessages(null);
            updatePausePlay();
        } else {
            doPauseResume(); //都不是就是播放或者暂停
        }
    }

    @Override
    public void onSlide(float percent, float distanceX) {
        // Only marks dragging, which freezes progress refreshes; subclasses override it to seek.
        mDragging = true;
    }
    @Override
    public void onRightSlide(float percent) {
    }
    @Override
    public void onLeftSlide(float percent) {
    }
    protected void onScreenPortrait(){ //竖屏模式

    }
    protected void onScreenLandscape(){//横屏模式

    }
    protected void onLockScreen(){ //锁屏时触摸屏幕

    }

    private VideoGestureHelper mVideoGestureHelper = new VideoGestureHelper(this);


    @Override
    protected void onConfigurationChanged(Configuration newConfig) { //横竖屏切换
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                setLandscape(true);
                onScreenLandscape();
                break;
            case Configuration.ORIENTATION_PORTRAIT //竖屏
            : setLandscape(false);
                onScreenPortrait();
                break;
        }
        // Marks the overlay hidden without calling onHide, so the next show runs onShow again for
        // the new orientation.
        mShowing = false;
        updatePausePlay();
    }
    private boolean isLandscapeLockScreen() {
        return mIsLandscape && mIsLockScreen;
    }
    public interface OnPlayerHandler {

        /**
         * Return true to take over the play or pause action from the controller.
         */
        boolean onProxyPlay();
    }
}
