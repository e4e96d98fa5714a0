/*
 * Clips everything the layout paints (background, its own drawing, children and foreground) to a
 * rounded rectangle covering the whole view. It does this by wrapping View.draw in a canvas clip
 * that is rebuilt from the current size each time.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content (background and children) is clipped to rounded corners (8dp).
 */
public class MyRoundLayout extends FrameLayout {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public MyRoundLayout(Context context) {
        super(context);
        init();
    }

    public MyRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 8dp is converted with the display density, for example 16px at density 2.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        // draw() runs for the background too, so it is clipped with the children.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The rect uses the full view bounds, ignoring padding, and follows size changes without
        // any extra hook.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // restoreToCount removes the clip again, so drawing after this view is not affected.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
