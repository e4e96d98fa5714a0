/*
 * Runs the forgot-password screen, with a phone tab and an email tab shown in a ViewPager. A
 * verification-code request or code check runs on a one-shot Timer thread, which posts a numeric
 * Message code to the handler; the handler updates the UI on the main thread. A 120-second
 * cooldown after a successful send is kept in SharedPreferences as a timestamp, so it still
 * applies when the activity is reopened. Repeating TimerTasks recompute that cooldown every
 * second. When a code check succeeds, ResetPwdActivity starts with the account and channel type,
 * and this screen finishes.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.http.HttpInfoProvider;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Handler codes: 1 and 2 are phone countdown ticks and countdown end, 3 and 4 are the email
 * equivalents, 5 and 6 are send success and failure, 10 and 11 are check success and failure.
 */
public class ForgetPwdActivity extends Activity{

	private ImageView btn_back;
	private TextView tv_title;

	private View view_phone;
	private View view_email;
	private Button btn_phone_auth;
	private Button btn_phone_commit;
	private Button btn_email_auth;
	private Button btn_email_commit;

	private EditText et_phone_number;
	private EditText et_phone_auth;
	private EditText et_email_address;
	private EditText et_email_auth;

	private ViewPager vp;
	private LinearLayout tab;

	private List<View> list;
	private Context ctx;

	//SharedPreferences 和 Timer
	private SharedPreferences sp_phone;
	private SharedPreferences.Editor editor_phone;
	private SharedPreferences sp_email;
	private SharedPreferences.Editor editor_email;
	/**
	 * Milliseconds since the last successful phone send, written by TaskPhone on its timer thread
	 * and read by handler case 1.
	 */
	private long phonebtnTime;
	private long emailBtnTime;

	/**
	 * Preference file names and timestamp keys; the sent account is stored in each file under
	 * ACCOUNT.
	 */
	private final String SP_NAME_PHONE = "PWD_PHONE_SP";
	private final String SP_NAME_EMAIL = "PWD_EMAIL_SP";
	private final String SP_DATE_PHONE = "PWD_PHONE_DATE";
	private final String SP_DATE_EMAIL = "PWD_EMAIL_DATE";

	//手机还是邮箱获取验证码
	private final int AUTH_PHONE = 0;
	private final int AUTH_EMAIL = 1;
	/**
	 * Picks which field TaskAuth reads and which cooldown handler case 5 starts; the value is also
	 * sent to the server as the channel argument.
	 */
	private int auth_type = -1;
	/**
	 * "P" or "E", set by the commit buttons; it is passed to checkVertifyCode and forwarded to
	 * ResetPwdActivity as "type".
	 */
	private String auth_check = "P";

	private final String ACCOUNT="account";
	
	

	//验证码发送成功禁用

