/*
 * Connects a LearnMapDetailsInfoActivity to its task-summary text views and its LoadingLayout. The
 * constructor requires each id under the root view and casts it to the field's type. unbind sets
 * every field back to null and releases the target, and it throws if the binding was already
 * cleared.
 */
package com.evberio.clm.activity.me.learnMap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class LearnMapDetailsInfoActivity_ViewBinding<T extends LearnMapDetailsInfoActivity> implements Unbinder {
  /**
   * Kept until unbind runs; null afterwards.
   */
  protected T target;

  @UiThread
  public LearnMapDetailsInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCourseNumber = Utils.findRequiredViewAsType(source, R.id.tv_course_number, "field 'tvCourseNumber'", TextView.class);
    target.tvTaskNumber = Utils.findRequiredViewAsType(source, R.id.tv_task_number, "field 'tvTaskNumber'", TextView.class);
    target.tvTaskIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_task_introduce, "field 'tvTaskIntroduce'", TextView.class);
    // A missing or wrongly typed view at any of these ids throws during binding.
    target.llMapDetailsLoad = Utils.findRequiredViewAsType(source, R.id.ll_map_details_load, "field 'llMapDetailsLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a double unbind, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTaskName = null;
    target.tvTime = null;
    target.tvCourseNumber = null;
    target.tvTaskNumber = null;
    target.tvTaskIntroduce = null;
    target.llMapDetailsLoad = null;

    this.target = null;
  }
}
