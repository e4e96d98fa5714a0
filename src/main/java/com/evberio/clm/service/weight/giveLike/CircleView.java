/*
 * Draws a disc or ring centred in the view from two radii, each a fraction of the largest radius
 * that fits. Each progress setter stores its value and redraws. The getter and setter names must
 * stay paired with the property names the animator uses, or the animation cannot find them.
 */
package com.evberio.clm.service.weight.giveLike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the like animation: a filled circle whose radius grows with the outer progress,
 * hollowed out by an inner circle that grows with the inner progress (both 0..1), so the disc
 * turns into a thinning ring. GiveLikeView animates the two progress properties by name.
 */
public class CircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mOuterCircleRadiusProgress;
    private float mInnerCircleRadiusProgress;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        // EVEN_ODD turns the area inside both circles into a hole, which is what makes the disc a
        // ring.
        mPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setOuterCircleRadiusProgress(float progress) {
        mOuterCircleRadiusProgress = progress;
        invalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return mOuterCircleRadiusProgress;
    }

    public void setInnerCircleRadiusProgress(float progress) {
        mInnerCircleRadiusProgress = progress;
        invalidate();
    }

    public float getInnerCircleRadiusProgress() {
        return mInnerCircleRadiusProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 100x80 view gives maxRadius 40, and outer 0.5 with inner 0.25 draws a ring
        // between radii 10 and 20.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float outer = maxRadius * mOuterCircleRadiusProgress;
        float inner = maxRadius * mInnerCircleRadiusProgress;
        // Once the inner circle reaches the outer one the ring has no width, so nothing is drawn.
        if (outer <= 0 || inner >= outer) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPath.reset();
        mPath.addCircle(cx, cy, outer, Path.Direction.CW);
        // With inner at 0, only the outer circle is added and a full disc is drawn.
        if (inner > 0) {
            mPath.addCircle(cx, cy, inner, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
