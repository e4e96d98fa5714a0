/*
 * Watches layout passes of the root view's window and infers whether the soft keyboard is showing
 * from how much of the window height lies below the visible frame. It calls the listener only when
 * that state changes.
 */
package com.evberio.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听 rootView 所在窗口的软键盘：可见区域比 rootView 高度少出四分之一以上视为软键盘弹出
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;

    private final KeyboardListener mListener;

    private boolean mKeyboardShown;

    public KeyboardHelper(View rootView, KeyboardListener listener) {
        mRootView = rootView;
        mListener = listener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRootView.getRootView().getHeight();
        if (screenHeight == 0) {
            return;
        }
        int keyboardHeight = screenHeight - r.bottom;
        // Example: in a 2000px window whose visible frame ends at 1200, 800px are hidden, which is
        // more than 500, so the keyboard counts as shown.
        boolean shown = keyboardHeight > screenHeight / 4;
        if (shown == mKeyboardShown) {
            return;
        }
        mKeyboardShown = shown;
        if (mListener == null) {
            return;
        }
        if (shown) {
            mListener.onKeyboardShow();
        } else {
            mListener.onKeyboardHide();
        }
    }
}
