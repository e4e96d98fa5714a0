// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the single comments list of a LecturerTrainCommentsActivity from a view tree and nulls it
 * in unbind, which throws if target was already cleared.
 */
public class LecturerTrainCommentsActivity_ViewBinding implements Unbinder {
  private LecturerTrainCommentsActivity target;

  @UiThread
  public LecturerTrainCommentsActivity_ViewBinding(LecturerTrainCommentsActivity target) {
    // Needs the content view set beforehand, since the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LecturerTrainCommentsActivity_ViewBinding(LecturerTrainCommentsActivity target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming rvComments if rv_comments is missing or not a
    // RecyclerView.
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvComments'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturerTrainCommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComments = null;
  }
}
