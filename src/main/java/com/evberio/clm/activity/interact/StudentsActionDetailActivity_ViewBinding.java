/*
 * Binds the four views of StudentsActionDetailActivity that live in its activity layout, and
 * clears them again on unbind. The constructor looks up each id in source, and ButterKnife's
 * findRequiredViewAsType fails if a view is missing or of the wrong type. The header widgets are
 * not covered here because the activity finds them in its inflated header.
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

public class StudentsActionDetailActivity_ViewBinding<T extends StudentsActionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentsActionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SmartRefreshLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.comment_input_layout, "field 'commentInputLayout'", CommentEditInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.swRefresh = null;
    target.lyLoad = null;
    target.commentInputLayout = null;

    this.target = null;
  }
}
