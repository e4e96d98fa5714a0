// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LearnPlanActivity_ViewBinding implements Unbinder {
  private LearnPlanActivity target;

  @UiThread
  public LearnPlanActivity_ViewBinding(LearnPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnPlanActivity_ViewBinding(LearnPlanActivity target, View source) {
    this.target = target;

    target.tlLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'tlLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlLayout = null;
    target.viewPager = null;
  }
}
