/*
 * Joins a chat room on the shared LiveChatClient, turns incoming chat bodies into LiveMessage
 * objects with Gson and passes them to the registered callback, and sends the user's own messages
 * as JSON. The constructor registers this object as both message and connection listener on the
 * client. exitLiveRoom leaves the room, removes both listeners and clears the callback and room
 * id. One LiveMessage instance is reused for every send, so sends share its state.
 */
package com.evberio.clm.service.live;

import af.ConnectionListener;
import af.LiveChatClient;
import af.MessageListener;

import ai.ChatMessage;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;

import java.util.UUID;

/**
 * 直播房间消息管理器。
 */
public class LiveRoomMessageManager implements ConnectionListener, MessageListener {
	
	private static final String TAG = "LiveRoomMessageManager";
			
	private long mLiveId;
	private String mRoomId;
	
	private LiveChatClient mMessageClient;
	private User mLoginUser;
	
	private Gson mGson;
	private LiveMessage mLiveMessage;
	
	private LiveMessageCallback mLiveMessageCallback;
	
	/**
	 * Reads the logged-in user once, here. That user's name and id go into the outgoing message
	 * body and into every ChatMessage sender id. Both listeners stay registered on the client
	 * until exitLiveRoom.
	 */
	public LiveRoomMessageManager(long liveId, String roomId) {
		this.mLiveId = liveId;
		this.mRoomId = roomId;
		
		mLoginUser = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
		
		mMessageClient = LiveChatClient.getInstance();
		mMessageClient.addMessageListener(this);
		mMessageClient.addConnectionListener(this);
		
		mGson = new Gson();
	}

	/**
	 * A random UUID with its hyphens removed gives 32 hex characters, used as the number of each
	 * sent message.
	 */
	private static String getMessageUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
	
	/**
	 * Builds the reusable message on the first send. User name, user id and live id are set on the
	 * body once and kept for later sends, so only action and content change per call.
	 */
	private void initSendMessage() {
		if (mLiveMessage == null) {
			
			mLiveMessage = new LiveMessage();
			LiveMessageBody body = new LiveMessageBody();
			
			body.setUserName(mLoginUser.getFullName());
			body.setUserId(mLoginUser.getUserId());
			body.setLiveId(mLiveId);
			
			mLiveMessage = new LiveMessage();
			mLiveMessage.setBodyContext(body);
		}
	}
	
	/**
	 * 进入聊天室。
	 */
	public void enterLiveRoom() {
		// Joins with the user's full name as nickname and an empty string as the third argument.
		mMessageClient.joinRoom(mRoomId, mLoginUser.getFullName(), "");
	}
	
	/**
	 * 退出聊天室。
	 */
	public void exitLiveRoom() {
		// Leaves the room before mRoomId is cleared, because leaveRoom needs the id.
		mMessageClient.leaveRoom(mRoomId);
		
		mMessageClient.removeConnectionListener(this);
		mMessageClient.removeMessageListener(this);
		mLiveMessageCallback = null;
		mRoomId = null;
	}

	@Override
	public void onConnectionState(int statusCode) {
		// Re-enters only on STATE_CONNECTED while a room id is still set; exitLiveRoom clears it, so
		// no re-entry after leaving.
		if(statusCode == LiveChatClient.STATE_CONNECTED && !TextUtils.isEmpty(mRoomId)) {
			enterLiveRoom();
		}
	}

	@Override
	public void onReceiveMessage(ChatMessage msg) {
		// A body that fails to parse as LiveMessage JSON is logged and dropped, and no callback
		// runs. If no callback is set, parsed messages are discarded.
		try {
			LiveMessage liveMessage = mGson.fromJson(msg.getBody(), LiveMessage.class);
			if (mLiveMessageCallback != null) {
				mLiveMessageCallback.onLiveMessage(liveMessage);
			}
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "Json syntax.", e);
		}
	}
	
	/**
	 * 发送直播消息。
	 * @param action 直播消息动作。
	 * @param context 直播消息内容。
	 */
	public void sendLiveMessage(int action, String context) {
		// Each call mutates the same LiveMessage, so its type, number, action and content always
		// reflect the latest send. The action is written both as the message type and as the body
		// action.
		initSendMessage();
		
		mLiveMessage.setMessageType(action);
		mLiveMessage.setMessageNo(getMessageUUID());

		LiveMessageBody body = mLiveMessage.getBodyContext();
		body.setAction(action);
		body.setContext(context);
		
		ChatMessage msg = new ChatMessage();
		msg.setFromUserId(String.valueOf(mLoginUser.getUserId()));
		msg.setRoomId(mRoomId);
		
		// Serialises the whole message, body included, as the chat body. Receivers parse it back
		// in onReceiveMessage.
		msg.setBody(mGson.toJson(mLiveMessage));
		
		mMessageClient.sendMessage(msg);
	}
	
	public void setLiveMessageCallback(LiveMessageCallback callback) {
		this.mLiveMessageCallback = callback;
	}
}
