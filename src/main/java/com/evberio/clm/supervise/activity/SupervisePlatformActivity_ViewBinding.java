// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.supervise.activity;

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

/**
 * Copies the activity's indicator view and ViewPager from its layout into the activity's fields,
 * and nulls them again in unbind. The one-argument constructor searches the window's decor view,
 * so it needs setContentView to have run first.
 */
public class SupervisePlatformActivity_ViewBinding implements Unbinder {
  private SupervisePlatformActivity target;

  @UiThread
  public SupervisePlatformActivity_ViewBinding(SupervisePlatformActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupervisePlatformActivity_ViewBinding(SupervisePlatformActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.clIndicator = Utils.findRequiredViewAsType(source, R.id.cl_indicator, "field 'clIndicator'", CaterpillarIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupervisePlatformActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so any later call is detected even though this one
    // finishes normally.
    this.target = null;

    target.clIndicator = null;
    target.viewPager = null;
  }
}
