/*
 * A process-wide singleton that relays push events from platform receivers to at most one
 * registration listener and one message listener. Listener fields and the last registration result
 * are accessed under the instance lock, but callbacks run after the lock is released, on the
 * caller's thread. A registration result that arrives before any listener exists is stored and
 * replayed when a listener is registered, until onUnbind clears it. Message events are not
 * buffered, so they are dropped while no message listener is set.
 */
package com.evberio.push;

import android.content.Context;
import android.util.Log;

/**
 * 推送分发器(单例)：接收器把绑定结果、通知到达、通知点击、解绑交给它，
 * 它再转给注册的 RegisterListener / MessageListener(com.evberio.clm.push.PushHelper)。
 */
public final class PushDispatcher {

    private static final String TAG = "PushDispatcher";

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile PushDispatcher sInstance;

    private MessageListener mMessageListener;
    private RegisterListener mRegisterListener;
    /** 最近一次绑定结果；监听在绑定之后注册时补发 */
    private RegisterResult mRegisterResult;

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new PushDispatcher();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setMessageListener(MessageListener listener) {
        mMessageListener = listener;
    }

    public void setRegisterListener(RegisterListener listener) {
        RegisterResult pending;
        synchronized (this) {
            mRegisterListener = listener;
            pending = mRegisterResult;
        }
        // The listener is called outside the synchronized block, so the lock is not held while
        // listener code runs.
        if (listener != null && pending != null) {
            listener.onRegisterPush(pending);
        }
    }

    /**
     * 绑定成功
     */
    public void onRegisterPush(RegisterResult result) {
        RegisterListener listener;
        synchronized (this) {
            mRegisterResult = result;
            listener = mRegisterListener;
        }
        Log.i(TAG, "push registered, listener=" + listener);
        if (listener != null) {
            listener.onRegisterPush(result);
        }
    }

    /**
     * 通知到达
     */
    public void onMessageReceive(PushMessage message) {
        MessageListener listener;
        synchronized (this) {
            listener = mMessageListener;
        }
        Log.i(TAG, "push message arrived: " + message);
        if (listener != null) {
            listener.onMessageReceive(message);
        }
    }

    /**
     * 通知被点击
     */
    public void onMessageClick(PushMessage message) {
        MessageListener listener;
        synchronized (this) {
            listener = mMessageListener;
        }
        Log.i(TAG, "push message clicked: " + message);
        if (listener != null) {
            listener.onMessageClick(message);
        }
    }

    /**
     * 解绑：丢弃保存的绑定结果
     */
    public synchronized void onUnbind() {
        mRegisterResult = null;
    }
}
