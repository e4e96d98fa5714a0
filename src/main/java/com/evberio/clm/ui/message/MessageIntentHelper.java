/*
 * Opens the message list in announcement-only mode.
 */
package com.evberio.clm.ui.message;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.message.activity.MessageListActivity;

/**
 * 打开消息相关页面
 */
public final class MessageIntentHelper {

    private MessageIntentHelper() {
    }

    /**
     * 打开系统公告列表
     */
    public static void openAnnouncementActivity(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // This type value makes MessageListActivity list announcements only and request the
        // announcement feed.
        intent.putExtra(MessageListActivity.EXTRA_MESSAGE_TYPE, Message.TYPE_ANNOUNCEMENT);
        context.startActivity(intent);
    }
}
