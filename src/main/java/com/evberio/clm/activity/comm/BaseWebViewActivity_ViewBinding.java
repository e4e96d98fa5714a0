/*
 * Binds the three view fields of a BaseWebViewActivity by resource id from the given root view,
 * and clears them again in unbind. findRequiredViewAsType looks each view up by its id and checks
 * that it exists and has the expected type.
 */
package com.evberio.clm.activity.comm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.widget.WebViewProgressBarLoading;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewActivity_ViewBinding<T extends BaseWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wbX5Url = Utils.findRequiredViewAsType(source, R.id.wb_x5_url, "field 'wbX5Url'", WebView.class);
    target.wbGoogleUrl = Utils.findRequiredViewAsType(source, R.id.wb_google_url, "field 'wbGoogleUrl'", android.webkit.WebView.class);
    target.top_progress = Utils.findRequiredViewAsType(source, R.id.top_progress, "field 'top_progress'", WebViewProgressBarLoading.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wbX5Url = null;
    target.wbGoogleUrl = null;
    target.top_progress = null;

    this.target = null;
  }
}
