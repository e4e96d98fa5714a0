/*
 * Edits one user profile property whose type, current value and title arrive as intent extras
 * under the three public keys. initData pre-fills the field and picks the input type and length
 * limit from the property type. The confirm menu trims the text, validates it and sends it through
 * UserBiz. On success the activity opens MyAccountActivity with the new value and finishes itself.
 */
package com.evberio.clm.ui.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.util.EmojiUtils;

/**
 * 
 * 修改用户信息界面
 * 
 */
public class EditInfoActivity extends BaseStyleActivity {
	
	public static final String PROPERTY_VALUE = "propertyValue";
	
	public static final String PROPERTY_TYPE = "propertyType";
	
	public static final String TITLE = "title";
	
	private UserBiz mUserBiz;

	
	/**
	 * Character limits enforced by a LengthFilter in initData, chosen by property type.
	 */
	private final int SIGN_MAX_SIZE = 50;
	private final int NICKNAME_MAX_SIZE = 18;
	private final int PHONE_MAX_SIZE = 14;
	
	/** 标题 */
	private String mTitle;
	
	private String mPropertyType;
	
	private String mPropertyValue;
	
	
	private EditText mEditView;
	
	private Dialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		initView();
		initData();
	}

	/**
	 * 
	 * 功能：初始化视图 参数：void 返回类型 void
	 * 
	 */
	private void initView() {
		
		ActivityManagerUtils.getInstance().addActivity(this);
		setDisplayRightMenu(true);		
		getTitleBarLayout().setRightMenuText("确认");
		mEditView = (EditText)findViewById(R.id.edit_info_et);
		mLoadingDialog = DialogUtil.createLoadingDialog(this);
	}

	/**
	 * 
	 * 功能：初始化数据 参数：void 返回类型 void
	 * 
	 */
	private void initData() {
		mUserBiz = UserBizImpl.getInstance();
		Intent intent = getIntent();
		mTitle = intent.getStringExtra(TITLE);
		mPropertyType = intent.getStringExtra(PROPERTY_TYPE);
		mPropertyValue = intent.getStringExtra(PROPERTY_VALUE);
		if (!TextUtils.isEmpty(mPropertyValue)) {
			mEditView.setText(mPropertyValue);
			// Places the cursor after the pre-filled text, e.g. at index 5 for a five-character
			// value.
			mEditView.setSelection(mPropertyValue.length());
		}
		if (mTitle != null)
			setTitleBarTitle(mTitle);
		// The phone limit is the default, so a type matching no case below gets 14 characters and
		// keeps the field's existing input type.
		int length = PHONE_MAX_SIZE;
		switch (mPropertyType) {
		case "telephone":
			mEditView.setInputType(InputType.TYPE_CLASS_PHONE);
			length = PHONE_MAX_SIZE;
			break;
		case "sign":
			length = SIGN_MAX_SIZE;
			break;
		case "nickName":
			length = NICKNAME_MAX_SIZE;
			break;
		}
		// The filter replaces any filters already on the field and stops typing past the limit,
		// e.g. a nickname stops at 18 characters.
		mEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);
		// Trimming means input of only spaces reaches updateUserInfo as an empty string and is
		// rejected there.
		String editText = mEditView.getText().toString().trim();
		updateUserInfo(editText);
	}

	@Override
	public void onBackClick(View v) {
		super.onBackClick(v);
		DisplayUtils.closeKeybord(mEditView, this);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Closes the keyboard and finishes directly instead of calling super.
		DisplayUtils.closeKeybord(mEditView, this);
		this.finish();
	}
	
	/**
	 * 
	 * 功能：修改用户资料 参数： String editText 返回类型 void
	 * 
	 */
	private void updateUserInfo(final String editText) {
		// Without a property type there is nothing to update, so this returns silently.
		if (TextUtils.isEmpty(mPropertyType)) {
			return;
		}
		if (editText == null || editText.length() == 0) {
			ToastUtils.showWarningToast(this, "输入的内容不能为空");
			return;
		}
		// Emoji are refused before any request is sent.
		if (EmojiUtils.containsEmoji(editText)) {
			ToastUtils.showWarningToast(this, getString(R.string.input_emoji_tips));
			return;
		}
		// The loading dialog is only dismissed in onRequestFinish.
		mLoadingDialog.show();
		mUserBiz.updateUserInfo(mPropertyType, editText, new ResponseCallback<Void>() {

			@Override
			public void onRequestFinish() {
				mLoadingDialog.dismiss();
			}

			@Override
			public void onSuccess(Response<Void> result) {
				ToastUtils.showSuccessToast(EditInfoActivity.this, "修改成功");
				Intent intent = new Intent(EditInfoActivity.this, MyAccountActivity.class);
				// The new value goes back under LoginUtils.DATA with TYPE 0, and this activity
				// finishes so back does not return to the editor.
				intent.putExtra(LoginUtils.DATA, editText);
				intent.putExtra(LoginUtils.TYPE, 0);
				startActivity(intent);
				EditInfoActivity.this.finish();
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				ToastUtils.showFailToast(EditInfoActivity.this,errorMsg);
			}
		});
	}
}
