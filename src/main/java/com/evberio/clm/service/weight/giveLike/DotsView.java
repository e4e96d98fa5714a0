/*
 * Draws eight dots evenly spaced on a circle whose radius grows with the progress. Dot size and
 * paint alpha are both scaled by the same fade factor, and the colour's own alpha is the ceiling
 * for the fade.
 */
package com.evberio.clm.service.weight.giveLike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dot burst of the like animation: eight dots fly out from the centre as the progress goes
 * from 0 to 1, shrinking and fading over the last part. GiveLikeView animates "currentProgress".
 */
public class DotsView extends View {

    private static final int DOTS_COUNT = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentProgress;

    public DotsView(Context context) {
        super(context);
        init();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setCurrentProgress(float progress) {
        mCurrentProgress = progress;
        invalidate();
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at 0 or at 1 and beyond, so the burst is invisible before and after the
        // animation.
        if (mCurrentProgress <= 0 || mCurrentProgress >= 1) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Travel stops one dot size short of the edge. A 160-pixel view gives maxRadius 80, dots
        // of radius 10 and a final distance of 70, so the dots end touching the edge.
        float maxDotSize = maxRadius / 8f;
        float distance = (maxRadius - maxDotSize) * mCurrentProgress;
        // Full size until 70 %, then shrinking and fading to nothing at 100 %.
        float fade = mCurrentProgress < 0.7f ? 1f : (1f - mCurrentProgress) / 0.3f;
        // At progress 0.85 the fade is 0.5, giving dots of half size at half the colour's alpha.
        float dotSize = maxDotSize * fade;
        int baseAlpha = Color.alpha(mPaint.getColor());
        int oldAlpha = mPaint.getAlpha();
        mPaint.setAlpha((int) (baseAlpha * fade));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS_COUNT; i++) {
            // The dots are 45 degrees apart, the first to the right of centre; with y pointing
            // down they go clockwise.
            double angle = 2 * Math.PI * i / DOTS_COUNT;
            float x = (float) (cx + distance * Math.cos(angle));
            float y = (float) (cy + distance * Math.sin(angle));
            canvas.drawCircle(x, y, dotSize, mPaint);
        }
        // The next frame reads its base alpha back from the paint colour, so the alpha is restored
        // here; left faded, each frame would fade further.
        mPaint.setAlpha(oldAlpha);
    }
}
