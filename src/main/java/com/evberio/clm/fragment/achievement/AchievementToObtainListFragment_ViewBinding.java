/*
 * Points the fragment's loading layout and recycler view fields at the views found by id in the
 * inflated layout, and nulls both fields on unbind.
 */
package com.evberio.clm.fragment.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class AchievementToObtainListFragment_ViewBinding<T extends AchievementToObtainListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AchievementToObtainListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or belongs to a view of another class.
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.rvToObtainData = Utils.findRequiredViewAsType(source, R.id.rv_to_obtain_data, "field 'rvToObtainData'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lyLoad = null;
    target.rvToObtainData = null;

    this.target = null;
  }
}
