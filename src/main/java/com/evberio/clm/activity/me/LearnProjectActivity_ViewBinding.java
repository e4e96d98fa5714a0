// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LearnProjectActivity_ViewBinding implements Unbinder {
  private LearnProjectActivity target;

  @UiThread
  public LearnProjectActivity_ViewBinding(LearnProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnProjectActivity_ViewBinding(LearnProjectActivity target, View source) {
    this.target = target;

    target.clIndicator = Utils.findRequiredViewAsType(source, R.id.cl_indicator, "field 'clIndicator'", CaterpillarIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clIndicator = null;
    target.viewPager = null;
  }
}
