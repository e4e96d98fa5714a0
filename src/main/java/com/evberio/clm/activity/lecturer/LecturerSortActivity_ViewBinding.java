// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.lecturer;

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
import com.evberio.clm.ui.view.LoadingLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LecturerSortActivity_ViewBinding implements Unbinder {
  private LecturerSortActivity target;

  @UiThread
  public LecturerSortActivity_ViewBinding(LecturerSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LecturerSortActivity_ViewBinding(LecturerSortActivity target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    target.xTablayouts = Utils.findRequiredViewAsType(source, R.id.xTablayouts, "field 'xTablayouts'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturerSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.flBack = null;
    target.ivService = null;
    target.xTablayouts = null;
    target.viewPager = null;
    target.lyLoad = null;
  }
}
