/*
 * Landscape bottom bar that adds a titled menu item to the base controls. Its switch icon returns
 * the activity to portrait. Taps on the menu item go to the listener set by setBottomMenuListener,
 * if one is set.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.ui.view.MenuItemView;

public class LandscapeBottomControllerView extends BaseBottomControllerView {
	private MenuItemView mBottomMenu;
	private OnBottomMenuListener mBottomMenuListener;
	
	public LandscapeBottomControllerView(Context context) {
		super(context);
	}
	public LandscapeBottomControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LandscapeBottomControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mBottomMenu = (MenuItemView) findViewById(R.id.bottom_menu);
		// Menu taps go through onClick, which first lets the base class handle switch_screen.
		mBottomMenu.setOnClickListener(this);
	}
	
	/**
	 * 设置底部菜单监听
	 * @param l
	 */
	public void setBottomMenuListener(OnBottomMenuListener l) {
		mBottomMenuListener = l;
	}

	/**
	 * 设置底部菜单标题
	 * @param titleId
	 */
	public void setMenuTitle(int titleId) {
		mBottomMenu.setTitle(getResources().getString(titleId));
	}
	
	@Override
	protected void onSwitchScreen() {
		// getContext() must be an Activity, or this cast throws ClassCastException.
		DeviceUtil.switchToPortrait((Activity) getContext());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bottom_menu:
			// With no listener set, the tap is ignored.
			if (mBottomMenuListener != null) {
				mBottomMenuListener.onMenuHandle(v);
			}
			break;

		default:
			break;
		}
	}
	
	public interface OnBottomMenuListener {
		void onMenuHandle(View view);
	}
}
