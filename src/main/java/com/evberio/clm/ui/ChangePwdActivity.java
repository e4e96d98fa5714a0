/*
 * Lets the user change their password by entering the old password and the new one twice. Text
 * watchers keep the commit button enabled only while the fields pass simple length checks. On
 * commit, QidaUiUtil.checkPwd validates the new pair, and a Timer runs MyTask, which posts the
 * request off the UI thread. MyTask hands the server's executeStatus back through handler, which
 * runs on the main thread. Status 0 saves the new password locally and closes the screen, status 1
 * shows the server error, and any other value does nothing.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.http.HttpInfoClient;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChangePwdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_change);
		ActivityManager.getInstance().add(this);
		init();
	}

	private TextView tv_title;
	private View back;
	private Button btn;
	private EditText et_old;
	private EditText et1;
	private EditText et2;
	/**
	 * Result of checkPwd, kept so the error dialog's button can tell which error it is clearing
	 * fields for.
	 */
	private String message;
	private Context ctx;
	private InputMethodManager manager;
	/**
	 * Only one Timer is kept; a new commit cancels the previous one before scheduling again.
	 */
	private Timer timer;

	private void init() {
		ctx = this;
		// 키보드 입력창 제어
		manager = (InputMethodManager) ChangePwdActivity.this.getSystemService(INPUT_METHOD_SERVICE);
		// title
		tv_title = (TextView) findViewById(R.id.topbar_title);
		back = findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// 确认按钮
		btn = (Button) findViewById(R.id.pwd_change_commit_btn);
		et_old = (EditText) findViewById(R.id.pwd_change_frist_et);
		et1 = (EditText) findViewById(R.id.pwd_change_second_et);
		et2 = (EditText) findViewById(R.id.pwd_change_three_et);
		// init
		et_old.setLongClickable(false);
		et1.setLongClickable(false);
		et2.setLongClickable(false);

		// 设置修改密码标题栏
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(QidaUiUtil.getMyValues(ctx, R.string.pwd_change_title));
		QidaUiUtil.disableBlueBtn(btn);
		// 确认按钮
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 获取到输入的原密码
				String oldPwd = et_old.getText().toString().trim();
				// 新密码检测结果message
				message = QidaUiUtil.checkPwd(et1, et2, ctx);
				// 检查旧密码是否为空，空不能修改
				if (message.equals("OK") && oldPwd != null && oldPwd.length() > 0) {

					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					timer = new Timer();
					// A delay of 0 runs MyTask at once, but on the Timer's own thread, so the
					// network call stays off the UI thread.
					timer.schedule(new MyTask(), 0);
				} else {
					final MyDialog mDialog = new MyDialog(ctx);  
			        mDialog.show();  
			        mDialog.setTitle(message);
			        mDialog.setCancelable(false);
			        mDialog.setOKBtn("确定", new View.OnClickListener() {  
			            @Override  
			            public void onClick(View v) {
			            	// The confirmation field is always cleared, but the first new-password
			            	// field is kept when the only problem is that the two entries differ.
			            	et2.setText("");
			                // 不是密码不一致的错误则全清除
							if (!message.equals(QidaUiUtil.getMyValues(ctx, R.string.pwd_reset_not_equals))) {
								et1.setText("");
								et1.requestFocus();
							}
			            	mDialog.dismiss(); 
			            }  
			        });  
			        mDialog.setMyDialogWidth(); //设置dialog的宽高
				}

			}

		});
		// 新密码
		et1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Both new-password watchers require a non-empty old password and confirmation and
				// equal lengths of the two new entries; equal length does not mean equal text,
				// which checkPwd tests later.
				if (et2.getText().length() == 0 || et_old.getText().length() == 0
						|| (et1.getText().length() != et2.getText().length())) {
					QidaUiUtil.disableBlueBtn(btn);
				} else {
					QidaUiUtil.enableBlueBtn(btn);
				}

			}
		});
		// 再次输入新密码
		et2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (et2.getText().length() == 0 || et_old.getText().length() == 0
						|| (et1.getText().length() != et2.getText().length())) {
					QidaUiUtil.disableBlueBtn(btn);
				} else {
					QidaUiUtil.enableBlueBtn(btn);
				}
			}
		});

		// 原密码
		et_old.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// This watcher checks only that all three fields are non-empty, not that the new
				// entries have equal length.
				if (et2.getText().length() == 0 || et_old.getText().length() == 0 || et1.getText().length() == 0) {
					QidaUiUtil.disableBlueBtn(btn);
				} else {
					QidaUiUtil.enableBlueBtn(btn);
				}

			}
		});
	}

	// 触屏关闭软键盘
	public boolean onTouchEvent(final MotionEvent event) {
		// An activity gets touch events only when no view consumed them, so a tap on empty space
		// hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	Handler handler = new Handler() {
		// 线程接收，处理 UI表现层
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the server's executeStatus; -1 (request failed or threw) matches
			// neither case, so nothing is shown.
			switch (msg.what) {
			case 0:
				// 统计修改密码
				MobclickAgent.onEvent(ctx, "Count_changePwd_ok");
				// 弹出Toast修改成功
				ToastUtil.showSelfToast(ctx, "" + QidaUiUtil.getMyValues(ctx, R.string.pwd_change_success));

				// 将修改后的密码存入preferences中离线存储
				PreferencesManager.getInstance().cleanAndAdd("user_password", et2.getText().toString().trim());
				// 修改后的密码同时写入myUser内
				UserManager.getInstance().getUser().setPassword(et2.getText().toString().trim());
				// 修改密码成功后 关闭修改界面并回退上一级
				onBackPressed();
				break;
			case 1:
				final MyDialog mDialog = new MyDialog(ctx);  
		        mDialog.show();  
		        mDialog.setTitle(msg.getData().getString("msg"));
		        mDialog.setOKBtn("确定", new View.OnClickListener() {  
		            @Override  
		            public void onClick(View v) {
		            	mDialog.dismiss();
		            	// A server error is taken to concern the old password, so only that field
		            	// is cleared and focused.
		            	et_old.setText("");
		            	et_old.requestFocus();
		            }  
		        });  
		        mDialog.setMyDialogWidth(); //设置dialog的宽高
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	};

	class MyTask extends TimerTask {
		public void run() {
			Message msg = new Message();
			// Stays -1 unless the response is parsed, letting the handler tell a failed request
			// from statuses 0 and 1.
			msg.what = -1;
			Map<String, String> map = new HashMap<String, String>();
			// Builds the form for a POST to router.do: the method name, the old and new password,
			// and the current user's token.
			map.put("method", "clm.user.password.update");// 方法名
			map.put("password", et_old.getText().toString().trim());
			map.put("newPassword", et1.getText().toString().trim());
			String token = UserManager.getInstance().getUser().getToken();
			map.put("token", token);
			try {
				JSONObject json = HttpInfoClient.getInstance().getJsonObjectByUrl(HttpInfoClient.METHOD_POST, "router.do", map);
				msg.what = json.getInt("executeStatus");
				// Only status 1 carries errorMsg, which the handler shows in a dialog.
				if (msg.what == 1) {
					Bundle b = new Bundle();
					b.putString("msg", json.getString("errorMsg"));
					msg.setData(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
	}

}
