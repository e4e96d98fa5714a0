/*
 * Activity for topic details whose init sets nothing up.
 */
package com.evberio.clm.ui;

import com.evberio.clm.ui.base.BaseActivity;

public class TopicDetailsActivity extends BaseActivity {
	@Override
	public void init() {
	}
}
