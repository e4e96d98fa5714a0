/*
 * Screen with a single OK button that opens LoginActivity and closes itself. It registers with
 * ActivityManager in init and unregisters in onDestroy.
 */
package com.evberio.clm.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;

public class SingleLoginActivity extends BaseActivity {
	
	private Button btn_ok;
	
	@Override
	public void init() {
		ActivityManager.getInstance().add(this);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_login);
		
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
				
				SingleLoginActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Returns false for every key, back included, and never calls super.onKeyDown, so Activity's
	 * own key-down handling is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
	}

}
