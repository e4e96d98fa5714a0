/*
 * Points the fragment's four view fields at the views found by id in the inflated layout, and
 * nulls them again on unbind; the ButterKnife.bind call in initView creates it.
 */
package com.evberio.clm.fragment.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class AchievementRewardListFragment_ViewBinding<T extends AchievementRewardListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AchievementRewardListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // field name is only used to label that error.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_reward_data, "field 'rvData'", MyRecyclerView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.rl_selected, "field 'rlSelected'", RelativeLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.tvSelected = null;
    target.rlSelected = null;
    target.lyLoad = null;

    this.target = null;
  }
}
