// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.trainsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the title, user name and web view of ShareSummaryDetailActivity; with no click handlers,
 * unbind only nulls the three fields.
 */
public class ShareSummaryDetailActivity_ViewBinding implements Unbinder {
  private ShareSummaryDetailActivity target;

  @UiThread
  public ShareSummaryDetailActivity_ViewBinding(ShareSummaryDetailActivity target) {
    // Requires the content view to be set, since lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareSummaryDetailActivity_ViewBinding(ShareSummaryDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    // The view under webview must be a WebView; otherwise construction stops with an error naming
    // webView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareSummaryDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvUserName = null;
    target.webView = null;
  }
}
