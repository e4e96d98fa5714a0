package com.evberio.message.service;

import af.LiveChatClient;
import ah.LoginInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MessageReceiver extends BroadcastReceiver {

	private static final String TAG = "MessageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored.
		if (intent != null) {
			Log.d(TAG, "Receive action:" + intent.getAction());
			LoginInfo user = LiveChatClient.getInstance().getLoginInfo();
			// Starts the service only when getLoginInfo() returns a user whose isIncomplete() is false;
			// otherwise it only logs.
			if (user != null && !user.isIncomplete()) {
				MessageService.start(context);
			} else {
				Log.d(TAG, "User not logged in.");
			}
		}
	}

}
