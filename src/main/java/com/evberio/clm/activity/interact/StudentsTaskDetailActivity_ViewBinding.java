/*
 * Binds and releases the four layout views of StudentsTaskDetailActivity by writing straight into
 * its package-visible fields. The constructor looks up each view by id and fails if one is missing
 * or of the wrong type, while unbind clears the fields and the held target and may be called only
 * once.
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

public class StudentsTaskDetailActivity_ViewBinding<T extends StudentsTaskDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentsTaskDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has another type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SmartRefreshLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.commentInputLayout = Utils.findRequiredViewAsType(source, R.id.comment_input_layout, "field 'commentInputLayout'", CommentEditInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.swRefresh = null;
    target.lyLoad = null;
    target.commentInputLayout = null;

    // Dropping the reference marks the binding as cleared and lets the activity be released.
    this.target = null;
  }
}
