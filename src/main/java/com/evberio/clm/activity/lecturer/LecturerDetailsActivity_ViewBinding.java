// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LecturerDetailsActivity_ViewBinding implements Unbinder {
  private LecturerDetailsActivity target;

  @UiThread
  public LecturerDetailsActivity_ViewBinding(LecturerDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LecturerDetailsActivity_ViewBinding(LecturerDetailsActivity target, View source) {
    this.target = target;

    target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FrameLayout.class);
    target.cl_indicator = Utils.findRequiredViewAsType(source, R.id.cl_indicator, "field 'cl_indicator'", CaterpillarIndicator.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturerDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLayout = null;
    target.cl_indicator = null;
    target.view_pager = null;
    target.tvComments = null;
    target.llComments = null;
  }
}
