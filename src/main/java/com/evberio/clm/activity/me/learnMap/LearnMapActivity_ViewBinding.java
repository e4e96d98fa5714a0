/*
 * Connects a LearnMapActivity to the views of its inflated layout, and later disconnects it. The
 * constructor finds each view by id under the given root, casts it to the field's type and stores
 * it on the target. unbind clears those same fields and then drops the target. Because of that, a
 * second unbind call fails loudly instead of doing nothing.
 */
package com.evberio.clm.activity.me.learnMap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.VpRecyView;

public class LearnMapActivity_ViewBinding<T extends LearnMapActivity> implements Unbinder {
  /**
   * Set by the constructor and held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public LearnMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", VpRecyView.class);
    target.ivLeftGo = Utils.findRequiredViewAsType(source, R.id.iv_left_go, "field 'ivLeftGo'", ImageView.class);
    target.ivRightGo = Utils.findRequiredViewAsType(source, R.id.iv_right_go, "field 'ivRightGo'", ImageView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.tvMapList = Utils.findRequiredViewAsType(source, R.id.tv_map_list, "field 'tvMapList'", TextView.class);
    target.tvMapVein = Utils.findRequiredViewAsType(source, R.id.tv_map_vein, "field 'tvMapVein'", TextView.class);
    // The status bar view is kept as a plain View, so no type cast is applied to it.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    target.ivBackView = Utils.findRequiredViewAsType(source, R.id.iv_back_view, "field 'ivBackView'", ImageView.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitleText = Utils.findRequiredViewAsType(source, R.id.rl_title_text, "field 'rlTitleText'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.ivLeftGo = null;
    target.ivRightGo = null;
    target.swRefresh = null;
    target.tvMapList = null;
    target.tvMapVein = null;
    target.vStatusBar = null;
    target.ivBackView = null;
    target.flBack = null;
    target.tvTitleText = null;
    target.rlTitleText = null;

    // Dropping the reference frees the activity for collection and arms the guard above for any
    // later call.
    this.target = null;
  }
}
