/*
 * Broadcast receiver whose onReceive is empty, so every broadcast delivered to it is ignored; TAG
 * holds the simple class name.
 */
package com.evberio.clm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadBroadcastReciver extends BroadcastReceiver {
	public static final String TAG = DownloadBroadcastReciver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