	private boolean phoneEnable = true;
	/**
	 * False while that channel is in cooldown; checkEditText and setEnableET use it to keep the
	 * get-code button and the address field locked.
	 */
	private boolean emailEnable = true;
	private String message = "";
	/**
	 * Each Timer is cancelled and replaced before reuse, because a cancelled Timer cannot schedule
	 * new tasks; onDestroy cancels all four.
	 */
	private Timer timer_phone = new Timer();
	private Timer timer_email = new Timer();
	private Timer timer_auth = new Timer();
	private Timer timer_check = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_forget);
		ActivityManager.getInstance().add(this);
		init();
		// Must run after init, because init sets phoneEnable and emailEnable from the stored
		// timestamps.
		setEnableET();//防止形同虚设
		// setText fires the TextWatcher, so checkEditText re-evaluates the buttons that init just
		// disabled.
		setEditText();
	}

	private void init() {
		auth_type = AUTH_PHONE;
		ctx = this;
		list = new ArrayList<View>();
		sp_phone = getSharedPreferences(SP_NAME_PHONE, MODE_PRIVATE);
		editor_phone = sp_phone.edit();
		sp_email = getSharedPreferences(SP_NAME_EMAIL, MODE_PRIVATE);
		editor_email = sp_email.edit();
		tab = (LinearLayout) findViewById(R.id.vp_tab);
		// Each tab child's tag holds its index, which childListener uses to switch the page.
		tab.getChildAt(0).setSelected(true);
		for (int i = 0; i < tab.getChildCount(); i++) {
			View child = tab.getChildAt(i);
			child.setTag(i);
			child.setOnClickListener(childListener);
		}

		view_phone = getLayoutInflater().inflate(R.layout.pwd_forget_phone,
				null);
		view_email = getLayoutInflater().inflate(R.layout.pwd_forget_email,
				null);

		btn_phone_auth = (Button) view_phone
				.findViewById(R.id.pwd_phone_auth_btn);
		btn_phone_commit = (Button) view_phone
				.findViewById(R.id.pwd_phone_commit_btn);
		btn_email_auth = (Button) view_email
				.findViewById(R.id.pwd_email_auth_btn);
		btn_email_commit = (Button) view_email
				.findViewById(R.id.pwd_email_commit_btn);

		btn_phone_auth.setOnClickListener(clickListener);
		btn_phone_commit.setOnClickListener(clickListener);
		btn_email_auth.setOnClickListener(clickListener);
		btn_email_commit.setOnClickListener(clickListener);

		et_phone_number = (EditText) view_phone
				.findViewById(R.id.pwd_phone_number_et);
		et_phone_auth = (EditText) view_phone
				.findViewById(R.id.pwd_phone_auth_et);
		et_email_address = (EditText) view_email
				.findViewById(R.id.pwd_email_address_et);
		et_email_auth = (EditText) view_email
				.findViewById(R.id.pwd_email_auth_et);

		// Every edit in any of the four fields re-runs checkEditText, so button states follow the
		// input as it is typed.
		TextWatcher tw = new TextWatcher() {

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
				checkEditText();

			}
		};

		et_phone_auth.addTextChangedListener(tw);
		et_phone_number.addTextChangedListener(tw);
		et_email_address.addTextChangedListener(tw);
		et_email_auth.addTextChangedListener(tw);

		list.add(view_phone);
		list.add(view_email);

		vp = (ViewPager) findViewById(R.id.vp_content);
		vp.setAdapter(new CoursePageAdapter(list));
		vp.setCurrentItem(0);
		CoursePageChangeListener pageChange = new CoursePageChangeListener(tab,
				list);
		vp.setOnPageChangeListener(pageChange);

		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		tv_title = (TextView) findViewById(R.id.topbar_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(QidaUiUtil.getMyValues(ctx, R.string.pwd_forget_title));

		Date date = new Date();
		// When no timestamp is stored, the two different defaults give -100 and -1000, so the
		// second test fails and the channel stays enabled. Example: a phone send stored 30000 ms
		// ago passes both tests, locks the field and starts TaskPhone immediately. A timestamp in
		// the future gives a negative difference and leaves the channel enabled.
		long nowTime = date.getTime();
		// 手机验证码禁用判断
		if (nowTime - sp_phone.getLong(SP_DATE_PHONE, nowTime + 100) <= 120000
				&& nowTime - sp_phone.getLong(SP_DATE_PHONE, nowTime + 1000) >= 0) {
			phoneEnable = false;
			et_phone_number.setEnabled(false);
			QidaUiUtil.disableBlueBtn(btn_phone_auth);
			if (timer_phone != null) {
				timer_phone.cancel();
				timer_phone = null;
			}
			timer_phone = new Timer();
			timer_phone.schedule(new TaskPhone(), 0, 1000);
		} else {
			et_phone_number.setEnabled(true);
			QidaUiUtil.enableBlueBtn(btn_phone_auth);
		}

		// 邮箱验证码禁用判断
		if (nowTime - sp_email.getLong(SP_DATE_EMAIL, nowTime + 100) <= 120000
				&& nowTime - sp_email.getLong(SP_DATE_EMAIL, nowTime + 1000) >= 0) {
			// Same cooldown test as the phone branch, applied to the email timestamp.
			emailEnable = false;
			QidaUiUtil.disableBlueBtn(btn_email_auth);
			et_email_address.setEnabled(false);
			if (timer_email != null) {
				timer_email.cancel();
				timer_email = null;
			}
			timer_email = new Timer();
			timer_email.schedule(new TaskEmail(), 0, 1000);
		} else {
			QidaUiUtil.enableBlueBtn(btn_email_auth);
			et_email_address.setEnabled(true);
		}

		// 提交按钮禁用
		QidaUiUtil.disableBlueBtn(btn_email_commit);
		// Commit buttons start disabled; checkEditText enables them only once the fields are
		// valid.
		QidaUiUtil.disableBlueBtn(btn_phone_commit);
	}

	@Override
	protected void onDestroy() {

		if (timer_phone != null) {
			timer_phone.cancel();
		}

		if (timer_email != null) {
			timer_email.cancel();
		}

		if (timer_auth != null) {
			timer_auth.cancel();
		}

		if (timer_check != null) {
			timer_check.cancel();
		}

		super.onDestroy();
		ActivityManager.getInstance().remove(this);
	}

	/**
	 * Prefills the fields with the last account that received a code, or an empty string if none
	 * is stored.
	 */
	private void setEditText() {
		String et_email_text = sp_email.getString(ACCOUNT, "");
		String et_phone_text = sp_phone.getString(ACCOUNT, "");
		et_email_address.setText(et_email_text);
		et_phone_number.setText(et_phone_text);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pwd_phone_auth_btn:
				// 本地校验
				String phoneNumber = et_phone_number.getText().toString()
						.trim();

				// checkFormat returns "OK" for valid input; any other value is used as the error
				// text shown in the dialog. Type 0 is used for the phone number and type 1 for the
				// email.
				message = QidaUiUtil.checkFormat(ctx, phoneNumber, 0);
				if (message.equals("OK")) {
					auth_type = AUTH_PHONE;
					if (timer_auth != null) {
						timer_auth.cancel();
						timer_auth = null;
					}
					timer_auth = new Timer();
					// The network call runs on the timer thread; its result comes back to the
					// handler as code 5 or code 6.
					timer_auth.schedule(new TaskAuth(), 1);

				} else {

					final MyDialog mDialog = new MyDialog(ctx);
					mDialog.show();
					mDialog.setTitle(message);
					mDialog.setCancelable(false);

					mDialog.setOKBtn("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();

						}
					});
					mDialog.setMyDialogWidth();
				}
				break;

			case R.id.pwd_email_auth_btn:
				message = QidaUiUtil.checkFormat(ctx, et_email_address
						.getText().toString().trim(), 1);
				if (message.equals("OK")) {
					auth_type = AUTH_EMAIL;
					if (timer_auth != null) {
						timer_auth.cancel();
						timer_auth = null;
					}
					timer_auth = new Timer();
					timer_auth.schedule(new TaskAuth(), 0);

				} else {

					final MyDialog mDialog = new MyDialog(ctx);
					mDialog.show();
					mDialog.setTitle(message);
					mDialog.setCancelable(false);

					mDialog.setOKBtn("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();

						}
					});
					mDialog.setMyDialogWidth();
				}
				break;

			case R.id.pwd_phone_commit_btn:
				// The channel flag is set before scheduling, because TaskCheck reads auth_check to
				// choose which fields to send.
				auth_check = "P";
				if (timer_check != null) {
					timer_check.cancel();
					timer_check = null;
				}
				timer_check = new Timer();
				timer_check.schedule(new TaskCheck(), 1);
				break;

			case R.id.pwd_email_commit_btn:
				auth_check = "E";
				if (timer_check != null) {
					timer_check.cancel();
					timer_check = null;
				}
				timer_check = new Timer();
				timer_check.schedule(new TaskCheck(), 0);
				break;

			}

		}
	};

	private OnClickListener childListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			vp.setCurrentItem((Integer) v.getTag());
		}

	};

	/**
	 * A commit button is enabled only when the address passes checkFormat and the trimmed code is
	 * exactly 6 characters; a 5- or 7-character code keeps it disabled.
	 */
	private void checkEditText() {
		String emailAddress = et_email_address.getText().toString().trim();
		String emailAuth = et_email_auth.getText().toString().trim();
		String phoneNumber = et_phone_number.getText().toString().trim();
		String phoneAuth = et_phone_auth.getText().toString().trim();

		if (QidaUiUtil.checkFormat(ctx, emailAddress, 1).equals("OK")
				&& emailAuth.length() == 6) {

			QidaUiUtil.enableBlueBtn(btn_email_commit);
		} else {
			QidaUiUtil.disableBlueBtn(btn_email_commit);
		}

		if (QidaUiUtil.checkFormat(ctx, phoneNumber, 0).equals("OK")
				&& phoneAuth.length() == 6) {
			QidaUiUtil.enableBlueBtn(btn_phone_commit);
		} else {
			QidaUiUtil.disableBlueBtn(btn_phone_commit);
		}

		// During cooldown, the get-code button and the address field stay locked whatever the
		// input; otherwise the button follows the format check.
		if (phoneEnable) {

			if (!QidaUiUtil.checkFormat(ctx, phoneNumber, 0).equals("OK")) {
				QidaUiUtil.disableBlueBtn(btn_phone_auth);
			} else {
				QidaUiUtil.enableBlueBtn(btn_phone_auth);
				et_phone_number.setEnabled(true);
			}

		} else {

			QidaUiUtil.disableBlueBtn(btn_phone_auth);
			et_phone_number.setEnabled(false);
		}

		if (emailEnable) {

			if (!QidaUiUtil.checkFormat(ctx, emailAddress, 1).equals("OK")) {
				QidaUiUtil.disableBlueBtn(btn_email_auth);

			} else {
				QidaUiUtil.enableBlueBtn(btn_email_auth);
				et_email_address.setEnabled(true);
			}

		} else {

			QidaUiUtil.disableBlueBtn(btn_email_auth);
			et_email_address.setEnabled(false);
		}

	}

	/**
	 * Syncs only the address fields with the cooldown flags and does not change any buttons.
	 */
	private void setEnableET() {

		if (phoneEnable) {
			et_phone_number.setEnabled(true);

		} else {
			et_phone_number.setEnabled(false);
		}

		if (emailEnable) {
			et_email_address.setEnabled(true);
		} else {
			et_email_address.setEnabled(false);
		}

	}

	/**
	 * Created on the main thread, so it runs the timer threads' results on the UI thread. Code 0,
	 * which is sent after an exception, has no case here and is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Example: phonebtnTime 30500 gives 30500/1000 = 30, so the button shows "90秒".
				btn_phone_auth.setText((int) (120 - phonebtnTime / 1000)
						+ "秒");
				QidaUiUtil.disableBlueBtn(btn_phone_auth);
				et_phone_number.setEnabled(false);
				break;
			// Code 2 keeps arriving every second after the cooldown ends, because TaskPhone is not
			// cancelled on expiry. It stops only when onDestroy runs or case 5 replaces the timer.
			case 2:
				btn_phone_auth.setText(QidaUiUtil.getMyValues(ctx,
						R.string.get_auth));
				QidaUiUtil.enableBlueBtn(btn_phone_auth);
				et_phone_number.setEnabled(true);
				checkEditText();
				setEnableET();
				break;
			case 3:
				btn_email_auth.setText((int) (120 - emailBtnTime / 1000)
						+ "秒");
				QidaUiUtil.disableBlueBtn(btn_email_auth);
				et_email_address.setEnabled(false);
				break;
			case 4:
				btn_email_auth.setText(QidaUiUtil.getMyValues(ctx,
						R.string.get_auth));
				QidaUiUtil.enableBlueBtn(btn_email_auth);
				et_email_address.setEnabled(true);
				checkEditText();
				setEnableET();
				break;
			// Saves the account and the send time, then starts the countdown task. The stored time
			// is what lets a reopened activity resume the lockout.
			case 5:
				if (auth_type == AUTH_PHONE) {
					editor_phone.putString(ACCOUNT, et_phone_number.getText().toString()
							.trim());
					editor_phone.commit();
					// Because the timestamp is written here on the main thread before TaskPhone's
					// first run, the first tick reads a difference close to 0 and shows about 120
					// seconds.
					editor_phone.putLong(SP_DATE_PHONE, new Date().getTime())
					.commit();
					if (timer_phone != null) {
						timer_phone.cancel();
						timer_phone = null;
					}
					timer_phone = new Timer();

					timer_phone.schedule(new TaskPhone(), 1, 1000);

				} else {
					editor_email.putString(ACCOUNT, et_email_address.getText().toString()
							.trim());
					editor_email.commit();
					editor_email.putLong(SP_DATE_EMAIL, new Date().getTime())
					.commit();
					if (timer_email != null) {
						timer_email.cancel();
						timer_email = null;
					}
					timer_email = new Timer();

					timer_email.schedule(new TaskEmail(), 1, 1000);

				}

				break;
			// Code 6 means the server returned executeStatus 1; its errorMsg arrives in the Bundle
			// under "msg".
			case 6:

				final MyDialog mDialog = new MyDialog(ctx);
				mDialog.show();
				mDialog.setTitle(msg.getData().getString("msg"));
				mDialog.setCancelable(false);

				mDialog.setOKBtn("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();

					}
				});
				mDialog.setMyDialogWidth();
				break;

			// myAccount was set by TaskCheck before it sent this message, so the reset screen
			// receives the account that was checked.
			case 10:
				Intent intent_reset = new Intent(ForgetPwdActivity.this,
						ResetPwdActivity.class);
				intent_reset.putExtra("type", auth_check);
				intent_reset.putExtra("account", myAccount);
				startActivity(intent_reset);

				ForgetPwdActivity.this.finish();
				break;

			// Unlike the code 6 dialog, this dialog does not call setCancelable(false).
			case 11:
				final MyDialog mDialog2 = new MyDialog(ctx);
				mDialog2.show();
				mDialog2.setTitle(msg.getData().getString("msg"));

				mDialog2.setOKBtn("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog2.dismiss();
					}
				});
				mDialog2.setMyDialogWidth();

			}
			super.handleMessage(msg);
		}

	};

	// TimerTask线程
	class TaskPhone extends TimerTask {

		/**
		 * Runs every second on the timer thread. When no timestamp is stored, the default equals
		 * nowTime, giving 0 and counting as in cooldown.
		 */
		@Override
		public void run() {
			Message msg = new Message();
			long nowTime = new Date().getTime();
			// An elapsed time from 0 to 120000 ms inclusive keeps the phone channel locked;
			// anything outside that range unlocks it.
			phonebtnTime = nowTime
					- sp_phone.getLong(SP_DATE_PHONE, nowTime);
			if (phonebtnTime <= 120000 && phonebtnTime >= 0) {
				msg.what = 1;
				phoneEnable = false;
				handler.sendMessage(msg);

			} else {
				msg.what = 2;
				phoneEnable = true;
				handler.sendMessage(msg);

			}

		}

	}

	/**
	 * Email counterpart of TaskPhone; it posts code 3 while the cooldown is running and code 4
	 * once it has passed.
	 */
	class TaskEmail extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			long nowTime = new Date().getTime();
			emailBtnTime = nowTime
					- sp_email.getLong(SP_DATE_EMAIL, nowTime);
			if (emailBtnTime <= 120000 && emailBtnTime >= 0) {
				msg.what = 3;
				emailEnable = false;

				handler.sendMessage(msg);
			} else {
				msg.what = 4;
				emailEnable = true;
				handler.sendMessage(msg);
			}

		}

	}

	/**
	 * Sends the code request for the channel in auth_type and posts 5 + executeStatus to the
	 * handler.
	 */
	class TaskAuth extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 5;
			String address = "";
			// The address is read from the field on the timer thread at run time, not when the
			// button was clicked.
			if (auth_type == AUTH_PHONE) {
				address = et_phone_number.getText().toString().trim();

			} else if (auth_type == AUTH_EMAIL) {
				address = et_email_address.getText().toString().trim();
			}

			try {
				JSONObject jsonObject = HttpInfoProvider.getInstance()
						.sendVertifyCode(address, 0, auth_type,1);
				// Example: executeStatus 0 gives 5, a successful send; status 1 gives 6, an error
				// dialog. Any other status gives a code the handler does not handle.
				msg.what += jsonObject.getInt("executeStatus");

				if (msg.what == 6) {
					Bundle data = new Bundle();
					data.putString("msg", jsonObject.getString("errorMsg"));
					msg.setData(data);
				}

				if (msg.what == 5) {
					if (auth_type == AUTH_PHONE) {
						// Sets the channel flag right away, so the button stays locked until
						// TaskPhone or TaskEmail takes over.
						phoneEnable = false;
					} else {
						emailEnable = false;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// The code is reset to 0, so a network or JSON failure produces no UI feedback.
				msg.what = 0;

			}
			handler.sendMessage(msg);

		}
	}

	/**
	 * Written on the TaskCheck thread and read by handler case 10.
	 */
	private String myAccount;

	/**
	 * Checks the entered code against the account for the channel in auth_check, then posts 10 +
	 * executeStatus to the handler.
	 */
	class TaskCheck extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 10;
			try {
				if (auth_check.equals("P")) {
					myAccount = et_phone_number.getText().toString().trim();
					String auth = et_phone_auth.getText().toString().trim();

					JSONObject jsonObject = HttpInfoProvider.getInstance()
							.checkVertifyCode(myAccount, auth, auth_check,1);
					// Status 0 gives 10, which opens the reset screen; status 1 gives 11, which
					// shows errorMsg in a dialog.
					msg.what += jsonObject.getInt("executeStatus");
					if (msg.what == 11) {
						Bundle data = new Bundle();
						data.putString("msg", jsonObject.getString("errorMsg"));
						msg.setData(data);
					}

				} else if (auth_check.equals("E")) {
					myAccount = et_email_address.getText().toString().trim();
					String auth = et_email_auth.getText().toString().trim();

					JSONObject jsonObject = HttpInfoProvider.getInstance()
							.checkVertifyCode(myAccount, auth, auth_check,1);
					msg.what += jsonObject.getInt("executeStatus");
					if (msg.what == 11) {
						Bundle data = new Bundle();
						data.putString("msg", jsonObject.getString("errorMsg"));
						msg.setData(data);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 0;

			}
			handler.sendMessage(msg);

		}

	}

}
