// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects HomeFragment's eight view fields to its layout and later releases them, keeping the
 * target only between construction and unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each field is filled by a required lookup that throws if the id is missing or the view has
   * another type. msgLayout takes its view from R.id.fl_msg, so that field's name and id differ.
   * swRefresh is checked against the RefreshLayout interface type rather than a concrete class.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", RefreshLayout.class);
    target.ivReturnTop = Utils.findRequiredViewAsType(source, R.id.iv_return_top, "field 'ivReturnTop'", ImageView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.flScan = Utils.findRequiredViewAsType(source, R.id.fl_scan, "field 'flScan'", FrameLayout.class);
    target.flService = Utils.findRequiredViewAsType(source, R.id.fl_service, "field 'flService'", FrameLayout.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, R.id.fl_msg, "field 'msgLayout'", FrameLayout.class);
    target.tv_message_center_number = Utils.findRequiredViewAsType(source, R.id.tv_message_center_number, "field 'tv_message_center_number'", TextView.class);
  }

  /**
   * Any override must call super. The target is dropped first so that a repeated call throws, and
   * then all eight fields are set to null so the fragment no longer holds these views.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swRefresh = null;
    target.ivReturnTop = null;
    target.rvData = null;
    target.llSearch = null;
    target.flScan = null;
    target.flService = null;
    target.msgLayout = null;
    target.tv_message_center_number = null;
  }
}
