/*
 * Draws a filled, anti-aliased circle centred in the view, grey until setDoColor changes it. The
 * radius is half of the smaller side, so a 40×30 view gets a 15 px dot centred at (20, 15).
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled coloured dot (the category tag mark), centred in the view.
 */
public class DoView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoView(Context context) {
        super(context);
        init();
    }

    public DoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
    }

    /**
     * @param color ARGB colour of the dot
     */
    public void setDoColor(int color) {
        // Only the paint changes here; invalidate makes onDraw run again with the new colour.
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
