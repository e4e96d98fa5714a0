/*
 * Receiver that only writes a debug log entry with the reason extra when it gets the
 * close-system-dialogs broadcast, and does nothing else.
 */
package com.evberio.clm.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听系统按键（Home 键、多任务键）关闭系统对话框的广播，在日志中记录按键原因
 */
public class KeyListeningRecevier extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant-first equals keeps a null action from throwing; a missing reason extra is
        // logged as reason=null.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            // 原因：homekey、recentapps 等
            Log.d("KeyListeningRecevier", "reason=" + intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY));
        }
    }
}
