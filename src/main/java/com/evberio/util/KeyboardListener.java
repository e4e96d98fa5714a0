/*
 * Callbacks fired by KeyboardHelper when the soft keyboard's inferred visibility changes.
 */
package com.evberio.util;

/**
 * 软键盘显示/隐藏回调
 */
public interface KeyboardListener {

    void onKeyboardShow();

    void onKeyboardHide();
}
