package com.evberio.push;

/**
 * 推送消息监听：通知到达与通知点击。
 */
public interface MessageListener {

    /**
     * 通知到达
     */
    void onMessageReceive(PushMessage pm);

    /**
     * 通知被点击
     */
    void onMessageClick(PushMessage pm);
}
