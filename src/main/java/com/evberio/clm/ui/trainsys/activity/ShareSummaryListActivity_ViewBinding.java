/*
 * Connects the listView and loadingLayout fields of ShareSummaryListActivity to the views with ids
 * xlv_share_list and loading_layout inside the given source view. Binding fails if either view is
 * missing or has the wrong type, and unbind sets both fields back to null.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class ShareSummaryListActivity_ViewBinding<T extends ShareSummaryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareSummaryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.xlv_share_list, "field 'listView'", XListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.loadingLayout = null;

    // Dropping the target reference marks these bindings as cleared for the check above.
    this.target = null;
  }
}
