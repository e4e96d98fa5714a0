/*
 * A network-problem screen with two actions. One opens the system wireless settings. The other
 * works once a connection exists: it asks the shared ActivityManager to reload data and closes
 * this screen 300 ms later. The screen stays registered with ActivityManager from onCreate until
 * onDestroy.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class WifiSettingActivity extends Activity{

	private TextView mTitleTxt;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			}
		}
	};
	private View.OnClickListener go2wifiSettingListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This action string is the one behind Settings.ACTION_WIRELESS_SETTINGS.
			Intent intent = new Intent("android.settings.WIRELESS_SETTINGS"); 
			startActivity(intent); 
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.wifi_setting);
		init();
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		Button go2wifiBtn=(Button) findViewById(R.id.go2setting_wifi);
		go2wifiBtn.setOnClickListener(go2wifiSettingListener);
		Button reloadDataBtn=(Button) findViewById(R.id.reload_data);
		reloadDataBtn.setOnClickListener(reloadDataListener);
	}

	public View.OnClickListener reloadDataListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 9: no network connection
			if(NetworkUtils.getNetworkInfo(WifiSettingActivity.this)==9){
				 ToastUtil.showSelfToast(WifiSettingActivity.this,"请检查您的手机是否联网");
			}else{
				// Asks the shared ActivityManager to reload; VersionActivity, for one, registers
				// itself there as the ReloadDataListener in onResume.
				ActivityManager.getInstance().reloadData();
				// mHandler serves here only to run the delayed finish on the main thread, 300 ms
				// after the reload request.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						WifiSettingActivity.this.finish();
					}
				}, 300);
			}
		}
	};
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// The reload listener is cleared only if this activity holds it, the same rule the other
		// screens follow.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
}
