// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.trainsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects MySummaryDetailActivity to its web view, title, user name, delete and share views,
 * sending clicks on the last two to doClick; unbind reverses all of it.
 */
public class MySummaryDetailActivity_ViewBinding implements Unbinder {
  private MySummaryDetailActivity target;

  /**
   * The delete view is held here as well as in tvDelete, since unbind nulls tvDelete before
   * detaching the listener.
   */
  private View view2131362257;

  private View view2131362258;

  @UiThread
  public MySummaryDetailActivity_ViewBinding(MySummaryDetailActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySummaryDetailActivity_ViewBinding(final MySummaryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    // Fails with a message naming tvDelete and doClick if the id is absent; the cast after it
    // fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete_minesummary, "field 'tvDelete' and method 'doClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete_minesummary, "field 'tvDelete'", TextView.class);
    view2131362257 = view;
    // Repeated taps in quick succession are dropped by the debouncing listener before they reach
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // doClick receives the tapped view and has to branch on it, because delete and share use
        // this one entry point.
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_minesummary, "field 'tvShare' and method 'doClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share_minesummary, "field 'tvShare'", TextView.class);
    view2131362258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySummaryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvDelete = null;
    target.tvShare = null;

    // Removing the listeners releases the activity reference they captured; the view fields are
    // then nulled too.
    view2131362257.setOnClickListener(null);
    view2131362257 = null;
    view2131362258.setOnClickListener(null);
    view2131362258 = null;
  }
}
