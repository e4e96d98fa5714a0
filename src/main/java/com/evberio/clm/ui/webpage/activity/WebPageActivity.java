/*
 * Shows a single web page in a WebView whose URL comes from the launching intent's extra.
 * onInitView runs initView before initData, because initData needs the views that initView finds.
 * A chrome client drives the progress bar and the title bar, and a custom client cancels loads on
 * SSL errors. finish steps back through the page history before closing the screen.
 */
package com.evberio.clm.ui.webpage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.widget.ProgressBar;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.webpage.WebPageIntents;

public class WebPageActivity extends BaseStyleActivity {
	/**
	 * Progress value that WebChromeClient reports once the page has fully loaded.
	 */
	private static final int LOAD_FINISH = 100;

	ProgressBar mWebSiteLoadProgress;
	private WebView mWebView;

	static class MyWebViewClient extends WebViewClient {
		final WebPageActivity activity;

		MyWebViewClient(WebPageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private void initData() {
		String url = getIntent().getStringExtra(WebPageIntents.EXTRA_WEB_URL);
		WebSettings ws = this.mWebView.getSettings();
		ws.setJavaScriptEnabled(true);// web页面处理js支持
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		this.mWebView.setWebViewClient(new MyWebViewClient(this));
		this.mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden; a lower value, for example 40, shows the bar and sets
				// it to 40.
				if (newProgress == LOAD_FINISH) {
					mWebSiteLoadProgress.setVisibility(View.GONE);
				} else {
					mWebSiteLoadProgress.setVisibility(View.VISIBLE);
					mWebSiteLoadProgress.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleBarTitle(title);
			}
		});
		mWebView.loadUrl(url);
	}

	private void initView() {
		setContentView(R.layout.activity_web_page);
		this.mWebView = ((WebView) findViewById(R.id.webSite));
		this.mWebSiteLoadProgress = ((ProgressBar)findViewById(R.id.mWebSiteLoadProgress));
	}

	/**
	 * Back and every other finish call first pop WebView history, so the activity closes only when
	 * no earlier page remains.
	 */
	public void finish() {
		if (this.mWebView.canGoBack())
			this.mWebView.goBack();
		else
			super.finish();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onInitView(Bundle arg0) {
		super.onInitView(arg0);
		initView();
		initData();
	}

}
