/*
 * Two state fields drive the view. mCurrentState follows what the player has really reached, while
 * mTargetState records what the caller last asked for, so a start or pause issued during
 * preparation is honoured by mPreparedListener. The render view is created lazily on the first
 * open, and its surface callbacks attach or detach whichever player is current, so the player and
 * the surface may become ready in either order. Playback queries and commands check
 * isInPlaybackState first and otherwise return a neutral value or remember the request.
 */
package com.evberio.clm.player.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's video view over the ijkplayer IMediaPlayer: it owns one player per opened source,
 * shows it on a render view (1 = SurfaceView, 2 = TextureView, chosen with setRender) and
 * serves as the MediaPlayerControl of its media controller. setVideoPath opens and prepares the
 * source; start / seekTo given before the player is prepared are kept and applied once it is.
 * Completion, error and info events go to the listeners set on this view; start and pause are
 * also reported to the OnMediaPlayListener (pause with the current frame when the render view
 * can give one).
 */
public class QDVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Player states as tracked here; the player accepts control only outside ERROR, IDLE and
     * PREPARING (see isInPlaybackState).
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private int mCurrentState = STATE_IDLE;
    /**
     * The state the caller wants. Set by start and pause, and by the stopping, completion and
     * failure paths; onPrepared reads it.
     */
    private int mTargetState = STATE_IDLE;
    private IMediaPlayer mMediaPlayer;
    /**
     * Position in milliseconds to seek to once prepared; 0 means none, and every new path resets
     * it.
     */
    private int mSeekWhenPrepared;
    /**
     * Last percentage from the player's buffering callback, reset to 0 for each new player.
     */
    private int mCurrentBufferPercentage;

    /**
     * TextureView by default, which also lets pause hand over the current frame.
     */
    private int mRender = RENDER_TEXTURE_VIEW;
    private View mRenderView;
    /**
     * mSurfaceHolder is set by the SurfaceView callbacks and mSurface by the TextureView ones;
     * bindSurface uses whichever is present.
     */
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;

    private IMediaController mMediaController;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private OnMediaPlayListener mOnMediaPlayListener;

    public QDVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public QDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public QDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * Starts idle; no render view or player exists until setRender or the first setVideoPath.
     */
    private void initVideoView() {
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    // ------------------------------- render -------------------------------

    /**
     * 设置渲染方式：1 SurfaceView，2 TextureView
     */
    public void setRender(int render) {
        // Any value other than 1 falls back to the texture view; for example, setRender(0) gives
        // RENDER_TEXTURE_VIEW.
        mRender = render == RENDER_SURFACE_VIEW ? RENDER_SURFACE_VIEW : RENDER_TEXTURE_VIEW;
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        // The old surfaces go with the old view; the new view's callbacks supply fresh ones once
        // it is attached.
        mSurfaceHolder = null;
        releaseSurface();
        if (mRender == RENDER_SURFACE_VIEW) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The holder is kept so that a player opened later can bind to it in
                    // bindSurface.
                    mSurfaceHolder = holder;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The player is detached from the holder as it goes away, so it has no display
                    // until a new surface is created.
                    mSurfaceHolder = null;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(null);
                    }
                }
            });
            mRenderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    // Releases a Surface left from an earlier texture, so only one Surface is held
                    // at a time.
                    releaseSurface();
                    mSurface = new Surface(surfaceTexture);
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(mSurface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(null);
                    }
                    releaseSurface();
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
            mRenderView = textureView;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 places the video beneath any other child views of this layout.
        addView(mRenderView, 0, lp);
    }

    private void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * A SurfaceView holder takes priority. With neither ready, the player has no output until a
     * surface callback supplies one.
     */
    private void bindSurface(IMediaPlayer mp) {
        if (mSurfaceHolder != null) {
            mp.setDisplay(mSurfaceHolder);
        } else if (mSurface != null) {
            mp.setSurface(mSurface);
        }
    }

    // ------------------------------- source -------------------------------

    /**
     * 设置播放地址并开始准备
     */
    public void setVideoPath(String path) {
        // A null path leaves mUri null, and openVideo then returns without opening anything.
        mUri = path == null ? null : Uri.parse(path);
        // A new source starts from the beginning, so any pending seek is dropped.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        if (mRenderView == null) {
            // Creates the render view on the first open, using the render type chosen so far.
            setRender(mRender);
        }
        // The previous player goes, but a start already asked for is kept.
        release(false);
        try {
            IjkMediaPlayer player = new IjkMediaPlayer();
            mMediaPlayer = player;
            player.setOnPreparedListener(mPreparedListener);
            player.setOnCompletionListener(mCompletionListener);
            player.setOnErrorListener(mErrorListener);
            player.setOnInfoListener(mInfoListener);
            player.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mCurrentBufferPercentage = 0;
            player.setDataSource(mUri.toString());
            // Binding before prepareAsync means that, when a surface already exists, frames go to
            // it from the start.
            bindSurface(player);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            // Set after prepareAsync returns; onPrepared later moves the state to STATE_PREPARED.
            mCurrentState = STATE_PREPARING;
            // The state is PREPARING here, so the controller is attached but disabled until
            // onPrepared enables it.
            attachMediaController();
        } catch (RuntimeException e) {
            // Both states become error, which drops a pending start, and the failure is reported
            // through the same listener as player errors.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 重新打开当前地址(例如通话结束后恢复)
     */
    public void resume() {
        // Reopens mUri with a new player. release(false) inside openVideo keeps the target state,
        // so playback restarts only if start had been requested.
        openVideo();
    }

    /**
     * 停止播放并释放播放器
     */
    public void stopPlayback() {
        // Unlike release, this calls stop first and always clears the target state.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * 释放播放器
     *
     * @param clearTargetState 是否同时清除"准备好后开始播放"的请求
     */
    public void release(boolean clearTargetState) {
        // Does nothing when no player exists, leaving both states unchanged.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * 页面销毁时调用：释放播放器和渲染视图
     */
    public void onDestroy() {
        // The target state is cleared too, so nothing restarts after destruction.
        release(true);
        if (mMediaController != null) {
            mMediaController.hide();
        }
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        mSurfaceHolder = null;
        releaseSurface();
    }

    // ------------------------------- listeners -------------------------------

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnMediaPlayListener(OnMediaPlayListener listener) {
        mOnMediaPlayListener = listener;
    }

    public void setMediaController(IMediaController controller) {
        // The old controller is hidden before it is replaced.
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            // The controller is enabled only once the player can be controlled.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            // The stored seek runs before start. It takes effect immediately because the state is
            // already PREPARED, and seekTo then clears mSeekWhenPrepared.
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // A start requested during preparation is carried out here.
            if (mTargetState == STATE_PLAYING) {
                start();
            } else if (mMediaController != null && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                // Paused at a position: keep the controls up so the user sees where.
                mMediaController.show(0);
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target becomes completed as well, so a later resume reopens the source without
            // playing it automatically.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // Not handled: the player goes on to report completion.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    // ------------------------------- control -------------------------------

    private boolean isInPlaybackState() {
        // True once the player exists and has left preparation: PREPARED, PLAYING, PAUSED or
        // PLAYBACK_COMPLETED.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mOnMediaPlayListener != null) {
                mOnMediaPlayListener.startPlay();
            }
        }
        // Recorded even when the player is not ready, so onPrepared can start it later.
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // A prepared but idle player is not paused and the listener is not told, yet the target
        // still becomes PAUSED, which cancels a pending start.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mOnMediaPlayListener != null) {
                mOnMediaPlayListener.pausePlay(getCurrentFrame());
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * 当前画面(TextureView 才能取到，取不到时为 null)
     */
    private Bitmap getCurrentFrame() {
        // A SurfaceView cannot be read back, so only an available TextureView yields a frame.
        if (mRenderView instanceof TextureView && ((TextureView) mRenderView).isAvailable()) {
            return ((TextureView) mRenderView).getBitmap();
        }
        return null;
    }

    @Override
    public int getDuration() {
        // Returns -1 while no controllable player exists.
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            // IMediaPlayer reports a long in milliseconds; the cast to int holds for positions up
            // to about 24.8 days.
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // When the player is controllable, the seek is immediate and any stored seek is dropped.
        // Otherwise the latest value is kept: seekTo(5000) before preparation makes onPrepared
        // seek to 5000 ms.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Stays 0 until the first buffering update of the current player.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // All three capabilities are reported as true whatever the source.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 when no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event reaches a view that does not take the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            // Each down event toggles the controller, but only while the player is controllable.
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return false;
    }
}
