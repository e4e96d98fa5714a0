/*
 * Fades the top edge of the list's items into transparency. An item decoration opens an offscreen
 * layer in onDraw, before the children are drawn. In onDrawOver, after the children, it paints a
 * transparent-to-opaque vertical gradient over the top strip with DST_IN, then restores the layer
 * so the masked result is composited onto the canvas. The two callbacks must run as a pair,
 * because the layer id saved in one is used by the other.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 渐变RecyclerView
 */

public class EffectRecyclerView extends RecyclerView {


    Paint mPaint;

    LinearGradient mLinearGradient;

    int mLayerId;

    public EffectRecyclerView(Context context) {
        super(context);
        init();
    }

    public EffectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EffectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();

        // DST_IN keeps the pixels already in the layer and scales their alpha by the alpha of
        // whatever is drawn on top.
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        mPaint.setXfermode(xfermode);

        // The gradient runs from y 0 to 100, from a colour with zero alpha to opaque white. With
        // CLAMP, anything below 100 stays fully opaque and so leaves the items unchanged.
        mLinearGradient = new LinearGradient(0, 0, 0, 100, new int[] { 0x00
                , 0xffffffff}, null, Shader.TileMode.CLAMP);

        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Runs before the children are drawn, so every item lands in this layer instead of
                // directly on the canvas.
                mLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setXfermode(xfermode);

                mPaint.setShader(mLinearGradient);
                // The mask covers only the top 80 pixels. Tracing the gradient, a row at y 40
                // keeps about 40% of its alpha, and a row at y 0 becomes fully transparent.
                int heightMeasureSpec = 80;
                c.drawRect(0, 0, parent.getRight(), heightMeasureSpec, mPaint);
                mPaint.setXfermode(null);

                // Composites the faded layer back onto the canvas. This needs the id saved in
                // onDraw of the same frame.
                c.restoreToCount(mLayerId);
            }
        });
    }

}
