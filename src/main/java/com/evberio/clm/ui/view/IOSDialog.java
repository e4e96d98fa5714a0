/*
 * Builds a dialog from dialog_ios that sits at the bottom edge at full width, and exposes its four
 * buttons for callers to label and wire. Every constructor calls initView after super, so the
 * window setup applies whichever one is used.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evberio.clm.R;

/**
 * 仿照IOS界面
 * 
 */
public class IOSDialog extends Dialog {
	public Button btn1, btn2, btn3, btn4;

	public IOSDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	public IOSDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	public IOSDialog(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ios);
		// Also overrides the cancelable argument of the first constructor, so the back key never
		// dismisses the dialog.
		setCancelable(false);
		getWindow().setGravity(Gravity.BOTTOM);
		// Zero padding removes the window's default inset, so the content reaches both side edges.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		
		btn1=(Button)findViewById(R.id.dialog_ios_btn1);
		btn2=(Button)findViewById(R.id.dialog_ios_btn2);
		btn3=(Button)findViewById(R.id.dialog_ios_btn3);
		btn4=(Button)findViewById(R.id.dialog_ios_btn4);
	}


}
