package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Learning progress shown as a filled bar: the left currentCount percent (0-100) of the view is
 * painted in the bar colour, the rest stays clear.
 */
public class LearnProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentCount;

    public LearnProgressBar(Context context) {
        super(context);
        init();
    }

    public LearnProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LearnProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#ffe8f1ff"));
    }

    /**
     * @param currentCount progress in percent; values outside 0-100 are clamped
     */
    public void setCurrentCount(int currentCount) {
        mCurrentCount = Math.max(0, Math.min(MAX, currentCount));
        invalidate();
    }

    /**
     * @param color ARGB colour of the filled part
     */
    public void setColorId(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() * mCurrentCount / (float) MAX;
        if (right > 0) {
            canvas.drawRect(0, 0, right, getHeight(), mPaint);
        }
    }
}
