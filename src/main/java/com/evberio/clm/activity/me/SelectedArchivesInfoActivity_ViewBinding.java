// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds a submit button, a cancel text and a list of a SelectedArchivesInfoActivity from a view
 * tree, and clears them in unbind; no click listeners are set here.
 */
public class SelectedArchivesInfoActivity_ViewBinding implements Unbinder {
  private SelectedArchivesInfoActivity target;

  @UiThread
  public SelectedArchivesInfoActivity_ViewBinding(SelectedArchivesInfoActivity target) {
    // Uses the window's decor view, which holds the views only once the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedArchivesInfoActivity_ViewBinding(SelectedArchivesInfoActivity target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw IllegalStateException with the
    // field name in its message.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedArchivesInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind into the exception above.
    this.target = null;

    target.btnSubmit = null;
    target.tvCancel = null;
    target.rvData = null;
  }
}
