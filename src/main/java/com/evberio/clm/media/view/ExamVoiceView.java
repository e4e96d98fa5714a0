/*
 * A tap-to-play audio control. A single TextView shows the state; the first tap creates a
 * MediaPlayer for the set URL and prepares it asynchronously, and onPrepared starts playback.
 * Later taps toggle between pause and play. The player is registered with MpListUtils while it
 * exists, so page-wide pause and stop reach it. It is released on a new URL, on error, and when
 * the view leaves the window.
 */
package com.evberio.clm.media.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberio.clm.media.MpListUtils;

/**
 * 答题页，音频播放：点击播放 / 暂停
 */
public class ExamVoiceView extends FrameLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "ExamVoiceView";

    private final TextView mStateText;
    private String mVoiceUrl;
    private MediaPlayer mPlayer;
    /**
     * True only between onPrepared and the next release.
     */
    private boolean mPrepared;

    public ExamVoiceView(Context context) {
        super(context);
        mStateText = new TextView(context);
        mStateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mStateText.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mStateText.setPadding(padding, padding, padding, padding);
        mStateText.setText("▶ 点击播放音频");
        addView(mStateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * 音频地址
     */
    public void setData(String voiceUrl) {
        // Drops the player of any previous URL, so the next tap loads the new one.
        release();
        mVoiceUrl = voiceUrl;
    }

    @Override
    public void onClick(View v) {
        // With no URL set (null or empty), taps are ignored.
        if (TextUtils.isEmpty(mVoiceUrl)) {
            return;
        }
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // Registered before preparing, so MpListUtils can pause or stop it even while it is
            // still loading.
            MpListUtils.getInstance().addItem(mPlayer);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            try {
                mPlayer.setDataSource(mVoiceUrl);
                mPlayer.prepareAsync();
                mStateText.setText("正在加载音频…");
            } catch (Exception e) {
                Log.e(TAG, "play voice failed: " + mVoiceUrl, e);
                // After a failed setDataSource, mPlayer is null again, so the next tap starts over
                // with a new player.
                release();
                mStateText.setText("音频加载失败，点击重试");
            }
        } else if (mPrepared) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mStateText.setText("▶ 继续播放");
            } else {
                mPlayer.start();
                mStateText.setText("❚❚ 正在播放");
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mp.start();
        mStateText.setText("❚❚ 正在播放");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The prepared player is kept, so the next tap finds it not playing and calls start, which
        // plays again from the beginning.
        mStateText.setText("▶ 点击播放音频");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        mStateText.setText("音频加载失败，点击重试");
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would overwrite the failure text.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing here stops audio from a view that is no longer shown and removes its player
        // from MpListUtils.
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (mPlayer != null) {
            // Unregistering comes before release, so MpListUtils no longer holds this player once
            // it is released.
            MpListUtils.getInstance().removeItem(mPlayer);
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
