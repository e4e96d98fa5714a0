// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.task.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.ui.view.XListView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the XListView of StudyPlanSecondListActivity and releases it again in unbind.
 */
public class StudyPlanSecondListActivity_ViewBinding implements Unbinder {
  private StudyPlanSecondListActivity target;

  @UiThread
  public StudyPlanSecondListActivity_ViewBinding(StudyPlanSecondListActivity target) {
    // The search root is the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyPlanSecondListActivity_ViewBinding(StudyPlanSecondListActivity target, View source) {
    this.target = target;

    // The view under lv_studyplan_secondlist must be an XListView, not just any list, or an error
    // naming xListView is raised.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.lv_studyplan_secondlist, "field 'xListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyPlanSecondListActivity target = this.target;
    // Only the first unbind succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
  }
}
