/*
 * Binds the train detail screen's views into fields of a TrainDetailActivity and sends clicks on
 * six buttons and the comments text view to the activity's single doClick method. The constructor
 * looks up each view in source by resource id and stores it on the target. For clickable views it
 * also keeps the view in a private field, so unbind can detach the listener later. unbind undoes
 * all of this: it nulls every target field, clears the listeners and drops the target, so it can
 * succeed only once per binding.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class TrainDetailActivity_ViewBinding<T extends TrainDetailActivity> implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Clickable views are held here as well as in the target's typed fields, so unbind can still
   * reach them to remove listeners after those fields are nulled.
   */
  private View btnBaomingView;

  private View btnSignView;

  private View btnCheckBaomingsView;

  private View btnCheckSignsView;

  private View btnCheckMineSummaryView;

  private View btnCheckMineReportView;

  private View tvCommentsView;

  /**
   * Must run on the UI thread because it reads views and installs listeners. Each required lookup
   * throws an exception that names the field when its id is missing from source, so the layout
   * must contain every id used below.
   */
  @UiThread
  public TrainDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", ImageView.class);
    target.tvLectuer = Utils.findRequiredViewAsType(source, R.id.tv_lectuer, "field 'tvLectuer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBaomingStartTime = Utils.findRequiredViewAsType(source, R.id.tv_baoming_starttime, "field 'tvBaomingStartTime'", TextView.class);
    target.tvBaomingEndTime = Utils.findRequiredViewAsType(source, R.id.tv_baoming_endtime, "field 'tvBaomingEndTime'", TextView.class);
    target.tvSignStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_starttime, "field 'tvSignStartTime'", TextView.class);
    target.tvSignEndTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_endtime, "field 'tvSignEndTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.tvOutline = Utils.findRequiredViewAsType(source, R.id.tv_outline, "field 'tvOutline'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llUnfinish = Utils.findRequiredViewAsType(source, R.id.ll_unfinish, "field 'llUnfinish'", LinearLayout.class);
    target.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
    target.llLectuer = Utils.findRequiredViewAsType(source, R.id.ll_lecture, "field 'llLectuer'", LinearLayout.class);
    // For clickable views the plain View is found first and then cast, because the same instance
    // fills the typed field and is kept for listener removal. The description names both the field
    // and doClick for the error message.
    view = Utils.findRequiredView(source, R.id.btn_baoming, "field 'btnBaoming' and method 'doClick'");
    target.btnBaoming = Utils.castView(view, R.id.btn_baoming, "field 'btnBaoming'", Button.class);
    btnBaomingView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // the sign-up button reaches doClick once. It forwards the clicked view, so doClick can tell
    // the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'doClick'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_baomings, "field 'btnCheckBaomings' and method 'doClick'");
    target.btnCheckBaomings = Utils.castView(view, R.id.btn_check_baomings, "field 'btnCheckBaomings'", Button.class);
    btnCheckBaomingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_signs, "field 'btnCheckSigns' and method 'doClick'");
    target.btnCheckSigns = Utils.castView(view, R.id.btn_check_signs, "field 'btnCheckSigns'", Button.class);
    btnCheckSignsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_minesummary, "field 'btnCheckMineSummary' and method 'doClick'");
    target.btnCheckMineSummary = Utils.castView(view, R.id.btn_check_minesummary, "field 'btnCheckMineSummary'", Button.class);
    btnCheckMineSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_minereport, "field 'btnCheckMineReport' and method 'doClick'");
    target.btnCheckMineReport = Utils.castView(view, R.id.btn_check_minereport, "field 'btnCheckMineReport'", Button.class);
    btnCheckMineReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // LoadingLayout is the app's own view class, and the typed lookup checks that the inflated
    // view really is one.
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
    // The comments text view is clickable like the buttons, so it is bound the same way and also
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_comments, "field 'tvComments' and method 'doClick'");
    target.tvComments = Utils.castView(view, R.id.tv_comments, "field 'tvComments'", TextView.class);
    tvCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.llCourseResource = Utils.findRequiredViewAsType(source, R.id.ll_course_resource, "field 'llCourseResource'", LinearLayout.class);
    target.rvResource = Utils.findRequiredViewAsType(source, R.id.rvResource, "field 'rvResource'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call finds target already null and fails here instead of dereferencing a cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the view tree be released while the activity object itself may
    // live on.
    target.rivHead = null;
    target.tvLectuer = null;
    target.tvTitle = null;
    target.tvBaomingStartTime = null;
    target.tvBaomingEndTime = null;
    target.tvSignStartTime = null;
    target.tvSignEndTime = null;
    target.tvAddress = null;
    target.tvTarget = null;
    target.tvOutline = null;
    target.tvDesc = null;
    target.llUnfinish = null;
    target.llFinish = null;
    target.llLectuer = null;
    target.btnBaoming = null;
    target.btnSign = null;
    target.btnCheckBaomings = null;
    target.btnCheckSigns = null;
    target.btnCheckMineSummary = null;
    target.btnCheckMineReport = null;
    target.lyLoad = null;
    target.llComments = null;
    target.tvComments = null;
    target.llCourseResource = null;
    target.rvResource = null;

    // Each anonymous listener captures target, so clearing them cuts the link from the views back
    // to the activity.
    btnBaomingView.setOnClickListener(null);
    btnBaomingView = null;
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnCheckBaomingsView.setOnClickListener(null);
    btnCheckBaomingsView = null;
    btnCheckSignsView.setOnClickListener(null);
    btnCheckSignsView = null;
    btnCheckMineSummaryView.setOnClickListener(null);
    btnCheckMineSummaryView = null;
    btnCheckMineReportView.setOnClickListener(null);
    btnCheckMineReportView = null;
    tvCommentsView.setOnClickListener(null);
    tvCommentsView = null;

    // Cleared last, so the null check at the top rejects any further call.
    this.target = null;
  }
}
