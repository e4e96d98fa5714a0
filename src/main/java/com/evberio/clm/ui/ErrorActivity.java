/*
 * Registers with ActivityManager and shows the error layout, titled from the "titleName" extra,
 * with a back button; onDestroy removes it from the manager again.
 */
package com.evberio.clm.ui;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.util.UiUtil;

public class ErrorActivity extends BaseActivity{
	
	@Override
	public void init() {
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.activity_error);
		
		String titleName = getIntent().getStringExtra("titleName");
		UiUtil.setTitle(activity, titleName);
		UiUtil.enabledBackButton(activity);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
	}
}
