// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the tab layout and view pager of an ExchangeGoodOrderActivity from a view tree and nulls
 * both in unbind, which throws if called twice.
 */
public class ExchangeGoodOrderActivity_ViewBinding implements Unbinder {
  private ExchangeGoodOrderActivity target;

  @UiThread
  public ExchangeGoodOrderActivity_ViewBinding(ExchangeGoodOrderActivity target) {
    // The decor view is the lookup root, so the content view must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeGoodOrderActivity_ViewBinding(ExchangeGoodOrderActivity target, View source) {
    this.target = target;

    // xTablayouts must be an XTabLayout in the layout; a missing id or another class throws
    // IllegalStateException.
    target.xTablayouts = Utils.findRequiredViewAsType(source, R.id.xTablayouts, "field 'xTablayouts'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the check above catches any repeated call.
    this.target = null;

    target.xTablayouts = null;
    target.viewPager = null;
  }
}
