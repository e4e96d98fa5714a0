/*
 * Service that returns a MessageBinder built in onCreate and ties XMPP server pinging to its own
 * lifecycle. Every static helper uses the same explicit intent, so start, bind and stop all act on
 * this one service.
 */
package com.evberio.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class MessageService extends Service {

	public static void start(Context context) {
		context.startService(intentFor(context));
	}

	public static void bind(Context context, ServiceConnection callback) {
		context.bindService(intentFor(context), callback, Context.BIND_AUTO_CREATE);
	}

	public static void stop(Context context) {
		context.stopService(intentFor(context));
	}

	private static Intent intentFor(Context context) {
		return new Intent(context, MessageService.class);
	}

	/**
	 * Null until onCreate runs; onBind returns this instance.
	 */
	private IBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		ServerPingWithAlarmManager.onCreate(getApplicationContext());
		binder = new MessageBinder(this);
	}



	@Override
	public void onDestroy() {
		Log.d("MessageService", "Destroy message service,process id:" + Process.myPid());
		ServerPingWithAlarmManager.onDestroy();
		// Ends the service's own process after pinging stops, so nothing else in that process
		// outlives the service.
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}

}
