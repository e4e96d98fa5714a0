/*
 * Binds the four view fields of LecturerSortFragment from an inflated layout and clears them
 * again. The constructor looks each id up in source through findRequiredViewAsType, which fails
 * with the field name in its message when a view is missing or has the wrong type. unbind nulls
 * those fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.evberio.clm.fragment.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class LecturerSortFragment_ViewBinding<T extends LecturerSortFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LecturerSortFragment_ViewBinding(T target, View source) {
    // The target is kept so that unbind can clear the same fragment instance.
    this.target = target;

    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.tvLecturerTitle = Utils.findRequiredViewAsType(source, R.id.tv_lecturer_title, "field 'tvLecturerTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvLeft = null;
    target.rvRight = null;
    target.lyLoad = null;
    target.tvLecturerTitle = null;

    // Dropping the target is what marks the bindings as cleared for the check above.
    this.target = null;
  }
}
