/*
 * Wraps a login text field with a left icon, a delete button and a password-visibility checkbox,
 * all built by init() from every constructor. Text edits, focus gain and delete taps are forwarded
 * to one optional OnLoginLayoutHandle set through setOnLoginLayoutHandle. Each forward checks the
 * handle for null, so events before it is set are dropped. The delete button's visibility follows
 * the text: hidden while empty, shown otherwise.
 */
package com.evberio.clm.ui.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.DisplayUtils;

/**
 * 
 * 登录输入框控件 -- 登录用户名 密码输入框
 * 
 * 
 */
public class LoginInputLayout extends FrameLayout implements TextWatcher,
		View.OnClickListener {

	private EditText mInputView;

	private ImageView mLeftIconView;

	private FrameLayout mRightDeleteView;

	private CheckBox cbLookPassword;

	private OnLoginLayoutHandle onLoginLayoutHandle;

	public LoginInputLayout(Context context) {
		super(context);
		init();
	}

	public LoginInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoginInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		// Attaching the inflated layout to this view must come first, because the findViewById
		// lookups below search this view's children.
		inflate(getContext(), R.layout.login_input_layout, this);

		mInputView = (EditText) findViewById(R.id.text_input);
		mLeftIconView = (ImageView) findViewById(R.id.img_left_view);
		mRightDeleteView = (FrameLayout) findViewById(R.id.right_view);
		cbLookPassword = (CheckBox) findViewById(R.id.cb_look_password);

		// This view is its own TextWatcher and click listener; only the delete view is registered
		// for clicks, which onClick still filters by id.
		mInputView.addTextChangedListener(this);
		mRightDeleteView.setOnClickListener(this);

		cbLookPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Hands the new checked state, the checkbox and the input field to
						// DisplayUtils; unchecking is forwarded as well as checking.
						DisplayUtils.getInstate().setPasswordState(isChecked,
								cbLookPassword, mInputView);

					}
				});

		// 监听输入框是否获取焦点
		mInputView
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// Only gaining focus is reported; losing focus is ignored.
						if (hasFocus && onLoginLayoutHandle != null)
							onLoginLayoutHandle.onFoucs();
					}
				});
	}

	/**
	 * 
	 * 功能：设置输入类型 参数： int 返回类型 void
	 */
	public void setInputType(int type) {
		mInputView.setInputType(type);
	}

	/**
	 * 
	 * 功能：获取输入内容 参数： 无 返回类型 String
	 */
	public String getInputText() {
		// Leading and trailing spaces are dropped, so a field holding "  abc " returns "abc" and a
		// field of blanks returns an empty string.
		return mInputView.getText().toString().trim();
	}

	/**
	 * 
	 * 功能：登录框显示的输入内容 参数： CharSequence 登录框要显示的文字 返回类型 void
	 */
	public void setInputText(CharSequence text) {
		mInputView.setText(text);
	}

	/**
	 * 
	 * 功能：登录框提示内容 参数： @StringRes int 提示文字 返回类型 void
	 */
	public void setInputHint(@StringRes int id) {
		mInputView.setHint(id);
	}

	/**
	 * 
	 * 功能：登录框提示内容 参数： CharSequence 提示文字 返回类型 void
	 */
	public void setInputHint(CharSequence hint) {
		mInputView.setHint(hint);
	}

	/**
	 * 
	 * 功能：登录输入框前面图片设置 参数： Drawable 图片 返回类型 void
	 */
	public void setLeftIcon(Drawable drawable) {
		mLeftIconView.setImageDrawable(drawable);
	}

	/**
	 * 
	 * 功能：登录输入框前面图片设置 参数： @DrawableRes int 图片资源 返回类型 void
	 */
	public void setLeftIcon(@DrawableRes int resId) {
		mLeftIconView.setImageResource(resId);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs on every edit, including setText calls, so the delete button tracks emptiness
		// whichever way the text changed.
		mRightDeleteView.setVisibility(TextUtils.isEmpty(s) ? View.GONE
				: View.VISIBLE);

		if (onLoginLayoutHandle != null) {
			// onButtonClick is called on each text change, not on a button press, so the handler
			// can re-check the input after every keystroke.
			onLoginLayoutHandle.onButtonClick();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.right_view) {
			// Clearing runs before onCleanContent, so the handler sees an empty field; the setText
			// inside also triggers onTextChanged, so onButtonClick fires before onCleanContent.
			cleanContent();
			if (onLoginLayoutHandle != null) {
				onLoginLayoutHandle.onCleanContent();
			}
		}
	}

	public void setOnLoginLayoutHandle(OnLoginLayoutHandle onLoginLayoutHandle) {
		this.onLoginLayoutHandle = onLoginLayoutHandle;
	}

	public void cleanContent() {
		mInputView.setText("");
		mRightDeleteView.setVisibility(View.GONE);
	}

	public CheckBox getCbLookPassword() {
		return cbLookPassword;
	}

	/**
	 * Exposes the field itself so callers can change it beyond the setters above.
	 */
	public EditText getmInputView() {
		return mInputView;
	}

	public interface OnLoginLayoutHandle {

		void onCleanContent();

		/** 监听输入内容变化 */
		void onButtonClick();

		void onFoucs();
	}
}
