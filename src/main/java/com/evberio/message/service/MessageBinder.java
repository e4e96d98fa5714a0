/*
 * A Binder that keeps a reference to the MessageService passed to its constructor.
 */
package com.evberio.message.service;

import android.os.Binder;

/**
 * MessageService 的 Binder(onBind 返回)。
 */
public class MessageBinder extends Binder {

    private final MessageService mService;

    public MessageBinder(MessageService service) {
        mService = service;
    }
}
