// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.achievements;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.CaterpillarIndicator;
import com.evberio.clm.service.weight.CircleImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills seven view fields of MyAchievementsActivity from its layout through Butter Knife and
 * clears them again in unbind.
 */
public class MyAchievementsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private MyAchievementsActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public MyAchievementsActivity_ViewBinding(MyAchievementsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id under source and casts it; an absent or wrongly typed view
   * throws with the quoted field description in its message, and fields assigned before it stay
   * set.
   */
  @UiThread
  public MyAchievementsActivity_ViewBinding(MyAchievementsActivity target, View source) {
    this.target = target;

    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.cl_indicator = Utils.findRequiredViewAsType(source, R.id.cl_indicator, "field 'cl_indicator'", CaterpillarIndicator.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.tvBeyond = Utils.findRequiredViewAsType(source, R.id.tv_beyond, "field 'tvBeyond'", TextView.class);
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", CircleImageView.class);
    target.tvAchievementNumber = Utils.findRequiredViewAsType(source, R.id.tv_achievement_number, "field 'tvAchievementNumber'", TextView.class);
  }

  /**
   * Reads and nulls target before clearing the fields, so a second call throws
   * IllegalStateException; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyAchievementsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.view_pager = null;
    target.cl_indicator = null;
    target.tvRanking = null;
    target.tvBeyond = null;
    target.ivHeadPhoto = null;
    target.tvAchievementNumber = null;
  }
}
