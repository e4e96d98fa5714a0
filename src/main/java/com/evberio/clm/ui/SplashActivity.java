/*
 * Launch screen that picks the next screen and opens it after 500 ms. An empty or missing
 * preference stored under the app's version name sends the user to GuidePageActivity. Otherwise an
 * authenticated stored user goes to MainActivity and anyone else to LoginActivity. onResume also
 * warns when external storage runs low, and MobclickAgent is told of each resume and pause.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	private User user;
	
	Intent intent = new Intent();
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int message = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.splash);
		MobclickAgent.updateOnlineConfig(this);

		user = UserManager.getInstance().getUser();
		String isFrist = PreferencesManager.getInstance().getValue(UiUtil.getAppVersionName(SplashActivity.this));
		if (TextUtils.isEmpty(isFrist)) { // 如果是第一次启动，则先进入功能引导页
			intent.setClass(this, GuidePageActivity.class);
		} else {
			if (user != null && user.isAuth()) {// 如果用户名密码正确
				intent.setClass(this, MainActivity.class);
			}else {
				intent.setClass(this, LoginActivity.class);
			}
		}
		
		// The intent is chosen before posting, so the delayed run only starts it. It then finishes
		// the splash so that back does not return here.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.finish();
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		
		// 动态判断SD卡空间是否小于100M，如果低于给出提示信息
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		  int avCounts = statFs.getAvailableBlocks(); 
		  float blockSize = statFs.getBlockSize(); 
		  float size =0;
		  // Available blocks times block size, converted to MB. For example, 25000 blocks of 4096
		  // bytes give about 97.66 MB, which rounds to 97.7, is under 100 and shows the warning.
		  size= avCounts*blockSize/1024/1024;
		  if(Math.round(size*10)/10f<100){
			  ToastUtil.showSelfToast(SplashActivity.this, "内存空间不足，请及时清理内存");
		  }
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
}
