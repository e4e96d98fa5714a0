/*
 * A dialog built on layout my_background whose title, message, custom content area and up to two
 * buttons are set by setters. onCreate inflates the layout, looks up the views and sizes the root
 * to two thirds of the display width. Most setters touch those views, so they need onCreate to
 * have run first, which the first show() triggers. showBtn1 and showBtn2 record which of OK and
 * cancel were set, and they decide the OK button's background and the divider between the buttons.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class MyDialog extends Dialog {

	private Context mContext;
	private int mDialogWidth;
	public Button mOkBtn;
	public Button mCancleBtn;
	public TextView mTitle;
	private TextView mContent;
	private LinearLayout mRootView;
	private View btn_line;
	private View line;
	private LinearLayout my_content_view;
	
	/**
	 * Set by the OK and cancel setters respectively and never reset, so whichever of the two
	 * setters runs second sees both as true.
	 */
	private boolean showBtn1 = false;
	private boolean showBtn2 = false;

	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
	}

	public MyDialog(Context context) {
		super(context, R.style.zejian_dialog);
		this.mContext = context;
	}

	/**
	 * Width is two thirds of the default display width, e.g. 1080 px gives 720 px; initWidth then
	 * applies it to the root view.
	 */
	private void initData() {
		mDialogWidth = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 2 / 3;
		initWidth();
	}

	private void initView() {
		mRootView = (LinearLayout) findViewById(R.id.my_root_view);
		btn_line = findViewById(R.id.btn_line);
		line = findViewById(R.id.line);
		my_content_view = (LinearLayout) findViewById(R.id.my_content_view);
		mTitle = (TextView) findViewById(R.id.my_title);
		mContent = (TextView) findViewById(R.id.my_content);
		mOkBtn = (Button) findViewById(R.id.ok_btn);
		mCancleBtn = (Button) findViewById(R.id.cancle_btn);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Writes layout params only when the width differs; needs initView to have filled mRootView
	 * first.
	 */
	public void initWidth() {
		ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
		if (lp.width != mDialogWidth) {
			lp.width = mDialogWidth;
			mRootView.setLayoutParams(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks the views up, and initView must run before
		// initData, which reads mRootView.
		setContentView(R.layout.my_background);
		initView();
		initData();
	}

	public void setCancelBtn(CharSequence text,
			android.view.View.OnClickListener l) {
		mCancleBtn.setText(text);
		mCancleBtn.setOnClickListener(l);
		mCancleBtn.setVisibility(View.VISIBLE);
		btn_line.setVisibility(View.VISIBLE);
		showBtn2 = true;
		// When OK was already set, it switches to the two-button background with centred text; if
		// OK is set afterwards, setOKBtn leaves the divider visible and OK's background unchanged.
		if( showBtn1 & showBtn2 ){
			mOkBtn.setBackgroundResource(R.drawable.dialog_btn_selector);
			mOkBtn.setGravity(Gravity.CENTER);
		}
	}

	public void setCancelBtnWithDismiss(CharSequence text,
			final android.view.View.OnClickListener l) {
		mCancleBtn.setText(text);
		// Dismisses first, then calls the caller's listener, which may be null.
		mCancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(l != null) l.onClick(v);
			}
		});
		mCancleBtn.setVisibility(View.VISIBLE);
		btn_line.setVisibility(View.VISIBLE);
		showBtn2 = true;
		if( showBtn1 & showBtn2 ){
			mOkBtn.setBackgroundResource(R.drawable.dialog_btn_selector);
			mOkBtn.setGravity(Gravity.CENTER);
		}
	}
	
	public void setCancelText(CharSequence text){
		mCancleBtn.setText(text);
	}
	
	public void setContent(int resId) {
		line.setVisibility(View.VISIBLE);
		mContent.setText(resId);
		mContent.setVisibility(View.VISIBLE);
	}

	public void setContent(String str) {
		// Null or empty text hides the message and its divider line instead of showing an empty
		// row.
		if(str==null||str.length()==0){
			line.setVisibility(View.GONE);
			mContent.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
			mContent.setText(str);
			mContent.setVisibility(View.VISIBLE);
		}
	}

	public void setContentColor(){
		// The null check makes this a no-op before onCreate; the padding values are raw pixels.
		if(mContent!=null){
			mContent.setTextColor(Color.GRAY);
			mContent.setPadding(15, 0, 15, 10);
		}
	}
	
	public void setContentGravityLeft(boolean enable){
		if (enable) {
			mContent.setGravity(Gravity.LEFT );
		} else {
			mContent.setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * Inflating with no parent drops the XML root's layout params, so the view is added with the
	 * container's defaults; it is returned so callers can reach its children.
	 */
	public View setMyContentView(int contentId) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = mInflater.inflate(contentId, null);
		my_content_view.addView(content);
		return content;
	}

	public void setMyContentView(View content){
		my_content_view.addView(content);
	}
	
	@Deprecated
	public void setMyDialogWidth() {
	}

	public void setOKBtn(CharSequence text, android.view.View.OnClickListener l) {
		mOkBtn.setText(text);
		mOkBtn.setOnClickListener(l);
		mOkBtn.setVisibility(View.VISIBLE);
		showBtn1 = true;
		// With only OK set so far, this hides the divider and uses the single-button background;
		// if cancel was already set, it keeps the arrangement setCancelBtn made.
		if( !( showBtn1 & showBtn2 ) ){
			btn_line.setVisibility(View.GONE);
			mOkBtn.setBackgroundResource(R.drawable.dialogfour_bg_selector);
		}
	}
	
	public void setOKBtnWithDismiss(CharSequence text,final android.view.View.OnClickListener l) {
		mOkBtn.setText(text);
		// Dismisses before calling the caller's listener, which may be null.
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(l != null) l.onClick(v);
			}
		});
		mOkBtn.setVisibility(View.VISIBLE);
		showBtn1 = true;
		if( !( showBtn1 & showBtn2 ) ){
			btn_line.setVisibility(View.GONE);
			mOkBtn.setBackgroundResource(R.drawable.dialogfour_bg_selector);
		}
	}
	
	public void setOkText(CharSequence text){
		mOkBtn.setText(text);
	}
	
	@Override
	public void setTitle(int resId) {
		// Writes to the layout's own title view and makes it visible, so it needs onCreate to have
		// run.
		mTitle.setText(resId);
		mTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence txt) {
		mTitle.setText(txt);
		mTitle.setVisibility(View.VISIBLE);
	}
}
