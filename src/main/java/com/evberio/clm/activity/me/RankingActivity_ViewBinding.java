/*
 * Connects RankingActivity to its layout. The constructor looks up each required view by id, casts
 * it into the matching field, and gives five views a debounced click listener that forwards to
 * onViewClick. It keeps those five clickable views in its own fields so that unbind can detach
 * their listeners and clear every reference.
 */
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.ObservableScrollView;

/**
 * target is set in the constructor and cleared by unbind, so a second unbind fails.
 */
public class RankingActivity_ViewBinding<T extends RankingActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131297728;

  private View view2131297663;

  private View view2131296626;

  private View view2131297827;

  private View view2131296865;

  @UiThread
  public RankingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral' and method 'onViewClick'");
    target.tvIntegral = Utils.castView(view, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    view2131297728 = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession. This works alongside
    // the activity's own tab disabling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_credits, "field 'tvCredits' and method 'onViewClick'");
    target.tvCredits = Utils.castView(view, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    view2131297663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivRankingTriangle = Utils.findRequiredViewAsType(source, R.id.iv_ranking_triangle, "field 'ivRankingTriangle'", ImageView.class);
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", CircleImageView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", MyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClick'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitleText = Utils.findRequiredViewAsType(source, R.id.rl_title_text, "field 'rlTitleText'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    // vStatusBar is a plain View, so it needs no cast.
    target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClick'");
    target.tvSchool = Utils.castView(view, R.id.tv_school, "field 'tvSchool'", TextView.class);
    view2131297827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvRankingHint = Utils.findRequiredViewAsType(source, R.id.tv_ranking_hint, "field 'tvRankingHint'", TextView.class);
    // The filter icon has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_rank_screen, "method 'onViewClick'");
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIntegral = null;
    target.tvCredits = null;
    target.ivRankingTriangle = null;
    target.ivHeadPhoto = null;
    target.rvData = null;
    target.flBack = null;
    target.tvTitleText = null;
    target.rlTitleText = null;
    target.scrollView = null;
    target.vStatusBar = null;
    target.tvRanking = null;
    target.tvScore = null;
    target.tvSchool = null;
    target.tvRankingHint = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131297728.setOnClickListener(null);
    view2131297728 = null;
    view2131297663.setOnClickListener(null);
    view2131297663 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131297827.setOnClickListener(null);
    view2131297827 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;

    this.target = null;
  }
}
