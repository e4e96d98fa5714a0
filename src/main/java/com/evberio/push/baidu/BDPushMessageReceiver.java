/*
 * Baidu push receiver that turns SDK callbacks into calls on the app's PushDispatcher. A
 * successful bind becomes a register result, and a notification arrival or click becomes a push
 * message built from its custom content. Unbind is forwarded as well. The message and tag
 * callbacks have empty bodies, so those events are dropped.
 */
package com.evberio.push.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.evberio.push.PushMessageFactory;
import com.evberio.push.PushPlatform;
import com.evberio.push.PushDispatcher;
import com.evberio.push.RegisterResultFactory;

import java.util.List;

public class BDPushMessageReceiver extends PushMessageReceiver {
	
	private static final String TAG=BDPushMessageReceiver.class.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		
		// %s turns the int error code into text, so every field, nulls included, is logged as a
		// string.
		String logText=String.format("errorCode=%s,appid=%s,userId=%s,channelId=%s,requestId=%s", errorCode,appId,userId,channelId,requestId);
		Log.i(TAG, String.format("Clm push bind response:%s", logText));
		// Only a zero error code counts as a successful bind; on any other code the response is
		// just logged and nothing is registered.
		if (errorCode==0) {
			PushDispatcher manager=PushDispatcher.getInstance(context);
			// The cast relies on the factory returning a BaiduRegisterResult for this platform
			// value; any other type throws ClassCastException here.
			BaiduRegisterResult pushInfo = (BaiduRegisterResult) RegisterResultFactory.create(PushPlatform.b);
			pushInfo.setAppId(appId);
			pushInfo.setChannelId(channelId);
			pushInfo.setUserId(userId);
			pushInfo.setRequestId(requestId);
			pushInfo.setErrorCode(errorCode);	
			manager.onRegisterPush(pushInfo);
		}
	}

	/**
	 * Pass-through messages are ignored; only notifications reach the dispatcher.
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		Log.i(TAG, String.format("[onNotificationArrived] push title=%s,description=%s,customContentString=%s", title,description,customContentString));
		// Arrived and clicked notifications go through the same PushMessageFactory.create(PushPlatform.b, ...) call and differ
		// only in the PushDispatcher method used.
		PushDispatcher.getInstance(context).onMessageReceive(PushMessageFactory.create(PushPlatform.b,customContentString));
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		Log.i(TAG, String.format("[onNotificationClicked] push title=%s,description=%s,customContentString=%s", title,description,customContentString));
		PushDispatcher.getInstance(context).onMessageClick(PushMessageFactory.create(PushPlatform.b,customContentString));
	}

	@Override
	public void onSetTags(Context arg0, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {
		
	}

	@Override
	public void onUnbind(Context context, int errorCode, String arg2) {
		// Unbind is forwarded whatever the error code, unlike bind, which only proceeds on zero.
		Log.i(TAG, String.format("[onUnbind]Clm push unbind code:%s", errorCode));
		PushDispatcher.getInstance(context).onUnbind();
	}

	@Override
	public void onDelTags(Context arg0, int arg1, List arg2,
			List arg3, String arg4) {
		
	}

	@Override
	public void onListTags(Context arg0, int arg1, List arg2,
			String arg3) {
		
	}

}
