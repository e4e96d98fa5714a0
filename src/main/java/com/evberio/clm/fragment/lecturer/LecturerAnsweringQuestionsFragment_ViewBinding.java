// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.fragment.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds only the list and loading views of LecturerAnsweringQuestionsFragment; no refresh layout
 * is wired.
 */
public class LecturerAnsweringQuestionsFragment_ViewBinding implements Unbinder {
  private LecturerAnsweringQuestionsFragment target;

  /**
   * Writes rv_data and ly_load into the fragment. Either lookup throws if its id is missing from
   * source or points to another view type.
   */
  @UiThread
  public LecturerAnsweringQuestionsFragment_ViewBinding(LecturerAnsweringQuestionsFragment target,
      View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  /**
   * Clears the target first so that a repeated call throws, then releases both views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LecturerAnsweringQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.lyLoad = null;
  }
}
