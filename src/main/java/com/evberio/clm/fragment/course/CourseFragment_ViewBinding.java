// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.fragment.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.xTabLayout.XTabLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Links a CourseFragment to views in its inflated layout and later releases them. One binding
 * object serves one target from construction until unbind.
 */
public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  /**
   * Assigns the four view fields directly on the fragment. Each lookup is required: if the layout
   * lacks one of these ids or holds another view type there, construction throws and the quoted
   * field name appears in the error.
   */
  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.xTablayouts = Utils.findRequiredViewAsType(source, R.id.xTablayouts, "field 'xTablayouts'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivService = null;
    target.llSearch = null;
    target.xTablayouts = null;
    target.viewPager = null;
  }
}
