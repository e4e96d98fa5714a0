/*
 * Binds MeFragment's view fields: the constructor looks up each view in the inflated layout by id
 * and stores it in the matching field, and unbind clears those fields again. It is reached through
 * ButterKnife.bind in initView, so the fields are null before that call and again after unbind.
 */
package com.evberio.clm.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;

/**
 * Typed on T so the same binder also serves subclasses of MeFragment.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Meant for the UI thread. Each lookup below throws if its id is missing from the layout or the
   * view is not of the stated class, and the field name string appears in that error.
   */
  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.flScan = Utils.findRequiredViewAsType(source, R.id.fl_scan, "field 'flScan'", FrameLayout.class);
    target.flMyMessage = Utils.findRequiredViewAsType(source, R.id.fl_my_message, "field 'flMyMessage'", FrameLayout.class);
    // The unread badge that updateMessageNumber shows or hides.
    target.tvMyMessageNumber = Utils.findRequiredViewAsType(source, R.id.tv_my_message_number, "field 'tvMyMessageNumber'", TextView.class);
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", CircleImageView.class);
    target.flEditHead = Utils.findRequiredViewAsType(source, R.id.fl_edit_head, "field 'flEditHead'", FrameLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.llRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'llRanking'", LinearLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
    // The four grids that initView gives a layout manager and adapter.
    target.rvMyTask = Utils.findRequiredViewAsType(source, R.id.rv_my_task, "field 'rvMyTask'", MyRecyclerView.class);
    target.rvMyLearn = Utils.findRequiredViewAsType(source, R.id.rv_my_learn, "field 'rvMyLearn'", MyRecyclerView.class);
    target.rvLearnAchievement = Utils.findRequiredViewAsType(source, R.id.rv_learn_achievement, "field 'rvLearnAchievement'", MyRecyclerView.class);
    target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", MyRecyclerView.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.clEdit = Utils.findRequiredViewAsType(source, R.id.cl_edit, "field 'clEdit'", ConstraintLayout.class);
  }

  /**
   * Clears every view field so the fragment no longer holds the old layout's views; the fields
   * read null until the next bind.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flScan = null;
    target.flMyMessage = null;
    target.tvMyMessageNumber = null;
    target.ivHeadPhoto = null;
    target.flEditHead = null;
    target.tvUserName = null;
    target.tvDepartment = null;
    target.tvSignIn = null;
    target.tvRanking = null;
    target.llRanking = null;
    target.tvIntegral = null;
    target.llIntegral = null;
    target.tvCredits = null;
    target.llCredits = null;
    target.rvMyTask = null;
    target.rvMyLearn = null;
    target.rvLearnAchievement = null;
    target.rvOther = null;
    target.rlHelp = null;
    target.rlSetting = null;
    target.scrollView = null;
    target.clEdit = null;

    // Dropping the target also releases this binder's reference to the fragment.
    this.target = null;
  }
}
