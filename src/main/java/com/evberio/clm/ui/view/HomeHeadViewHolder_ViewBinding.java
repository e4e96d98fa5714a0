/*
 * Binds HomeHeadViewHolder's fields to views found under a source view and clears them again on
 * unbind. The constructor resolves every id with Utils.findRequiredViewAsType, which fails with
 * the given field description if a view is absent or of the wrong type. unbind nulls the same set
 * of fields and then drops the target. The generic bound lets it serve subclasses of the holder
 * too.
 */
package com.evberio.clm.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.youth.banner.Banner;

public class HomeHeadViewHolder_ViewBinding<T extends HomeHeadViewHolder> implements Unbinder {
  /**
   * Held until unbind. A null target marks the binding as already cleared.
   */
  protected T target;

  /**
   * Views are Android UI objects, so this is meant to run on the main thread.
   */
  @UiThread
  public HomeHeadViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when banner_view is missing or is
    // not a Banner.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
    target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", MyRecyclerView.class);
    target.ivCharacterTest = Utils.findRequiredViewAsType(source, R.id.iv_character_test, "field 'ivCharacterTest'", ImageView.class);
    target.ivLearnToTest = Utils.findRequiredViewAsType(source, R.id.iv_Learn_to_test, "field 'ivLearnToTest'", ImageView.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    target.rvCourseResearch = Utils.findRequiredViewAsType(source, R.id.rv_course_research, "field 'rvCourseResearch'", MyRecyclerView.class);
    target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
    target.rvCourseNew = Utils.findRequiredViewAsType(source, R.id.rv_course_new, "field 'rvCourseNew'", MyRecyclerView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.llCourseNew = Utils.findRequiredViewAsType(source, R.id.ll_course_new, "field 'llCourseNew'", LinearLayout.class);
    target.rvExclusiveReserach = Utils.findRequiredViewAsType(source, R.id.rv_exclusive_reserach, "field 'rvExclusiveReserach'", MyRecyclerView.class);
    target.llExclusiveReserach = Utils.findRequiredViewAsType(source, R.id.ll_exclusive_reserach, "field 'llExclusiveReserach'", LinearLayout.class);
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_head_layout, "field 'llHeadLayout'", LinearLayout.class);
    target.rvCourseTop = Utils.findRequiredViewAsType(source, R.id.rv_course_top, "field 'rvCourseTop'", MyRecyclerView.class);
    target.llCourseTop = Utils.findRequiredViewAsType(source, R.id.ll_course_top, "field 'llCourseTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field releases the holder's references to the view tree.
    target.bannerView = null;
    target.rvFunction = null;
    target.ivCharacterTest = null;
    target.ivLearnToTest = null;
    target.llTest = null;
    target.rvCourseResearch = null;
    target.llCourseResearch = null;
    target.rvCourseNew = null;
    target.ivRefresh = null;
    target.tvRefresh = null;
    target.llCourseNew = null;
    target.rvExclusiveReserach = null;
    target.llExclusiveReserach = null;
    target.ivHeadPhoto = null;
    target.tvUserName = null;
    target.llHeadLayout = null;
    target.rvCourseTop = null;
    target.llCourseTop = null;

    // Marks the binding spent, so a repeat call hits the check above.
    this.target = null;
  }
}
