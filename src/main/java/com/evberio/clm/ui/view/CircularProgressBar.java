/*
 * Each setter stores one value and calls invalidate, and onDraw derives every drawn size and the
 * percentage from the current values, so setters may be called in any order and as often as
 * needed. Drawing goes ring first, then the icon, then the percent text, so the text sits on top
 * when both centre items are on. Nothing is drawn until the view has a non-zero width and height.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Circular download progress: an optional outer ring (grey track with a blue arc for
 * progress / max), and in the centre either the progress in percent or an icon, each switched on
 * and off by the list as the download state changes.
 */
public class CircularProgressBar extends View {

    private static final int TRACK_COLOR = Color.rgb(221, 221, 221);
    private static final int PROGRESS_COLOR = Color.rgb(31, 146, 237);

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Fixed at 2 dp in the constructor, for example 6 px at density 3; it is also subtracted from
     * the radius.
     */
    private final float mStrokeWidth;

    /**
     * Defaults to 100; a max of zero or less makes the drawn percentage 0.
     */
    private int mMax = 100;
    private int mProgress;
    private boolean mDisplayOuterCircle = true;
    private boolean mDisplayProgressText = false;
    private boolean mDisplayCenterIcon = false;
    /**
     * Null when setCenterIcon gets 0, and then no icon is drawn even if mDisplayCenterIcon is on.
     */
    private Drawable mCenterIcon;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mTextPaint.setColor(PROGRESS_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setDisplayOuterCircle(boolean display) {
        mDisplayOuterCircle = display;
        invalidate();
    }

    public void setDisplayProgressText(boolean display) {
        mDisplayProgressText = display;
        invalidate();
    }

    public void setDisplayCenterIcon(boolean display) {
        mDisplayCenterIcon = display;
        invalidate();
    }

    public void setCenterIcon(int resId) {
        mCenterIcon = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // With a 60 px view and a 6 px stroke the radius is 24, leaving room for the stroke, which
        // is centred on the circle's outline.
        float radius = size / 2f - mStrokeWidth;
        // Integer math clamped to 0..100: progress 37 of max 200 gives 3700 / 200 = 18.
        int percent = mMax > 0 ? Math.max(0, Math.min(100, mProgress * 100 / mMax)) : 0;

        if (mDisplayOuterCircle) {
            mRingPaint.setColor(TRACK_COLOR);
            canvas.drawCircle(cx, cy, radius, mRingPaint);
            mRingPaint.setColor(PROGRESS_COLOR);
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90 degrees, the top, and sweeps clockwise over the full grey track drawn
            // first; 18 percent gives 64.8 degrees.
            canvas.drawArc(mOval, -90, 360f * percent / 100f, false, mRingPaint);
        }
        if (mDisplayCenterIcon && mCenterIcon != null) {
            // The icon fills the inside of the ring, or the whole view without the ring.
            float half = mDisplayOuterCircle ? radius * 0.6f : size / 2f;
            mCenterIcon.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
            mCenterIcon.draw(canvas);
        }
        if (mDisplayProgressText) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean puts the vertical
            // middle of the text on cy.
            float baseline = cy - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(percent + "%", cx, baseline, mTextPaint);
        }
    }
}
