// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class HtmlWKPlayActivity_ViewBinding implements Unbinder {
  private HtmlWKPlayActivity target;

  @UiThread
  public HtmlWKPlayActivity_ViewBinding(HtmlWKPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmlWKPlayActivity_ViewBinding(HtmlWKPlayActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlWKPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
