/*
 * Draws a filled rectangle from the left edge whose width is the stored progress share of the view
 * width. Progress is a float clamped to 0–100. setNormalProgress sets it at once. setCurProgress
 * runs a linear ValueAnimator from the current value to the target and redraws on each frame. At
 * most one animator lives at a time: both setters and detaching from the window cancel the
 * previous one first.
 */
package com.evberio.clm.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Thin loading bar over a web page: it fills the left progress percent (0-100) of its width.
 * setNormalProgress jumps to a value; setCurProgress moves there smoothly over the given time
 * and then calls the OnEndListener.
 */
public class WebViewProgressBarLoading extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Current fill in percent, 0 to 100; a float so animated frames can land between whole
     * percents.
     */
    private float mProgress;
    /**
     * Running transition, or null after cancelAnimation; replaced on each setCurProgress call.
     */
    private ValueAnimator mAnimator;

    public WebViewProgressBarLoading(Context context) {
        super(context);
        init();
    }

    public WebViewProgressBarLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewProgressBarLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(31, 146, 237));
    }

    /**
     * 直接设置进度(取消正在进行的过渡)
     */
    public void setNormalProgress(int progress) {
        cancelAnimation();
        mProgress = clamp(progress);
        invalidate();
    }

    /**
     * 在 duration 毫秒内平滑走到 progress，结束后回调 listener
     */
    public void setCurProgress(int progress, long duration, final OnEndListener listener) {
        cancelAnimation();
        // Starts from the current value, which may be mid-transition, so a new target continues
        // from where the bar is drawn.
        mAnimator = ValueAnimator.ofFloat(mProgress, clamp(progress));
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Needed because cancel() on an Animator also delivers onAnimationEnd, right after
            // onAnimationCancel.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A transition replaced by another one does not report its end.
                if (!mCancelled && listener != null) {
                    listener.onEnd();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private static float clamp(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        return Math.max(0, Math.min(MAX, progress));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates or redraws a view that has left the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 400 at progress 25 gives a right edge of 100; at 0 nothing is drawn.
        float right = getWidth() * mProgress / MAX;
        if (right > 0) {
            canvas.drawRect(0, 0, right, getHeight(), mPaint);
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}
