/*
 * Draws a flat progress bar. The full view is filled with the track colour, then the left part is
 * filled with the progress colour in proportion to progress over max, and optional text is drawn
 * centred on top. Every setter stores its value and calls invalidate, and onDraw recomputes
 * everything from those fields, so setters can be called in any order.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Flat rectangular progress bar: the whole view in the initial (track) colour, the left
 * mProgress / mMax part in the progress colour, and an optional text centred on top.
 */
public class RectProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mInitColor = Color.rgb(204, 204, 204);
    private int mProgressColor = Color.rgb(93, 190, 7);
    /**
     * The bar starts empty, at 0 of 100.
     */
    private int mMax = 100;
    private int mProgress;
    private String mText;

    public RectProgressView(Context context) {
        super(context);
        init();
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        // Text is white until setmTextColor changes it.
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setmInitColor(int initColor) {
        mInitColor = initColor;
        invalidate();
    }

    public void setmProgressColor(int progressColor) {
        mProgressColor = progressColor;
        invalidate();
    }

    public void setmMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setmProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setmText(String text) {
        mText = text;
        invalidate();
    }

    public void setmTextColor(int textColor) {
        mTextPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(mInitColor);
        canvas.drawRect(0, 0, width, height, mPaint);
        // Nothing is filled when max or progress is 0 or less; progress above max is clamped, so
        // the bar never passes the right edge.
        if (mMax > 0 && mProgress > 0) {
            // With a width of 200 and progress 30 of 100, right is 6000 / 100 = 60; progress 150
            // of 100 gives the full 200.
            float right = width * Math.min(mProgress, mMax) / (float) mMax;
            mPaint.setColor(mProgressColor);
            canvas.drawRect(0, 0, right, height, mPaint);
        }
        if (!TextUtils.isEmpty(mText)) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Offsetting by half of ascent plus descent centres the text vertically on the bar's
            // middle.
            float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mText, width / 2f, baseline, mTextPaint);
        }
    }
}
