package com.evberio.message.service;

import android.os.Binder;

/**
 * MessageService 的 Binder(onBind 返回)。
 */
public class a_2 extends Binder {

    private final MessageService mService;

    public a_2(MessageService service) {
        mService = service;
    }
}
