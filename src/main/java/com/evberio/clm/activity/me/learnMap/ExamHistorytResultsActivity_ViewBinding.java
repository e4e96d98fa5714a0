/*
 * Connects an ExamHistorytResultsActivity to its layout. The constructor finds six views by id in
 * the source view and stores them in the activity's fields, and unbind clears them again. Binding
 * must happen before those fields are used, and unbind can run only once.
 */
package com.evberio.clm.activity.me.learnMap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class ExamHistorytResultsActivity_ViewBinding<T extends ExamHistorytResultsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExamHistorytResultsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted field name appears in that error.
    target.tvExamTitle = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tvExamTitle'", TextView.class);
    target.tvTestNumber = Utils.findRequiredViewAsType(source, R.id.tv_test_number, "field 'tvTestNumber'", TextView.class);
    target.tvTestTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_test_total_score, "field 'tvTestTotalScore'", TextView.class);
    target.tvTestQualified = Utils.findRequiredViewAsType(source, R.id.tv_test_qualified, "field 'tvTestQualified'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.llExamLoad = Utils.findRequiredViewAsType(source, R.id.ll_exam_load, "field 'llExamLoad'", LoadingLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvExamTitle = null;
    target.tvTestNumber = null;
    target.tvTestTotalScore = null;
    target.tvTestQualified = null;
    target.rvData = null;
    target.llExamLoad = null;

    this.target = null;
  }
}
