/*
 * Binds the activity's five annotated view fields to views found in a given root view, and later
 * clears them. The constructor looks up each id in `source` and casts it to the declared type;
 * `unbind` sets the same fields to null and drops the target, so a second `unbind` throws.
 */
package com.evberio.clm.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.ObservableScrollView;
import com.youth.banner.Banner;

public class MoreGoodActivity_ViewBinding<T extends MoreGoodActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoreGoodActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing or of another type, `findRequiredViewAsType` throws and uses the quoted
    // field name in its message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", MyRecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.ivReturnTop = Utils.findRequiredViewAsType(source, R.id.iv_return_top, "field 'ivReturnTop'", ImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means `unbind` already ran; calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.swRefresh = null;
    target.ivReturnTop = null;
    target.bannerView = null;
    target.scrollView = null;

    // Dropping the reference keeps this binding from holding the activity after unbinding.
    this.target = null;
  }
}
