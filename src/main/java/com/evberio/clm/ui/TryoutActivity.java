/*
 * Collects a trial application: name, company size, company name, position and phone number. The
 * size and position fields are not typed in; after a tap they are picked from a list that
 * BaseDataManager delivers to mHandler as what 0. submit maps the picked text back to its key
 * before calling UserManager.applyTryout, whose result arrives as what 10000. mHandler re-enables
 * the submit button and hides the progress bar on every message it handles, whatever its kind, and
 * while resumed the activity is the reload listener, whose reload simply reruns submit.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.BaseDataManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.KeyValue;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class TryoutActivity extends Activity implements ActivityManager.ReloadDataListener {
	private EditText mYourNameView;
	private EditText mCompanyNameView;
	private TextView mCompanyScaleView;
	private TextView mYourPositionView;
	private EditText mPhoneView;
	private Button mSubmitBtn;
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.tryout);
		init();
		BaseDataManager.getInstance().init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered again on each resume; onDestroy clears it only if no other activity has taken
		// it since.
		ActivityManager.getInstance().setReloadDataListener(this);
		// Paired with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView)findViewById(R.id.topbar_title);
		tv.setText(getResources().getString(R.string.go_tryout));
		mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
		mYourNameView = (EditText)findViewById(R.id.your_name);
		mCompanyNameView = (EditText)findViewById(R.id.company_name);
		mPhoneView = (EditText)findViewById(R.id.phone);
		
		mCompanyScaleView = (TextView)findViewById(R.id.company_scale);
		// The tag names the data set to fetch and comes back as holder.key, which tells the
		// handler which field to fill.
		mCompanyScaleView.setTag("company_scale");
		mCompanyScaleView.setOnClickListener(onClickListener);
		mYourPositionView = (TextView)findViewById(R.id.your_position);
		mYourPositionView.setTag("position");
		mYourPositionView.setOnClickListener(onClickListener);

		mSubmitBtn = (Button)findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(QidaUiUtil.isNetworkOk(TryoutActivity.this)) {
					submit();
				}		
			}
		});
		
	    View blankArea = findViewById(R.id.blank_area);
		blankArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any field's window token works here, since all the fields share this window.
				imm.hideSoftInputFromWindow(mPhoneView.getWindowToken(), 0); //强制隐藏键盘
			}
		});
	}
	
	private void submit() {
		String yourName = mYourNameView.getText().toString().trim();
		// Fields are checked in form order, and the first empty one stops the submit with its own
		// toast.
		if("".equals(yourName)) {
			ToastUtil.showSelfToast(TryoutActivity.this, "请输入您的姓名！");
			return;
		}
		String companyScale = mCompanyScaleView.getText().toString().trim();
		if("".equals(companyScale)) {
			ToastUtil.showSelfToast(TryoutActivity.this, "请选择公司规模！");
			return;
		}
		String companyName = mCompanyNameView.getText().toString().trim();
		if("".equals(companyName)) {
			ToastUtil.showSelfToast(TryoutActivity.this, "请输入公司名称！");
			return;
		}
		String yourPosition = mYourPositionView.getText().toString().trim();
		if("".equals(yourPosition)) {
			ToastUtil.showSelfToast(TryoutActivity.this, "请选择您的职位！");
			return;
		}
		String phone = mPhoneView.getText().toString().trim();
		if("".equals(phone)) {
			ToastUtil.showSelfToast(TryoutActivity.this, "请输入手机号码！");
			return;
		}
		
		// Only the length is checked: a 10-digit entry is refused, while any 11 characters pass.
		if(phone.length()!=11) {
			ToastUtil.showSelfToast(TryoutActivity.this, "手机号码位数为11位！");
			return;
		}
		
		try {
			// The dialogs fill these fields with display text, and getItemKey turns that text into
			// the key for the request. If a lookup throws, that field and any after it are sent as
			// display text.
			companyScale = BaseDataManager.getInstance().getItemKey("company_scale", companyScale);
			yourPosition = BaseDataManager.getInstance().getItemKey("position", yourPosition);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// The button stays unclickable until mHandler receives a message.
		mSubmitBtn.setText("申请中...");
		mSubmitBtn.setClickable(false);
		try {
			UserManager.getInstance().applyTryout(mHandler, yourName, phone, companyScale, companyName, yourPosition, 10000);
		} catch(Exception e) {
			e.printStackTrace();
		}
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	private View.OnClickListener onClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String type = (String)v.getTag();
			BaseDataManager.getInstance().getByKey(mHandler, type);	
		}
	};
	
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, including the what 0 list reply, so a list fetch also resets
			// the button.
			mSubmitBtn.setText("提交");
			mSubmitBtn.setClickable(true);
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 10000: {
				// what 10000 carries a Boolean; on success the form closes.
				boolean result = (boolean)(Boolean)msg.obj;
				if(result) {
					ToastUtil.showSelfToast(TryoutActivity.this, "申请试用成功，请留意短信！");
					finish();
				} else {
					ToastUtil.showSelfToast(TryoutActivity.this, "申请试用失败！");
				}
				break;
			}
			case 0: {
				BaseDataManager.KeyValueHolder holder = (BaseDataManager.KeyValueHolder)msg.obj;
				String title = "公司规模";
				TextView tempTv = mCompanyScaleView;
				// The target defaults to the company size field; only the "position" key sends the
				// choice to the position field.
				if("position".equals(holder.key)) {
					tempTv = mYourPositionView;
					title = "您的职位";
				}
				final TextView tv = tempTv;
				if(holder.values!=null) {
					// The dialog lists each KeyValue's display value; the chosen one is written
					// into the field, and submit later maps it back to its key.
					final String[] values = new String[holder.values.size()];
					for(int i=0;i<holder.values.size();++i) {
						KeyValue value = (KeyValue)holder.values.get(i);
						values[i] =  value.getValue();
					}
		            new AlertDialog.Builder(TryoutActivity.this)
		            .setTitle(title)
		            .setItems(values,  new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which){
		                	tv.setText(values[which]);
		                	dialog.dismiss();
		                }
				     }).show();
				}
	           
				break;
			}
			case 2:
				// The inputs stay as entered, so the user can submit again.
				ToastUtil.showSelfToast(TryoutActivity.this, getString(R.string.network_error_tips));
				break;
			case 9:
				QidaException e = (QidaException)msg.obj;
				ToastUtil.showSelfToast(TryoutActivity.this, e.getMessage());
				break;
		    }
	    }
    };
    
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	ActivityManager.getInstance().remove(this);
    	if (ActivityManager.getInstance().getReloadDataListener() == this) {
    		ActivityManager.getInstance().setReloadDataListener(null);
    	}
    }
	
	@Override
	public void reload() {
		// A reload reruns the full validation on whatever is in the form.
		submit();		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumed hides the keyboard, and the result of the hide request is
        // returned as the consumed flag.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
