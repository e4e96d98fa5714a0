/*
 * Looks up the four views of CourseSortFragment in a source view and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package com.evberio.clm.fragment.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class CourseSortFragment_ViewBinding<T extends CourseSortFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSortFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing or has another
    // type, naming the field in the message.
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvLeft = null;
    target.rvRight = null;
    target.lyLoad = null;
    target.tvCategoryName = null;

    this.target = null;
  }
}
