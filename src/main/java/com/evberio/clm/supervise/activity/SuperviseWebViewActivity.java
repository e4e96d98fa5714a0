/*
 * Activity whose only shown behaviour is supplying the activity_supervise_webview layout to
 * BaseCommActivity.
 */
package com.evberio.clm.supervise.activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;

public class SuperviseWebViewActivity extends BaseCommActivity {
	private BridgeWebView webview;

	@Override
	public int getLayoutId() {
		return R.layout.activity_supervise_webview;
	}
}
