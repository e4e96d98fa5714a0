/*
 * Binds the progress bar and the bridge WebView of PPTEditWebViewActivity to its fields, and
 * throws if either view id is missing from the source view. unbind nulls both fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.evberio.clm.activity.comm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.evberio.clm.R;
import com.evberio.clm.ui.widget.WebViewProgressBarLoading;

public class PPTEditWebViewActivity_ViewBinding<T extends PPTEditWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PPTEditWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.top_progress = Utils.findRequiredViewAsType(source, R.id.top_progress, "field 'top_progress'", WebViewProgressBarLoading.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_progress = null;
    target.webview = null;

    this.target = null;
  }
}
