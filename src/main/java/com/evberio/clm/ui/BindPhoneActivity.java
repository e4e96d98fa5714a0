/*
 * Lets the signed-in user bind or replace the phone number on their account using an SMS
 * verification code. init loads the current user, shows any already-bound number, and attaches
 * watchers that enable the two buttons only for an 11-character valid number and a 6-character
 * code. Clicks pass the shared handler to UserManager, and its replies drive everything else: a
 * code reply locks the phone field and starts a 120-second countdown, a success reply reports the
 * number to MyAccountActivity and closes, and an error reply opens a dialog. The countdown
 * deadline and phone are kept in preferences, so onResume can pick up a countdown still running.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.QidaUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机页面
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {

	private static String TAG = BindPhoneActivity.class.getSimpleName();
	private Activity activity;
	private TextView tv_phone, tv_bind;
	private EditText et_phone, et_auth;
	private Button btn_get_auth, save_btn;
	private User user;
	private PreferencesManager preferenceManager;
	private String newPhone;
	/**
	 * Seconds left on the resend countdown; TIMER sets it and each TIMER_COUNT message shows it
	 * and then lowers it by one.
	 */
	private int time;
	/**
	 * While false, MyWatcher keeps the get-code button disabled even for a valid number; set false
	 * when a code is sent or a countdown is restored, and back to true by GET_AGAIN.
	 */
	private boolean toGet = true;
	/**
	 * Handler message codes for the countdown; 6, 7 and 8 do not overlap the 0, 3 and 9 replies
	 * that the handler also handles.
	 */
	public static final int TIMER_COUNT = 6, GET_AGAIN = 7, TIMER = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		ActivityManager.getInstance().add(this);
		activity = this;
		init();
	}

	/** 初始化 */
	private void init() {
		QidaUiUtil.isNetworkOk(this);
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		String title = "绑定手机";
		tv.setText(title);
		preferenceManager = PreferencesManager.getInstance();
		// Opened from the current account screen: the old-stack user is the current login's.
		if (UserManager.getInstance().getUser() == null) {
			UserManager.getInstance().initUser();
		}
		user = UserManager.getInstance().getUser();
		// The token from shared preferences and auth=true are put on the user, and the cached
		// bound phone replaces the user's own when a cache entry exists.
		user.setToken(SharedPreferencesUtils.getTokenData(this));
		user.setAuth(true);
		UserInfoEntity current = CacheUtils.getUserInfo(this);
		if (current != null) {
			user.setBindPhone(current.getBindPhone());
		}
		String bindPhone = user.getBindPhone();
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_bind = (TextView) findViewById(R.id.tv_bind);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_get_auth = (Button) findViewById(R.id.btn_get_auth);
		et_auth = (EditText) findViewById(R.id.et_auth);
		btn_get_auth.setEnabled(false);
		save_btn = (Button) findViewById(R.id.save_btn);
		save_btn.setEnabled(false);
		save_btn.setOnClickListener(this);
		// The number is shown as already bound only if it is non-empty and passes checkPhone;
		// anything else counts as unbound.
		if (!TextUtils.isEmpty(bindPhone) && QidaUtil.checkPhone(bindPhone)) {
			tv_phone.setText(Html.fromHtml("<font color=gray>已绑定手机："
					+ "</font><font color=green>" + bindPhone + "</font>"));
			tv_bind.setText("绑定新手机：");
			et_phone.setHint("请输入新手机号码");
		} else {
			tv_phone.setText(Html
					.fromHtml("<font color=#FB7A1C>您还未绑定手机</font>"));
			tv_bind.setText("绑定手机：");
			et_phone.setHint("请输入手机号码");
		}
		et_phone.addTextChangedListener(new MyWatcher());
		et_auth.addTextChangedListener(new VerifyCodeWatcher());
		btn_get_auth.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		String lastGetVerify = preferenceManager
				.getValue("verify_last_time");
		if (!TextUtils.isEmpty(lastGetVerify)) {
			long lastTime = Long.valueOf(lastGetVerify);
			// verify_last_time holds the deadline (send time plus 120000 ms), not the send time,
			// so dTime is the time still left.
			long dTime = lastTime - System.currentTimeMillis();
			// Integer division needs at least 2000 ms left; for example, 90500 ms left gives 90,
			// so the phone is restored and locked and the countdown resumes at 90. After
			// clearPhoneAndTime the deadline is in the past, and nothing is restored.
			if (dTime / 1000 > 1) {
				toGet = false;
				newPhone = preferenceManager
						.getValue("bind_phone_verify");
				et_phone.setText(newPhone);
				et_phone.setEnabled(false);
				et_auth.requestFocus();
				Message msg = handler.obtainMessage();
				msg.what = TIMER;
				msg.arg1 = (int) dTime / 1000;
				handler.sendMessage(msg);
			}
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_auth:
			newPhone = et_phone.getText().toString().trim();
			UserManager.getInstance().sendVertifyCode(handler, newPhone);
			break;
		case R.id.save_btn:
			String verifyCode = et_auth.getText().toString().trim();
			newPhone = et_phone.getText().toString().trim();
			UserManager.getInstance().saveBindPhone(handler, newPhone,
					verifyCode);
			break;

		default:
			break;
		}
	}

	// 验证手机格式
	class MyWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The length check runs before checkPhone, so checkPhone only sees 11-character input.
			if (s.length() != 11 || QidaUtil.checkPhone(s.toString()) == false
					|| !toGet) {
				btn_get_auth
						.setBackgroundResource(R.drawable.blue_btn_disable);
				btn_get_auth.setTextColor(Color.GRAY);
				btn_get_auth.setEnabled(false);
			} else {
				btn_get_auth.setBackgroundResource(R.drawable.blue_btn_normal);
				btn_get_auth.setTextColor(Color.WHITE);
				btn_get_auth.setEnabled(true);
			}
		}
	}

	class VerifyCodeWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() != 6) {
				save_btn.setBackgroundResource(R.drawable.blue_btn_disable);
				save_btn.setTextColor(Color.GRAY);
				save_btn.setEnabled(false);
			} else {
				save_btn.setBackgroundResource(R.drawable.blue_btn_normal);
				save_btn.setTextColor(Color.WHITE);
				save_btn.setEnabled(true);
			}
		}
	}

	/**
	 * Runs on the main thread, so the UserManager replies and the countdown ticks can touch views
	 * directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER:
				time = msg.arg1;
				handler.sendEmptyMessage(TIMER_COUNT);
				break;
			case GET_AGAIN:
				toGet = true;
				btn_get_auth.setEnabled(true);
				btn_get_auth.setBackgroundResource(R.drawable.blue_btn_normal);
				btn_get_auth.setTextColor(Color.WHITE);
				et_phone.setEnabled(true);
				btn_get_auth.setText("获取验证码");
				break;
			case TIMER_COUNT:
				// With time 120, the button shows 120秒 down to 1秒, one second apart; when time
				// reaches 0, GET_AGAIN restores the button and the phone field.
				if (time > 0) {
					btn_get_auth.setText(time + "秒");
					handler.sendEmptyMessageDelayed(TIMER_COUNT, 1000);
					time = time - 1;
				} else {
					handler.sendEmptyMessage(GET_AGAIN);
				}
				break;
			case 3:
				// 获取验证码返回
				toGet = false;
				et_phone.setEnabled(false);
				btn_get_auth.setEnabled(false);
				btn_get_auth.setTextColor(getResources().getColor(
						R.color.text_field));
				btn_get_auth.setBackgroundResource(R.drawable.blue_btn_disable);
				Message msg1 = handler.obtainMessage();
				msg1.what = TIMER;
				// The 120 seconds here must match the 120000 ms that savePhoneAndTime adds to the
				// stored deadline.
				msg1.arg1 = 120;
				handler.sendMessage(msg1);
				// Runs after the countdown is started, with newPhone from the click that requested
				// the code.
				savePhoneAndTime();
				break;
			case 0:
				// 保存成功
				ToastUtil.showSelfToast(BindPhoneActivity.this, "保存成功");
				UserManager.getInstance().getUser().setBindPhone(newPhone);
				// Reported to the account screen below it (type 1 of its onNewIntent), which shows
				// the number and writes it to the cached user.
				Intent account = new Intent(BindPhoneActivity.this, MyAccountActivity.class);
				account.putExtra(LoginUtils.DATA, newPhone);
				account.putExtra(LoginUtils.TYPE, 1);
				startActivity(account);
				// Writes the current time as the deadline, so a later onResume finds no time left
				// and starts no countdown.
				clearPhoneAndTime();
				MobclickAgent.onEvent(BindPhoneActivity.this,
						"Count_BindAcount_ok");
				finish();
				break;
			case 9:
				// The reply carries the failure as a QidaException in msg.obj, and its message
				// becomes the dialog title.
				QidaException exception = (QidaException) msg.obj;
				showErrorDialog(exception.getMessage());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 弹出错误提示框
	private void showErrorDialog(String errorString) {
		MyDialog mDialog = new MyDialog(activity);
		mDialog.show();
		mDialog.setTitle(errorString);
		mDialog.setCancelable(false);
		mDialog.setOKBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setMyDialogWidth();
	}

	private void savePhoneAndTime() {
		preferenceManager.cleanAndAdd("bind_phone_verify",
				newPhone);
		preferenceManager.cleanAndAdd("verify_last_time",
				System.currentTimeMillis() + 120000 + "");
	}

	private void clearPhoneAndTime() {
		// Only the deadline is overwritten; the stored phone stays but is ignored while the
		// deadline is past.
		preferenceManager.cleanAndAdd("verify_last_time",
				System.currentTimeMillis() + "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
	}

}
