/*
 * Handles connectivity-change broadcasts: when the active network is connected it logs the network
 * type name and starts SyncPlayRecordsService, otherwise it only logs that no network is
 * available.
 */
package com.evberio.clm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class SyncPlayRecordsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Looked up when the broadcast is delivered; a null result means no active network and
		// takes the logging-only branch.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Only the connectivity action is handled; any other action falls through with nothing
		// done.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("mark", "网络状态已经改变");
			if (activeNetInfo != null && activeNetInfo.isConnected()) {

				String name = activeNetInfo.getTypeName();
				Log.d("mark", "当前网络名称：" + name);
				// Started on each connected broadcast, so repeated network changes start the
				// service again each time.
				Intent myIntent1 = new Intent(context, SyncPlayRecordsService.class);
				context.startService(myIntent1);



			} else {
				Log.d("mark", "没有可用网络");
			}
		}

	}

}
