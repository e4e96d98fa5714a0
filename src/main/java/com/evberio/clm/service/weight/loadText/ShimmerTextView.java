/*
 * Paints the text with a LinearGradient shader that an endlessly repeating ValueAnimator slides
 * across the view. The gradient is rebuilt whenever the width or the text colour changes, and the
 * animator writes mOffset on every frame. onDraw turns mOffset into a translation of the shader
 * before TextView draws the text. The animator runs only while the view is attached and shown, and
 * the attach, detach and visibility hooks start and drop it.
 */
package com.evberio.clm.service.weight.loadText;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView whose text shows a light band sweeping across it from left to right, over and over,
 * while the view is shown (the loading hint's shimmer).
 */
public class ShimmerTextView extends TextView {

    private static final long SWEEP_DURATION = 1500;

    private LinearGradient mGradient;
    private final Matrix mMatrix = new Matrix();
    private ValueAnimator mAnimator;
    private float mOffset;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createGradient();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        createGradient();
    }

    private void createGradient() {
        int width = getWidth();
        // No gradient can be built before layout gives a width; onDraw then leaves the paint's
        // shader untouched.
        if (width <= 0) {
            mGradient = null;
            return;
        }
        int base = getCurrentTextColor();
        // The highlight keeps the text colour's alpha, so translucent text stays just as
        // translucent while lit.
        int highlight = Color.argb(Color.alpha(base), 255, 255, 255);
        // A band one view wide, moved from -width to +width by the animator.
        mGradient = new LinearGradient(-width, 0, 0, 0,
                new int[]{base, highlight, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGradient != null) {
            // Example: width 200 gives offsets 0 to 400, moving the highlight centre from x =
            // -100, left of the view, to 300, right of it. CLAMP paints the base colour outside
            // the band.
            mMatrix.setTranslate(mOffset, 0);
            mGradient.setLocalMatrix(mMatrix);
            getPaint().setShader(mGradient);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // Both hooks call this and either condition can be false on its own, so both are checked
        // each time.
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Repeated attach or visibility calls reuse the running animator instead of starting a
        // second one.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SWEEP_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The width is read on each frame, so a resize mid-sweep is followed at once.
                mOffset = 2 * getWidth() * (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulling the field lets the next startAnimation build a fresh animator.
            mAnimator = null;
        }
    }
}
