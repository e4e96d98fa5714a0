/*
 * Shows the result of signing up for an event. onCreate registers with ActivityManager, binds the
 * views, and if the network is usable and the user is logged in asks UserManager.signUpActivity to
 * post the result to mHandler, which fills in the title, time, name and phone. While resumed the
 * screen is ActivityManager's reload listener, so reload re-runs the sign-up; onDestroy
 * unregisters it. The appraise button opens AppraiseActivity.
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
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class ActivityActivity extends Activity implements ActivityManager.ReloadDataListener {
	private TextView mTitleTxt, mActivityTitleTxt, mTimeTxt, mUserNameTxt, mPhoneTxt, mSignUpTipsTxt;
	private Button mAppraiseBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);
		ActivityManager.getInstance().add(this);
		init();

		if (QidaUiUtil.isNetwokOkAndisLogin(ActivityActivity.this)){
			loadData();
		}
		// A network-info result of 9 finishes the screen at once, even if a load was started just
		// above.
		if (9 == NetworkUtils.getNetworkInfo(this)) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume, so the most recently resumed screen receives reload calls.
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Also the target of reload; each call issues a new sign-up request whose reply arrives on
	 * mHandler.
	 */
	public void loadData() {
		UserManager.getInstance().signUpActivity(mHandler);
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		mTitleTxt = (TextView) findViewById(R.id.topbar_title);
		mTitleTxt.setText(getString(R.string.qida_activity));

		mActivityTitleTxt = (TextView) findViewById(R.id.title);
		mTimeTxt = (TextView) findViewById(R.id.time);
		mUserNameTxt = (TextView) findViewById(R.id.user_name);
		mPhoneTxt = (TextView) findViewById(R.id.phone);
		mSignUpTipsTxt = (TextView) findViewById(R.id.sign_up_tips);
		mAppraiseBtn = (Button) findViewById(R.id.appraise_btn);
		mAppraiseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityActivity.this, AppraiseActivity.class);
				ActivityActivity.this.startActivity(intent);
			}
		});

	}

	/**
	 * Created in a field initializer on the main thread, so replies are handled there and may
	 * touch the views; only what 0 is acted on and its obj must be a dto Activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				com.evberio.clm.dto.Activity activity = (com.evberio.clm.dto.Activity) msg.obj;
				mActivityTitleTxt.setText(activity.getTitle());
				mTimeTxt.setText("活动时间：" + activity.getStartTime() + " 至 " + activity.getEndTime());
				// Names longer than four characters get text size 20 before being set, e.g. a
				// five-character name is drawn smaller.
				if(activity.getFullName().length() > 4){
					mUserNameTxt.setTextSize(20);
				}
				mUserNameTxt.setText(activity.getFullName());
				mPhoneTxt.setText("手机：" + activity.getMobile());
				// A null mobile first renders as "手机：null" through string concatenation, then this
				// replaces it with a failure text.
				if(activity.getMobile()==null){
					mPhoneTxt.setText("手机：" + "获取失败！");
				}
				mSignUpTipsTxt.setText("签到成功");

				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Cleared after removal so ActivityManager keeps no reference to the destroyed screen,
		// unless the screen beneath has already resumed and registered itself.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	@Override
	public void reload() {
		loadData();
	}
}
