/*
 * Opens the page whose address arrives in the "target_url" intent extra, in a WebView with
 * JavaScript and zoom turned on. The screen is registered with the shared ActivityManager for its
 * lifetime.
 */
package com.evberio.clm.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.ui.base.BaseActivity;

public class WebPageActivity extends BaseActivity {

	private WebView wv;

	@Override
	public void init() {
		ActivityManager.getInstance().add(this);
		// initView must run first because initData uses the wv it assigns.
		initView();
		initData();
	}
	private void initData() {
		String url=getIntent().getStringExtra("target_url");
		WebSettings webSettings=wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// The default WebViewClient keeps link navigation inside this WebView instead of handing
		// it to a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(url);
	}
	private void initView() {
		setContentView(R.layout.activity_web);
		wv=(WebView) findViewById(R.id.wv);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果要自己处理链接跳转，则需要返回true
			return true;
		}
	}

}
