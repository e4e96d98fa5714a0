// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.task.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Finds the list view of StudyPlanFirstListActivity when constructed and nulls the activity's
 * field again in unbind.
 */
public class StudyPlanFirstListActivity_ViewBinding implements Unbinder {
  private StudyPlanFirstListActivity target;

  @UiThread
  public StudyPlanFirstListActivity_ViewBinding(StudyPlanFirstListActivity target) {
    // Starts from the decor view, which holds the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyPlanFirstListActivity_ViewBinding(StudyPlanFirstListActivity target, View source) {
    this.target = target;

    // Construction stops with an error naming lvStudyPlanFirtList if lv_studyplan_firstlist is
    // missing or not a ListView.
    target.lvStudyPlanFirtList = Utils.findRequiredViewAsType(source, R.id.lv_studyplan_firstlist, "field 'lvStudyPlanFirtList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyPlanFirstListActivity target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvStudyPlanFirtList = null;
  }
}
