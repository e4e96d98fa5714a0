/*
 * Adapts the listener-package keyboard detector to a simpler callback. setListener wraps the
 * caller's listener in that package's listener type, forwarding the keyboard height on show and
 * dropping it on hide. A null listener is passed on as null rather than wrapped.
 */
package com.evberio.clm.service.util;

import android.app.Activity;

/**
 * 软键盘显示/隐藏监听：与 {@link com.evberio.clm.service.listener.SoftKeyBoardListener} 相同的判断
 * （窗口可见高度变化超过 200px），只是收起回调不带高度。
 */
public class SoftKeyBoardListener {

    private SoftKeyBoardListener() {
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        com.evberio.clm.service.listener.SoftKeyBoardListener.setListener(activity, listener == null ? null
                : new com.evberio.clm.service.listener.SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        listener.keyBoardShow(height);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        listener.keyBoardHide();
                    }
                });
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 软键盘高度
         */
        void keyBoardShow(int height);

        void keyBoardHide();
    }
}
