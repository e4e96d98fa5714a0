/*
 * Connects LearnProjectDetailsActivity's nine view fields to views found by id in a source view,
 * and clears them again in unbind. The constructor looks up each one as a required view of the
 * stated class, so the layout must contain every id with a matching view type. The target field
 * marks whether the bindings are live, and unbind clears it last.
 */
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class LearnProjectDetailsActivity_ViewBinding<T extends LearnProjectDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LearnProjectDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field's name in its message text, so a missing or mistyped view can
    // be traced to the field that needed it.
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", MyRecyclerView.class);
    target.tvTestTitle = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tvTestTitle'", TextView.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlLearnTest = Utils.findRequiredViewAsType(source, R.id.rl_learn_test, "field 'rlLearnTest'", RelativeLayout.class);
    target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", MyRecyclerView.class);
    target.llCourseNew = Utils.findRequiredViewAsType(source, R.id.ll_course_new, "field 'llCourseNew'", LinearLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null drops the activity's references to its views after unbind.
    target.rvCourse = null;
    target.tvTestTitle = null;
    target.tvTestTime = null;
    target.llItem = null;
    target.rlLearnTest = null;
    target.llCourseResearch = null;
    target.rvBook = null;
    target.llCourseNew = null;
    target.lyLoad = null;

    this.target = null;
  }
}
