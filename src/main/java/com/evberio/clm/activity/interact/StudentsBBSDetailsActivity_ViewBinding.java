/*
 * A ButterKnife binding that fills the four @BindView fields of StudentsBBSDetailsActivity from a
 * root view and clears them on unbind. The header views are looked up by hand in the activity and
 * are not touched here. unbind nulls the fields and drops the target, so a second call throws.
 */
package com.evberio.clm.activity.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.CommentEditInputLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentsBBSDetailsActivity_ViewBinding<T extends StudentsBBSDetailsActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public StudentsBBSDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SmartRefreshLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.comment_input_layout, "field 'commentInputLayout'", CommentEditInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.swRefresh = null;
    target.lyLoad = null;
    target.commentInputLayout = null;

    // Dropping the target lets the activity be collected, and it makes any later unbind call fail.
    this.target = null;
  }
}
