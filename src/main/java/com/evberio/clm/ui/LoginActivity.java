/*
 * Shows the login screen: it prefills the account and password fields from the current user and
 * the accounts stored in preferences, lets the user pick or delete a stored account from a
 * drop-down list, and sends the credentials to UserManager. The login call is given mHandler, and
 * the message code it receives decides the outcome. The button and loading dialog are restored for
 * every reply; then success opens MainActivity and finishes this screen, while other codes show a
 * toast or refresh the list. init must run before any field is touched, and the list and its
 * toggle button are resynced with preferences in onResume and after each deletion.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.DateUtil;
import com.evberio.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends Activity implements ActivityManager.ReloadDataListener {
	
	/**
	 * Current user, read once in onCreate; its account and password prefill the fields only when
	 * that account is among the stored accounts.
	 */
	private User user;
	
	private EditText mAccount;
	private ImageView mDeleteAccountBtn;
	private ImageView mDeletePwdBtn;
	private EditText mPassword;
	private Button mLoginBtn;
	private ListView mAccountList;
	private AccountAdapter mAdapter;
	private ImageView mSelectAccountBtn;
	private Dialog mDialog;
	private Button forgetPwd;
	
	
	private ImageView img_logo;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity close the soft keyboard, and the return value reports
		// whether it was actually hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		ActivityManager.getInstance().add(this);
		is_login=getIntent().getBooleanExtra("is_login",true);
		
		// 获取当前用户
		user = UserManager.getInstance().getUser();
		// init finds and wires every view, so the password and select-button checks below must
		// come after it.
		init();
		
		//不存在密码时，不显示删除密码btn
		if(mPassword.getText() == null || mPassword.getText().length() == 0){
			mDeletePwdBtn.setVisibility(View.GONE);
		}
		
		//根据存在本地的账户数量决定是否显示下拉列表btn
		setSelectVisible();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init(){
		//首页logo
		img_logo = (ImageView) findViewById(R.id.img_logo);
		String logoUrl = PreferencesManager.getInstance().getValue("current_logo");
		if(!TextUtils.isEmpty(logoUrl)){
			BitmapUtils bUtils = new BitmapUtils(this);
			bUtils.configDefaultLoadingImage(R.drawable.logo);
			bUtils.configDefaultLoadFailedImage(R.drawable.logo);
			bUtils.display(img_logo, logoUrl);
		}
		
		
		//返回功能
		boolean isFromTab = this.getIntent().getBooleanExtra("is_from_tab", false);
		// Both branches show the back button and both end the process: from a tab it finishes this
		// screen and kills the process, otherwise it clears the tracked activities and exits the
		// VM.
		if(isFromTab){
			View back = this.findViewById(R.id.back_btn);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoginActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}else{
			View back = this.findViewById(R.id.back_btn);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityManager.getInstance().clean();
					System.exit(0);
				}
			});
		}
		
		
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		tv.setText(getResources().getString(R.string.login));
		
		mAccount = (EditText) findViewById(R.id.account);
		mPassword = (EditText) findViewById(R.id.password);
		
		//获取本地保存的用户信息
		String[] accountsAll = PreferencesManager.getInstance().getAccounts();
		// Prefill only when some account is stored. If the user's account is null or not stored,
		// the first stored account is shown with an empty password; otherwise the user's account
		// and saved password are filled in, each with the cursor moved to the end. These setText
		// calls run before the watchers below are attached, so the account watcher does not wipe
		// the prefilled password.
		if (accountsAll != null && accountsAll.length > 0) {
			List<String> asList = Arrays.asList(accountsAll);
			if (user.getAccount() == null || !asList.contains(user.getAccount())) {
				mAccount.setText(asList.get(0));
				Editable etext = mAccount.getText();
				if (etext instanceof Spannable) {
					Spannable spanText = (Spannable) etext;
					Selection.setSelection(spanText, etext.length());
				}
			} else {
				if (user.getAccount() != null) {
					mAccount.setText(user.getAccount());
					Editable etext = mAccount.getText();
					if (etext instanceof Spannable) {
						Spannable spanText = (Spannable) etext;
						Selection.setSelection(spanText, etext.length());
					}
				}

				if (user.getPassword() != null) {
					mPassword.setText(user.getPassword());
					Editable etext = mPassword.getText();
					if (etext instanceof Spannable) {
						Spannable spanText = (Spannable) etext;
						Selection.setSelection(spanText, etext.length());
					}
				}
			}
		}
		
		//账号框输入监听
		mAccount.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the account, including picking one from the list or clearing it,
				// empties the password, so a password never stays filled after the account
				// changes.
				mPassword.setText("");
				mDeletePwdBtn.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入框中有内容则显示删除按钮，否则不显示
				setViewVisible();
			}
			
		});
		
		//密码框输入监听
		mPassword.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入框中有内容则显示删除按钮，否则不显示
				if(s.length() > 0){
					mDeletePwdBtn.setVisibility(View.VISIBLE);
				}else{
					mDeletePwdBtn.setVisibility(View.GONE);
				}
			}
			
		});
		
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(loginBtnListener);

		View go2TryoutBtn = findViewById(R.id.go_tryout);
		go2TryoutBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LoginActivity.this, "Count_tryout");
				Intent intent = new Intent(LoginActivity.this,TryoutActivity.class);
				startActivity(intent);
			}

		});

		mSelectAccountBtn = (ImageView) findViewById(R.id.select_account);
		mDeleteAccountBtn = (ImageView) findViewById(R.id.delete_account);
		// The watchers above use these buttons, so no text may be set on either field between
		// attaching the watchers and these lookups.
		mDeletePwdBtn = (ImageView) findViewById(R.id.delete_pwd);
		mAccountList = (ListView) findViewById(R.id.account_list);
		
		//下拉列表适配器
		mAdapter = new AccountAdapter();
		mAccountList.setAdapter(mAdapter);
		
		mDeleteAccountBtn.setOnClickListener(clearButtonListener);
		mDeletePwdBtn.setOnClickListener(clearButtonListener);
		
		
		mSelectAccountBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the drop-down and swaps the arrow icon to match; onResume always starts
				// the list hidden with the down arrow.
				if (mAccountList.getVisibility() == View.GONE) {
					mAccountList.setVisibility(View.VISIBLE);
					mSelectAccountBtn.setImageResource(R.drawable.icon_arrow_up_small);
				} else {
					mAccountList.setVisibility(View.GONE);
					mSelectAccountBtn.setImageResource(R.drawable.icon_arrow_down_small);
				}
			
			}
		});

		
		mPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change on the password field, gained or lost, collapses the list and
				// resets the arrow.
				mAccountList.setVisibility(View.GONE);
				mSelectAccountBtn.setImageResource(R.drawable.icon_arrow_down_small);
			}
		});
		
		
		forgetPwd = (Button) findViewById(R.id.forget_pwd);
		forgetPwd.setOnClickListener(pwdBtnListener);
	}
	
	private OnClickListener pwdBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(LoginActivity.this, "Count_PWD_forget");
			Intent pwdIntent = new Intent();
			pwdIntent.setClass(LoginActivity.this, ForgetPwdActivity.class);
			startActivity(pwdIntent);
		}
	};
	
	//登录按钮事件
	private OnClickListener loginBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Login proceeds only when QidaUiUtil reports the network is available.
			if(QidaUiUtil.isNetworkOk(LoginActivity.this)){
				go2Login();
			}
		}
	};

	// 登入按钮事件
	private void go2Login() {
		// data
		String account = mAccount.getText().toString().trim();
		// Values are trimmed first, so an all-space account or password counts as empty and stops
		// with a toast before any request is sent.
		if (account == null || "".equals(account)) {
			ToastUtil.showSelfToast(this, "请输入手机号/邮箱！");
			return;
		}
		String password = mPassword.getText().toString().trim();
		if (password == null || "".equals(password)) {
			ToastUtil.showSelfToast(this, "请输入密码！");
			return;
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);

		// login
		mLoginBtn.setText("登录中...");
		// The button stays unclickable until mHandler receives a reply, which blocks a second
		// request; handleMessage restores the label and clickability for every message code.
		mLoginBtn.setClickable(false);
		mDialog = QidaUiUtil.createLoadingDialog(this, "登录中...");
		mDialog.show();
		// The result arrives later as a message to mHandler, not as a return value.
		UserManager.getInstance().login(mHandler, account, password);
	}

	private boolean  is_login=true;
	//返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back from this screen exits the whole app by clearing all tracked activities and exiting
		// the VM; finish and returning true are reached only if clean or exit throws, which the
		// catch swallows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(this, "Count_Login_Cancel");
			try {
				ActivityManager.getInstance().clean();
				System.exit(0);
			} catch (Exception e) {
			}
			finish();
			b = true;
		}
		return b;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		String[] accounts = PreferencesManager.getInstance().getAccounts();

		// The select button appears only with two or more stored accounts, the same threshold
		// setSelectVisible uses; the accounts are re-read and the list collapsed on every resume
		// so changes made elsewhere show up.
		if (accounts != null && accounts.length >= 2) {
			mSelectAccountBtn.setVisibility(View.VISIBLE);
		} else {
			mSelectAccountBtn.setVisibility(View.GONE);
		}
		mAccountList.setVisibility(View.GONE);
		mAdapter.resetAccounts(accounts);
		mAdapter.notifyDataSetChanged();
		mSelectAccountBtn.setImageResource(R.drawable.icon_arrow_down_small);
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Clears the reload listener only if it is still this activity, so a listener registered
		// by another screen is left alone.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	@Override
	public void reload() {
		// Retries login with whatever the fields currently hold, going through the same validation
		// and loading dialog.
		go2Login();
	}

	// 清空按钮事件
	View.OnClickListener clearButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Both clear buttons share this listener and are told apart by view id. Clearing the
			// account also fires its watcher, which empties the password.
			switch (v.getId()) {
			case R.id.delete_account:
				mAccount.setText("");
				setViewVisible();
				break;
			case R.id.delete_pwd:
				mPassword.setText("");
				mDeletePwdBtn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This reset runs before the switch, so the button and dialog are restored whatever
			// the code, including codes not handled below.
			mLoginBtn.setText("登录");
			mLoginBtn.setClickable(true);
			if(mDialog != null){
				mDialog.dismiss();
			}
			
			switch (msg.what) {
			// Success opens MainActivity, asks UserManager to create a log entry with device info
			// when DateUtil.createLog allows it, passing this same handler for the reply, then
			// finishes the login screen.
			case 0:
				MobclickAgent.onEvent(LoginActivity.this, "Count_Login_ok");
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				
				
				if (DateUtil.createLog()) {
					//创建时间戳
					UserManager.getInstance().createLog(mHandler, QidaUiUtil.getDevicesInfo());
				}
				LoginActivity.this.finish();
				break;
			case 1:
				ToastUtil.showSelfToast(LoginActivity.this, "帐号或者密码错误！");
				mLoginBtn.setText("登录");
				break;
			case 2:
				ToastUtil.showSelfToast(LoginActivity.this, getResources().getString(
						R.string.network_error_tips));
				break;
			case 9:
				// Code 9 carries a QidaException in obj, and its message is shown as-is.
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(LoginActivity.this, e.getMessage());
				break;
			case 100:
				// Code 100 is posted after a stored account is deleted from the list. Here any
				// remaining account, even a single one, keeps the select button visible; with none
				// left, the list is hidden and both fields are cleared.
				String[] accounts = PreferencesManager.getInstance().getAccounts();
				if (accounts != null && accounts.length != 0) {
					mSelectAccountBtn.setVisibility(View.VISIBLE);
					mAdapter.resetAccounts(accounts);
					mAdapter.notifyDataSetChanged();
				} else {
					mSelectAccountBtn.setVisibility(View.GONE);
					mAccountList.setVisibility(View.GONE);
					mAccount.setText("");
					mPassword.setText("");
				}
				break;
		    case 7://开启push服务
                // Codes 7 and 8 start and stop push work; start uses MainActivity's push key.
                PushManager.startWork(LoginActivity.this, 0, MainActivity.pushKey);
				break;
			case 8://关闭push服务
				PushManager.stopWork(LoginActivity.this);
				break;
			}
		}

	};

	private void setViewVisible() {
		// Shows the account clear button when the field has text and the select button otherwise;
		// setSelectVisible then hides the select button again when fewer than two accounts are
		// stored. For example, an empty field with one stored account ends with both buttons
		// hidden.
		if (mAccount.isFocusable() == true && mAccount.getText().length() > 0) {
			mDeleteAccountBtn.setVisibility(View.VISIBLE);
			mSelectAccountBtn.setVisibility(View.GONE);
		} else {
			mDeleteAccountBtn.setVisibility(View.GONE);
			mSelectAccountBtn.setVisibility(View.VISIBLE);
		}
		// 判断是否显示下拉列表
		setSelectVisible();
	}
	
	//判断是否显示下拉列表
	private void setSelectVisible(){
		String[] accountsArr = PreferencesManager.getInstance().getAccounts();
		// Only hides, never shows: with two or more stored accounts the caller's visibility choice
		// is kept.
		if (accountsArr == null || accountsArr.length < 2) {
			mSelectAccountBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Lists the stored accounts for the drop-down; each row holds a clickable account name and a
	 * delete icon.
	 */
	class AccountAdapter extends BaseAdapter {

		private String[] accounts;

		public void resetAccounts(String[] accounts) {
			// Replaces the array reference only; callers must call notifyDataSetChanged
			// afterwards, as onResume and code 100 do.
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			return accounts == null ? 0 : accounts.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the account string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.account_list_item, null);
				holder = new ViewHolder();
				holder.accountView = (TextView) convertView.findViewById(R.id.account);
				holder.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_account);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so the position is re-tagged on each bind and the shared
			// listeners read it back from the tag rather than capturing it.
			holder.deleteBtn.setTag(position);
			holder.deleteBtn.setOnClickListener(deleteClickListener);

			holder.accountView.setText(accounts[position]);
			holder.accountView.setTag(position);
			holder.accountView.setOnClickListener(onClickListener);
			return convertView;
		}

		View.OnClickListener deleteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// Deletes the stored account, then posts code 100 so the handler re-reads
				// preferences and refreshes the list; handleMessage also re-enables the login
				// button, as it does for every code.
				PreferencesManager.getInstance().deleteAccount(accounts[position]);
				mHandler.sendEmptyMessage(100);
			}
		};

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// Picking an account fills the field, which through the account watcher clears the
				// password, then collapses the list.
				mAccount.setText(accounts[position]);
				mAccountList.setVisibility(View.GONE);
				mSelectAccountBtn.setImageResource(R.drawable.icon_arrow_down_small);
			}

		};

		private class ViewHolder {
			TextView accountView;
			ImageView deleteBtn;
		}

	}
}
