/*
 * Shows a draggable, pinch-zoomable image beneath a mask that leaves a centered square frame
 * clear, and clip renders whatever lies inside that frame into a new bitmap. getFrame derives the
 * frame from the layout's current size, and the image view, the mask and clip all call it, so they
 * agree while both children fill the layout. The image view keeps its own matrix and fits the
 * image to the frame on the first layout after setImage. After every drag or zoom step,
 * keepCoverFrame pulls the image back so it covers the frame. clip gives meaningful output only
 * after layout has run.
 */
package com.evberio.clm.ui.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪：图片可拖动、双指缩放，中间正方形框内的部分就是 clip() 的结果
 */
public class ClipImageLayout extends RelativeLayout {

    /** 裁剪框左右留白（dp） */
    private static final int HORIZONTAL_PADDING_DP = 20;

    private final ZoomImageView mZoomImageView;

    private final BorderView mBorderView;

    private final int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the 20 dp padding to pixels once, using the display density at construction
        // time.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                HORIZONTAL_PADDING_DP, getResources().getDisplayMetrics());
        mZoomImageView = new ZoomImageView(context);
        mBorderView = new BorderView(context);
        // Both children fill the layout, so their coordinates equal the layout's, which getFrame
        // relies on.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        // Added second so it draws over the image. It is not clickable, so touches fall through to
        // the image view below.
        addView(mBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置要裁剪的图片，null 表示清除
     */
    public void setImage(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
        // Forces a fresh fit on the next layout, because the current matrix was made for the
        // previous image.
        mZoomImageView.resetMatrix();
    }

    /**
     * 裁剪框内的图片
     */
    public Bitmap clip() {
        RectF frame = getFrame();
        // The bitmap is the frame size truncated to ints, with at least 1 so createBitmap never
        // gets 0. Example: a 1080-wide layout with 60 px padding gives 960x960.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) frame.width()), Math.max(1, (int) frame.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas so the frame's top-left lands at 0,0. Only the image view is drawn,
        // not the mask.
        canvas.translate(-frame.left, -frame.top);
        mZoomImageView.draw(canvas);
        return bitmap;
    }

    /**
     * 居中的正方形裁剪框
     */
    private RectF getFrame() {
        // The side is the width minus both paddings, and the frame is centered vertically.
        // Example: 1080x1920 with 60 px padding gives side 960 and top 480, so the frame is (60,
        // 480, 1020, 1440).
        float size = getWidth() - 2f * mHorizontalPadding;
        float top = (getHeight() - size) / 2f;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + size, top + size);
    }

    /**
     * 可拖动、缩放的图片；初始时把图片缩放到刚好盖住裁剪框并居中
     */
    private class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

        private final Matrix mMatrix = new Matrix();

        private final ScaleGestureDetector mScaleDetector;

        private float mLastX;

        private float mLastY;

        private int mLastPointerCount;

        /**
         * Set by resetMatrix and cleared in onLayout once a drawable and a width exist, so the
         * initial fit runs once per image.
         */
        private boolean mNeedInit = true;

        ZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, this);
        }

        void resetMatrix() {
            mNeedInit = true;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Until a drawable and a measured width are both present, the flag stays set and the
            // next layout tries again.
            if (mNeedInit && getDrawable() != null && getWidth() > 0) {
                mNeedInit = false;
                initMatrix();
            }
        }

        private void initMatrix() {
            int dw = getDrawable().getIntrinsicWidth();
            int dh = getDrawable().getIntrinsicHeight();
            // A drawable with no intrinsic size (a ColorDrawable reports -1) leaves the current
            // matrix as it is.
            if (dw <= 0 || dh <= 0) {
                return;
            }
            RectF frame = getFrame();
            // Takes the larger ratio so the image covers the frame on both axes. Example: a 960
            // frame and a 2000x1000 image give max(0.48, 0.96) = 0.96, which yields 1920x960.
            float scale = Math.max(frame.width() / dw, frame.height() / dh);
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            // Centers the scaled image in the view. Since the frame is centered too, the image is
            // also centered on the frame.
            mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
            setImageMatrix(mMatrix);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return true;
            }
            float factor = detector.getScaleFactor();
            // Scales about the gesture focus, then keepCoverFrame undoes any shrink below the
            // frame.
            mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepCoverFrame();
            setImageMatrix(mMatrix);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            // Averages all pointers into one centroid, so dragging works with one finger or
            // several.
            int pointerCount = event.getPointerCount();
            float x = 0;
            float y = 0;
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // The centroid jumps when a finger is added or lifted. Resetting the last point here
            // prevents a sudden translation.
            if (pointerCount != mLastPointerCount) {
                mLastX = x;
                mLastY = y;
                mLastPointerCount = pointerCount;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getDrawable() != null) {
                        // Moves by the centroid's change since the last event. This also runs
                        // during a pinch, so the image pans with the fingers while it scales.
                        mMatrix.postTranslate(x - mLastX, y - mLastY);
                        keepCoverFrame();
                        setImageMatrix(mMatrix);
                    }
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Zero makes the first event of the next gesture reset the last point.
                    mLastPointerCount = 0;
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * 图片不能缩到比裁剪框小，也不能移出裁剪框
         */
        private void keepCoverFrame() {
            RectF frame = getFrame();
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            mMatrix.mapRect(rect);
            if (rect.width() < frame.width() || rect.height() < frame.height()) {
                // Scales up about the frame center just enough for both sides to cover the frame
                // again, then remaps the bounds for the edge checks below.
                float scale = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
                mMatrix.postScale(scale, scale, frame.centerX(), frame.centerY());
                rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
                mMatrix.mapRect(rect);
            }
            float dx = 0;
            float dy = 0;
            // At this point the image is at least as large as the frame, so at most one edge per
            // axis can sit inside it. Example: frame.left 60 and image left 100 give dx = -40.
            if (rect.left > frame.left) {
                dx = frame.left - rect.left;
            } else if (rect.right < frame.right) {
                dx = frame.right - rect.right;
            }
            if (rect.top > frame.top) {
                dy = frame.top - rect.top;
            } else if (rect.bottom < frame.bottom) {
                dy = frame.bottom - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
        }
    }

    /**
     * 裁剪框：框外半透明遮罩，框线白色
     */
    private class BorderView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF frame = getFrame();
            mPaint.setStyle(Paint.Style.FILL);
            // Semi-transparent black, used for everything outside the frame.
            mPaint.setColor(Color.parseColor("#aa000000"));
            // Four rectangles: full-width bands above and below the frame, then side strips
            // between them, so no area is painted twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            // The width is 2 raw pixels; it is not converted from dp.
            mPaint.setStrokeWidth(2);
            canvas.drawRect(frame, mPaint);
        }
    }
}
