/*
 * Watches the activity's decor view for layout passes and compares the visible window height with
 * a stored baseline, reporting drops of more than 200 px as the keyboard showing and rises of more
 * than 200 px as it hiding. The static setListener is the only way to create one; it registers the
 * layout callback first and sets the listener afterward, which works because the callback reads
 * the field each time it runs.
 */
package com.evberio.clm.service.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听：比较窗口可见高度的变化，变化超过 200px 视为软键盘弹出或收起
 */
public class SoftKeyBoardListener {

    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;

    /** 上次的窗口可见高度 */
    private int rootViewVisibleHeight;

    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline; zero is treated as not yet measured.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Changes of 200 px or less leave the baseline unchanged; e.g. 1920 to 1100
                // reports keyBoardShow(820), and going back to 1920 reports keyBoardHide(820).
                if (rootViewVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 软键盘高度
         */
        void keyBoardShow(int height);

        /**
         * @param height 软键盘高度
         */
        void keyBoardHide(int height);
    }
}
