// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the return-to-top image, list and refresh layout of a LearnShoppingActivity and nulls them
 * in unbind; here sw_refresh is the support SwipeRefreshLayout, not a SmartRefreshLayout.
 */
public class LearnShoppingActivity_ViewBinding implements Unbinder {
  private LearnShoppingActivity target;

  @UiThread
  public LearnShoppingActivity_ViewBinding(LearnShoppingActivity target) {
    // The decor view contains these views only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnShoppingActivity_ViewBinding(LearnShoppingActivity target, View source) {
    this.target = target;

    // iv_return_top is only bound; this binding sets no listener on it.
    target.ivReturnTop = Utils.findRequiredViewAsType(source, R.id.iv_return_top, "field 'ivReturnTop'", ImageView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    // If sw_refresh is declared with any class that is not a SwipeRefreshLayout, this throws
    // IllegalStateException.
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnShoppingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw.
    this.target = null;

    target.ivReturnTop = null;
    target.rvData = null;
    target.swRefresh = null;
  }
}
