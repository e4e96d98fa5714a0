/*
 * Shows a course page in a JS-bridge web view. initView loads the coursePlayUrl with a timestamp
 * parameter, cancels pages with certificate errors, and registers a "goback" handler that the page
 * calls to close the screen. When the screen pauses or is destroyed, toggle sends a JSON exit
 * message to the page's "toggle" handler; on destroy, the decor view's children are removed first.
 */
package com.evberio.clm.ui.course.activity;

import android.net.http.SslError;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.evberio.clm.R;
import com.evberio.clm.bean.ppt.RecordResult;
import com.evberio.clm.service.base.BaseCommActivity;

public class HtmlWKPlayActivity extends BaseCommActivity {

    @BindView(R.id.webview)
    BridgeWebView webview;

    @Override
    public int getLayoutId() {
        return R.layout.html_wk_play_layout;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("coursePlayUrl");
        setTitleBar(true, "", null, null, 0, 0, null);

        // The page's user agent string ends with "app".
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString()+"app");
        webview.setDefaultHandler(new DefaultHandler());
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new BridgeWebViewClient(webview) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The URL must already carry a query string, because the timestamp is joined with "&"; a
        // new value each load keeps cached copies from being used.
        webview.loadUrl(url+"&random=" + System.currentTimeMillis());
        registerHandlers();
    }


    /**
     * 注册监听事件
     */
    private void registerHandlers() {
        webview.registerHandler("goback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("TAG","js返回：" + data);
                // The data sent from the page is only logged; any call closes the screen.
                HtmlWKPlayActivity.this.finish();
            }
        });
    }

    /**
     * 通知网页退出
     */
    private void toggle(){
        RecordResult result = new RecordResult();
        // The exit message has code "0" and an exit text, serialized to JSON by Gson.
        result.setCode("0");
        result.setMessage("退出");
        Gson gson = new Gson();
        String data = gson.toJson(result);
        webview.callHandler("toggle", data, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Log.e("TAG", "onCallBack:" + data);

            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs before onDestroy, so closing the screen normally sends toggle twice.
        toggle();
    }

    @Override
    protected void onDestroy() {
        clearWebViewCache();
        toggle();
        super.onDestroy();
    }
    private void clearWebViewCache() {
        // Removes every child of the window's decor view, which takes the web view out of the
        // window; no cache API is called.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
    }
}
