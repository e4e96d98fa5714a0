/*
 * Lets a listener observe each new touch anywhere in the player screen without taking the gesture
 * from the child views.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 直播根布局
 */

public class LivePlayerRootLayout extends FrameLayout {

    private OnLivePlayerRootTouchListener onLivePlayerRootTouchListener;

    public LivePlayerRootLayout(Context context) {
        super(context);
    }

    public LivePlayerRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, so the listener fires once per gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onLivePlayerRootTouchListener != null) {
                    onLivePlayerRootTouchListener.onDown();
                }
                break;
        }
        // Returns whatever the base FrameLayout decides, so watching the down event does not
        // intercept it.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnLivePlayerRootTouchListener(OnLivePlayerRootTouchListener onLivePlayerRootTouchListener) {
        this.onLivePlayerRootTouchListener = onLivePlayerRootTouchListener;
    }

    /**
     * Called on each ACTION_DOWN before any child handles it.
     */
    public interface OnLivePlayerRootTouchListener {

        void onDown();
    }
}
