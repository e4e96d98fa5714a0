/*
 * Process-wide registry of "message read" listeners. Registration and removal are synchronized,
 * and notifyMessageRead calls each registered listener on the caller's thread.
 */
package com.evberio.clm.ui.message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息已读状态的观察者：消息被阅读后通知注册的页面(如首页的通知角标)刷新。
 */
public final class MessageObserver {

    public interface OnMessageReadChangeListener {
        void onMessageRead();
    }

    private static final MessageObserver INSTANCE = new MessageObserver();

    private final List<OnMessageReadChangeListener> mListeners = new ArrayList<>();

    private MessageObserver() {
    }

    public static MessageObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void registerMessageReadListener(OnMessageReadChangeListener listener) {
        // Null listeners and repeat registrations of the same listener are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterMessageReadListener(OnMessageReadChangeListener listener) {
        // Removing a listener that is not registered does nothing.
        mListeners.remove(listener);
    }

    /**
     * 有消息被阅读
     */
    public void notifyMessageRead() {
        List<OnMessageReadChangeListener> listeners;
        synchronized (this) {
            // A snapshot is taken under the lock and the callbacks run outside it. A listener can
            // therefore unregister itself during the callback without upsetting the loop.
            listeners = new ArrayList<>(mListeners);
        }
        for (OnMessageReadChangeListener listener : listeners) {
            listener.onMessageRead();
        }
    }
}
