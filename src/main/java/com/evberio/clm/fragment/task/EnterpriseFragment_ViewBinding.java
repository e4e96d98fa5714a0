// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the view fields of an EnterpriseFragment from its inflated layout and clears them again in
 * unbind; one instance serves one bind, and a second unbind is refused.
 */
public class EnterpriseFragment_ViewBinding implements Unbinder {
  private EnterpriseFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view found has another type; the
   * quoted field name is what that error message shows.
   */
  @UiThread
  public EnterpriseFragment_ViewBinding(EnterpriseFragment target, View source) {
    this.target = target;

    target.tlLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'tlLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.flLookHistory = Utils.findRequiredViewAsType(source, R.id.fl_look_history, "field 'flLookHistory'", FrameLayout.class);
    target.flService = Utils.findRequiredViewAsType(source, R.id.fl_service, "field 'flService'", FrameLayout.class);
    // The field rvData is bound to the id rv_recommended_course, not to an id named after the
    // field.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_recommended_course, "field 'rvData'", RecyclerView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled before the fields are cleared, so a repeated call
    // finds null and throws.
    EnterpriseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the views of this layout.
    target.tlLayout = null;
    target.viewPager = null;
    target.flLookHistory = null;
    target.flService = null;
    target.rvData = null;
    target.llRecommend = null;
    target.llTitle = null;
  }
}
