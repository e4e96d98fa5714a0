// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.home.exam;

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
 * Binds viewPager and clIndicator of ExamTaskListActivity via Butter Knife and clears them in
 * unbind.
 */
public class ExamTaskListActivity_ViewBinding implements Unbinder {
  private ExamTaskListActivity target;

  /**
   * Takes the window's decor view as root, so the content view must be set first.
   */
  @UiThread
  public ExamTaskListActivity_ViewBinding(ExamTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * clIndicator must be a CaterpillarIndicator; an absent id or wrong type throws.
   */
  @UiThread
  public ExamTaskListActivity_ViewBinding(ExamTaskListActivity target, View source) {
    this.target = target;

    // viewPager is bound before clIndicator, so an absent view_pager throws before clIndicator is
    // tried.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.clIndicator = Utils.findRequiredViewAsType(source, R.id.cl_indicator, "field 'clIndicator'", CaterpillarIndicator.class);
  }

  /**
   * A second call throws because target was nulled by the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExamTaskListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.clIndicator = null;
  }
}
