/*
 * Portrait bottom bar with only the base controls; its switch icon moves the activity to
 * landscape.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.evberio.clm.service.util.DeviceUtil;

public class PortraitBottomControllerView extends BaseBottomControllerView {
	public PortraitBottomControllerView(Context context) {
		super(context);
	}
	public PortraitBottomControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PortraitBottomControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	protected void onSwitchScreen() {
		// The view's context must be an Activity, or this cast fails.
		DeviceUtil.switchToLandscape((Activity) getContext());
	}
}
