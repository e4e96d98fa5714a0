// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds five view fields of CourseSortActivity with Butter Knife and releases them in unbind.
 */
public class CourseSortActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind to mark the binding as spent.
   */
  private CourseSortActivity target;

  /**
   * Relies on the window's decor view, so call it after the content view is set.
   */
  @UiThread
  public CourseSortActivity_ViewBinding(CourseSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent or the view has another type; fields assigned earlier
   * stay set.
   */
  @UiThread
  public CourseSortActivity_ViewBinding(CourseSortActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The view with id xTablayouts must be an XTabLayout.
    target.xTablayouts = Utils.findRequiredViewAsType(source, R.id.xTablayouts, "field 'xTablayouts'", XTabLayout.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
  }

  /**
   * A repeated call throws because target is already null; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.xTablayouts = null;
    target.ivService = null;
    target.llSearch = null;
    target.flBack = null;
  }
}
