/*
 * Fills the activity's list and loading-layout fields from their view ids on construction, and
 * sets them back to null on unbind, after which the activity must not use them.
 */
package com.evberio.clm.ui.livepoly.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class PolyChannelListActivity_ViewBinding<T extends PolyChannelListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PolyChannelListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is of another type.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xlv_channellist, "field 'xListView'", XListView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xListView = null;
    target.lyLoad = null;

    this.target = null;
  }
}
