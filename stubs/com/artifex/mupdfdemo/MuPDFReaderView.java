/**
 * Stand-in for MuPDF's MuPDFReaderView (MuPDF is not served by any registry here): a plain view
 * with the reader's mode and the hooks subclasses override. It takes the touch gestures and
 * reports a single tap as onTapMainDocArea(); there is no document renderer behind it.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class MuPDFReaderView extends FrameLayout implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {

    public enum Mode {
        Viewing, Selecting, Drawing
    }

    private Mode mMode = Mode.Viewing;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public MuPDFReaderView(Context context) {
        this(context, null);
    }

    public MuPDFReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setMode(Mode m) {
        mMode = m;
    }

    /** Called for each page view when it is set up. */
    protected void onChildSetup(int i, View v) {
    }

    /** Called when the page at index i becomes the current one. */
    protected void onMoveToChild(int i) {
    }

    /** Called when the page view has come to rest after a move. */
    protected void onSettle(View v) {
    }

    /** Called when the page view starts to move. */
    protected void onUnsettle(View v) {
    }

    /** Called for a single tap on the document area. */
    protected void onTapMainDocArea() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mMode == Mode.Viewing) {
            onTapMainDocArea();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
