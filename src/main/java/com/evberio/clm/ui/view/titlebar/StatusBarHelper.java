/*
 * Reserves room for the system status bar at the top of a TitleBarLayout so that a translucent
 * status bar does not cover the title content. The height comes from the caller or from the
 * platform's "status_bar_height" dimen. On KitKat and later, attachStatusBar makes the window's
 * status bar translucent, adds a tint view of that height at the top of the title bar, and pushes
 * the title bar's status content down by the same amount. It reads getStatusContent(), so the
 * title bar must already be inflated when attachStatusBar is called.
 */
package com.evberio.clm.ui.view.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

class StatusBarHelper {
	private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

	private View mStatusBarTintView;

	private Activity mActivity;
	private TitleBarLayout mTitleBar; //传递用户自定义的标题bar
	private int mStatusBarHeight;      //状态栏高度

	/**
	 * Reads the height from system resources. If the platform has no such dimen, the height is 0,
	 * so the tint view and the top margin collapse to nothing.
	 */
	StatusBarHelper(Activity context, TitleBarLayout titleBarLayout) {
		mActivity = context;
		mTitleBar = titleBarLayout;
		mStatusBarHeight = getInternalDimensionSize(mActivity.getResources(), STATUS_BAR_HEIGHT_RES_NAME);
	}

	StatusBarHelper(Activity context, TitleBarLayout titleBarLayout, int statusHeight) {
		mActivity = context;
		mTitleBar = titleBarLayout;
		mStatusBarHeight = statusHeight;
	}

	/**
	 * 使用纯色的状态栏
	 */
	void attachStatusBar() {
		Window window = mActivity.getWindow();

		// The translucent-status flag exists only from KitKat (API 19). On older versions the
		// window is left untouched and no view is added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明通知栏
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

			installStatusBarView();
		}
	}

	/**
	 * Installs the status bar view programmatically above the title bar content.
	 */
	private void installStatusBarView() {
		mStatusBarTintView = new View(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
		// Aligning to the parent top lays the tint view over the top strip of the title bar, where
		// the status bar is drawn.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mStatusBarTintView.setLayoutParams(params);
		mTitleBar.addView(mStatusBarTintView);
		// The cast requires the status content to sit directly in a RelativeLayout. A margin equal
		// to the bar height (for example 72px) places that content just below the tint view.
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitleBar
				.getStatusContent().getLayoutParams();
		titleParams.topMargin = mStatusBarHeight;
	}

	/**
	 * Get the internal dimen size of system resources.
	 *
	 * @param name
	 *            The name of resource.
	 */
	private int getInternalDimensionSize(Resources res, String name) {
		int result = 0;
		// getIdentifier returns 0 when the name is unknown, and the check below then keeps the
		// result at 0.
		int resourceId = res.getIdentifier(name, "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
