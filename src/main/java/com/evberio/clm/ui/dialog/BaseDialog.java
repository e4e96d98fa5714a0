/*
 * Base dialog that records whether onCreate has run and, at that point, reads the default
 * display's width and height in pixels for subclasses. It also offers resource lookups through the
 * Resources of the context taken at construction. mScreenWidth and mScreenHeight stay zero until
 * onCreate.
 */
package com.evberio.clm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evberio.clm.R;

/**
 * 对话框基类
 * 
 */
public class BaseDialog extends Dialog {

	/**
	 * Field initializers run after the Dialog constructor, so getContext() already returns the
	 * dialog's context here.
	 */
	private Context mContext = getContext();
	private Resources mRes = mContext.getResources();
	protected int mScreenWidth;
	protected int mScreenHeight;

	/**
	 * Set true in onCreate and never set back to false.
	 */
	private boolean mCreate;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseDialog(Context context) {
		this(context, R.style.dialog);
	}

	private void init() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	public final boolean isCreate() {
		return mCreate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreate = true;
		init();
	}

	public Resources getResources() {
		return mRes;
	}

	public CharSequence getText(int resId) {
		return mRes.getText(resId);
	}

	public CharSequence getQuantityText(int resId, int quantity) {
		return mRes.getQuantityText(resId, quantity);
	}

	public String getString(int resourceId) {
		return mRes.getString(resourceId);
	}

	public String getString(int resourceId, Object... formatArgs) {
		return mRes.getString(resourceId, formatArgs);
	}

	public Drawable getDrawable(int drawableId) {
		return mRes.getDrawable(drawableId);
	}

	public int getColor(int color) {
		return mRes.getColor(color);
	}

	public String[] getStringArray(int resId) {
		return mRes.getStringArray(resId);
	}

	/**
	 * Returns the dimension as a float pixel value, without the rounding that
	 * getDimensionPixelOffset applies.
	 */
	public float getDimens(int dimensId) {
		return mRes.getDimension(dimensId);
	}
}
