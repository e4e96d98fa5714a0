/*
 * Dialog with an optional title, either text content or a custom view, and up to two buttons, each
 * with its own listener. Every setter stores its value in a field and, if the views already exist,
 * applies it at once. onCreate then builds the layout from those fields, so values set before the
 * first show are applied too. Colors, gravities and backgrounds that are 0 count as unset and keep
 * the layout's defaults. Any button click calls that button's listener and then dismisses the
 * dialog.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 自定义Dialog，可设置自定义样式等
 * 
 */
public class CustomDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Bit flags for the buttons that have text. setupButtons checks them to find a dialog with
	 * exactly one button.
	 */
	private static final int BUTTON_LEFT = 1 << 0;
	private static final int BUTTON_RIGHT = 1 << 1;
	/**
	 * Set by setupTitle and read by setupContent, so the title must be set up first.
	 */
	private boolean mHasTitle;
	private CharSequence mContent;
	private CharSequence mLeftText;
	private CharSequence mRightText;
	private CharSequence mTitle;
	private int mLeftTextColor;
	private int mContentColor;
	private int mContentGravity;
	private int mRightTextColor;
	private int mTitleColor;
	private int mTitleGravity;
	private int mTitleBackground;
	private TextView mTitleView;
	private TextView mContentView;
	private Button mBtnLeft;
	private Button mBtnRight;
	private View mLineView;
	private View mRootView;
	private View mBtnLineView;
	private OnClickListener mBtnRightListener;
	private OnClickListener mBtnLeftListener;
	private View mCustomView;
	private FrameLayout mCustomLayout;

	public CustomDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		setCanceledOnTouchOutside(false);
	}

	private void setupView() {
		setContentView(R.layout.qida_custom_dialog_layout);
		mRootView = findViewById(R.id.dialog_root_view);
		// Order matters: setupContent reads mHasTitle, which only setupTitle sets.
		setupTitle();
		setupContent();
		setupButtons();
	}

	private void setupTitle() {
		mTitleView = (TextView) findViewById(R.id.my_dialog_title);
		mLineView = findViewById(R.id.my_dialog_line);
		if (TextUtils.isEmpty(mTitle)) {
			mHasTitle = false;
			mTitleView.setVisibility(View.GONE);
			mLineView.setVisibility(View.GONE);
		} else {
			mHasTitle = true;
			mTitleView.setText(mTitle);
			mTitleView.setVisibility(View.VISIBLE);
			// The divider line stays hidden even when a title is shown.
			mLineView.setVisibility(View.GONE);

			// A value of 0 is treated as unset, so a color or gravity of 0 cannot be applied here.
			if (mTitleGravity != 0) {
				mTitleView.setGravity(mTitleGravity);
			}
			if (mTitleColor != 0) {
				mTitleView.setTextColor(mTitleColor);
			}
			if (mTitleBackground != 0) {
				mTitleView.setBackgroundResource(mTitleBackground);
			}
		}
	}

	private void setupContent() {
		mContentView = (TextView) findViewById(R.id.my_dialog_content);
		mCustomLayout = (FrameLayout) findViewById(R.id.my_content_view);

		// A custom view takes priority. The text content is still stored but stays hidden.
		if (mCustomView == null) {
			if (TextUtils.isEmpty(mContent)) {
				mContentView.setVisibility(View.GONE);
			} else {
				if (!mHasTitle) {
					// Without a title, the text content is the top block, so it gets the top
					// background drawable.
					mContentView.setBackgroundResource(R.drawable.custom_dialog_top_bg);
				}

				mContentView.setVisibility(View.VISIBLE);
				mContentView.setText(mContent);
				if (mContentColor != 0) {
					mContentView.setTextColor(mContentColor);
				}
				if (mContentGravity != 0) {
					// 对其方式
					mContentView.setGravity(mContentGravity);
				}
			}
			mCustomLayout.setVisibility(View.GONE);
		} else {
			mContentView.setVisibility(View.GONE);
			mCustomLayout.setVisibility(View.VISIBLE);
			// Clearing first means that building the view again does not add the same custom view
			// twice under this layout.
			mCustomLayout.removeAllViews();
			mCustomLayout.addView(mCustomView);
		}
	}

	private void setupButtons() {
		mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mBtnLineView = findViewById(R.id.my_dialog_btn_line);
		// The line between the buttons survives only when both buttons have text. Either one being
		// empty hides it.
		mBtnLineView.setVisibility(View.VISIBLE);

		int button = 0;

		if (TextUtils.isEmpty(mLeftText)) {
			mBtnLineView.setVisibility(View.GONE);
			mBtnLeft.setVisibility(View.GONE);
		} else {
			button |= BUTTON_LEFT;

			mBtnLeft.setVisibility(View.VISIBLE);
			mBtnLeft.setText(mLeftText);
			if (mLeftTextColor != 0) {
				mBtnLeft.setTextColor(mLeftTextColor);
			}
		}

		if (TextUtils.isEmpty(mRightText)) {
			mBtnLineView.setVisibility(View.GONE);
			mBtnRight.setVisibility(View.GONE);
		} else {
			button |= BUTTON_RIGHT;

			mBtnRight.setVisibility(View.VISIBLE);
			mBtnRight.setText(mRightText);
			if (mRightTextColor != 0) {
				mBtnRight.setTextColor(mRightTextColor);
			}
		}

		// Exactly one button: it takes the bottom selector background. For example, only left text
		// gives button = 1, which equals BUTTON_LEFT. With two buttons the layout's own
		// backgrounds stay.
		if (button == BUTTON_LEFT) {
			mBtnLeft.setBackgroundResource(R.drawable.custom_dialog_bottom_selector);
		}
		if (button == BUTTON_RIGHT) {
			mBtnRight.setBackgroundResource(R.drawable.custom_dialog_bottom_selector);
		}

		// Both buttons get the listener even when hidden, since their visibility can change later
		// through the text setters.
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
	}

	/**
	 * 设置左侧按钮
	 * 
	 * @param text
	 * @param listener
	 * @return
	 */
	public CustomDialog setButtonLeft(CharSequence text, OnClickListener listener) {
		setButtonLeftText(text);
		mBtnLeftListener = listener;
		return this;
	}

	/**
	 * 设置左侧按钮
	 * 
	 * @param resourceId
	 *            文件字符串的id
	 * @param listener
	 *            点击事件监听
	 * @return
	 */
	public CustomDialog setButtonLeft(int resourceId, OnClickListener listener) {
		setButtonLeftText(resourceId);
		mBtnLeftListener = listener;
		return this;
	}

	/**
	 * 设置右侧按钮
	 * 
	 * @param text
	 * @param listener
	 */
	public void setButtonRight(CharSequence text, OnClickListener listener) {
		setButtonRightText(text);
		mBtnRightListener = listener;
	}

	/**
	 * 设置右侧按钮
	 * 
	 * @param resourceId
	 *            文件字符串的id
	 * @param listener
	 *            点击事件监听
	 */
	public CustomDialog setButtonRight(int resourceId, OnClickListener listener) {
		setButtonRightText(resourceId);
		mBtnRightListener = listener;
		return this;
	}

	/**
	 * @param text
	 */
	public CustomDialog setButtonLeftText(CharSequence text) {
		// After creation only the text and visibility change. The divider and the backgrounds
		// chosen in setupButtons stay as they were.
		if (this.mBtnLeft != null) {
			mBtnLeft.setText(text);
			mBtnLeft.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		mLeftText = text;
		return this;
	}

	/**
	 * @param text
	 */
	public CustomDialog setButtonRightText(CharSequence text) {
		if (this.mBtnRight != null) {
			mBtnRight.setText(text);
			mBtnRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		mRightText = text;
		return this;
	}

	/**
	 * @param resourceId
	 *            字符串id
	 */
	public CustomDialog setButtonLeftText(int resourceId) {
		// Resolved through BaseDialog's resources, then handled like plain text.
		setButtonLeftText(getString(resourceId));
		return this;
	}

	/**
	 * @param resourceId
	 *            字符串id
	 */
	public CustomDialog setButtonRightText(int resourceId) {
		setButtonRightText(getString(resourceId));
		return this;
	}

	/**
	 * 设置标题
	 * 
	 * @see android.app.Dialog#setTitle(java.lang.CharSequence)
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Stored for setupTitle. The parent Dialog.setTitle is not called, so only this layout's
		// title view shows it.
		mTitle = title;
		if (mTitleView != null) {
			mTitleView.setText(title);
			mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 设置标题id
	 * 
	 * @see android.app.Dialog#setTitle(int)
	 */
	@Override
	public void setTitle(int resource) {
		setTitle(getString(resource));
	}

	/**
	 * 设置内容
	 * 
	 * @param content
	 */
	public CustomDialog setContent(CharSequence content) {
		mContent = content;
		// While a custom view is set, the text is only stored, so the custom view stays in place.
		if (mContentView != null && mCustomView == null) {
			mContentView.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
			mContentView.setText(content);
		}
		return this;
	}

	/**
	 * 设置内容
	 * 
	 * @param resource
	 *            内容id
	 */
	public CustomDialog setContent(int resource) {
		return setContent(getString(resource));
	}

	/**
	 * 设置左侧文本颜色
	 * 
	 * @param color
	 */
	public CustomDialog setLeftTextColor(int color) {
		if (mBtnLeft != null) {
			mBtnLeft.setTextColor(color);
		}
		mLeftTextColor = color;
		return this;
	}

	/**
	 * 设置右侧文本颜色
	 * 
	 * @param color
	 */
	public CustomDialog setRightTextColor(int color) {
		if (mBtnRight != null) {
			mBtnRight.setTextColor(color);
		}
		mRightTextColor = color;
		return this;
	}

	/**
	 * 设置标题文本颜色
	 * 
	 * @param color
	 */
	public CustomDialog setTitleColor(int color) {
		if (mTitleView != null) {
			mTitleView.setTextColor(color);
		}
		mTitleColor = color;
		return this;
	}

	/**
	 * 设置内容文本颜色
	 * 
	 * @param color
	 */
	public CustomDialog setContentColor(int color) {
		if (mContentView != null) {
			mContentView.setTextColor(color);
		}
		mContentColor = color;
		return this;
	}

	/**
	 * 设置内容文本大小
	 * 
	 * @param size
	 */
	public void setContentSize(float size) {
		// Uses mContentView without a check, so it only works after onCreate has created the
		// views.
		mContentView.setTextSize(size);
	}

	/**
	 * 设置自定义内容布局
	 * 
	 * @param resourceId
	 */
	public CustomDialog setCustomView(int resourceId) {
		// Inflated with a null parent, so it can later be added to mCustomLayout.
		setCustomView(View.inflate(getContext(), resourceId, null));
		return this;
	}

	/**
	 * 设置自定义内容布局
	 * 
	 * @param view
	 */
	public CustomDialog setCustomView(View view) {
		mCustomView = view;
		// A null view clears the field but leaves the current layout as it is.
		if (mCustomLayout != null && mCustomView != null) {
			mCustomLayout.removeAllViews();
			mCustomLayout.setVisibility(View.VISIBLE);
			mContentView.setVisibility(View.GONE);
			mCustomLayout.addView(mCustomView);
		}
		return this;
	}

	/**
	 * 设置title内容对其方式
	 * 
	 * @param gravity
	 */
	public CustomDialog setTitleGravity(Gravity gravity) {
		// Stores the raw Android gravity bits that the enum wraps.
		mTitleGravity = gravity.gravity;
		if (mTitleView != null) {
			mTitleView.setGravity(mTitleGravity);
		}
		return this;
	}

	/**
	 * 设置Content 的内容对其方式
	 * 
	 * @param gravity
	 */
	public CustomDialog setContentGravity(Gravity gravity) {
		mContentGravity = gravity.gravity;
		if (mContentView != null) {
			mContentView.setGravity(mContentGravity);
		}
		return this;
	}

	/**
	 * Limits callers to a few Android gravity values. LEFT_CENTER_VERTICAL combines two flags with
	 * a bitwise OR.
	 */
	public enum Gravity {
		LEFT(android.view.Gravity.LEFT),
		CENTER(android.view.Gravity.CENTER),
		RIGHT(android.view.Gravity.RIGHT),
		CENTER_VERTICAL(android.view.Gravity.CENTER_VERTICAL),
		CENTER_HORIZONTAL(android.view.Gravity.CENTER_HORIZONTAL),
		LEFT_CENTER_VERTICAL(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		int gravity;

		private Gravity(int gravity) {
			this.gravity = gravity;
		}

	}

	/**
	 * 设置左侧按钮文本颜色
	 * 
	 * @param colorId
	 */
	public void setButtonLeftTextColor(int colorId) {
		// Works only after onCreate, and the color is not stored, so it is lost if the views are
		// built again.
		mBtnLeft.setTextColor(colorId);
	}

	/**
	 * 设置title的背景图
	 * 
	 * @param resId
	 */
	public CustomDialog setTitleBackgroundResource(int resId) {
		if (mTitleView != null) {
			mTitleView.setBackgroundResource(resId);
		}
		mTitleBackground = resId;
		return this;
	}

	public View getCustomView() {
		return mCustomView;
	}

	@Override
	public void onClick(View v) {
		// The listener runs first and gets this dialog. Listeners that are not set are skipped.
		switch (v.getId()) {
		case R.id.btn_left:
			if (mBtnLeftListener != null) {
				mBtnLeftListener.onClick(CustomDialog.this);
			}
			break;

		case R.id.btn_right:
			if (mBtnRightListener != null) {
				mBtnRightListener.onClick(CustomDialog.this);
			}
			break;
		}

		// Every button click closes the dialog, whether or not it has a listener.
		dismiss();
	}

	/**
	 * 点击事件接口
	 * 
	 */
	public interface OnClickListener {
		/**
		 * 监听
		 * 
		 * @param dialog
		 */
		void onClick(CustomDialog dialog);
	}
}
