/*
 * Binds TrainTaskManagementActivity's listView and loadingLayout fields to the views with those
 * IDs in the given source view, and clears both fields again on unbind.
 */
package com.evberio.clm.ui.trainsys.trainmanage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class TrainTaskManagementActivity_ViewBinding<T extends TrainTaskManagementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TrainTaskManagementActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.xlv_traintask_manage, "field 'listView'", XListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.loadingLayout = null;

    this.target = null;
  }
}
