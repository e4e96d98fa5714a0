// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.fragment.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the loading layout and four text views of LecturerIntroductionFragment.
 */
public class LecturerIntroductionFragment_ViewBinding implements Unbinder {
  private LecturerIntroductionFragment target;

  /**
   * The text views come from tv_introduction, tv_professional, tv_industry and
   * tv_service_enterprises. Each is a required lookup that throws on a missing id or a view that
   * is not a TextView, and no lookups are made after a failure.
   */
  @UiThread
  public LecturerIntroductionFragment_ViewBinding(LecturerIntroductionFragment target,
      View source) {
    this.target = target;

    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvProfessional = Utils.findRequiredViewAsType(source, R.id.tv_professional, "field 'tvProfessional'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvServiceEnterprises = Utils.findRequiredViewAsType(source, R.id.tv_service_enterprises, "field 'tvServiceEnterprises'", TextView.class);
  }

  /**
   * A repeat call throws, since target is null by then. Otherwise all five fields are set to null
   * so the fragment no longer holds these views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LecturerIntroductionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyLoad = null;
    target.tvIntroduction = null;
    target.tvProfessional = null;
    target.tvIndustry = null;
    target.tvServiceEnterprises = null;
  }
}
