package com.evberio.clm.service.live;

import com.evberio.clm.service.live.entity.LiveMessage;

/**
 * 接收直播消息回调。
 */
public interface LiveMessageCallback {

	/**
	 * 接收直播消息。
	 * @param liveMessage 直播消息。
	 */
	void onLiveMessage(LiveMessage liveMessage);
	
}
