// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.CircleImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects MyAccountActivity's view fields and routes clicks on five rows (edit, mobile, portrait,
 * sign, face verify) to its onViewClick.
 */
public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  /**
   * The five clickable views are stored so that unbind can detach their listeners.
   */
  private View view2131362263;

  private View view2131362268;

  private View view2131362272;

  private View view2131362270;

  private View view2131362274;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // Uses the window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // The untyped view is kept for the listener and the stored reference, and castView gives the
    // typed field; both throw on a missing id or a wrong type.
    view = Utils.findRequiredView(source, R.id.rl_edit, "field 'rlEdit' and method 'onViewClick'");
    target.rlEdit = Utils.castView(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    view2131362263 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks. It passes the clicked view, so
    // onViewClick can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These views are only bound; they get no click handling.
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", CircleImageView.class);
    target.flEditHead = Utils.findRequiredViewAsType(source, R.id.fl_edit_head, "field 'flEditHead'", FrameLayout.class);
    // Same pattern: bind, store, and forward clicks for the mobile row.
    view = Utils.findRequiredView(source, R.id.rl_mobile, "field 'rlMobile' and method 'onViewClick'");
    target.rlMobile = Utils.castView(view, R.id.rl_mobile, "field 'rlMobile'", RelativeLayout.class);
    view2131362268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvPersonPortrait = Utils.findRequiredViewAsType(source, R.id.tv_person_portrait, "field 'tvPersonPortrait'", TextView.class);
    // Same pattern for the portrait row.
    view = Utils.findRequiredView(source, R.id.rl_person_portrait, "field 'rlPersonPortrait' and method 'onViewClick'");
    target.rlPersonPortrait = Utils.castView(view, R.id.rl_person_portrait, "field 'rlPersonPortrait'", RelativeLayout.class);
    view2131362272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Same pattern for the row bound to rl_sing.
    view = Utils.findRequiredView(source, R.id.rl_sing, "field 'rlSing' and method 'onViewClick'");
    target.rlSing = Utils.castView(view, R.id.rl_sing, "field 'rlSing'", RelativeLayout.class);
    view2131362270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvJobs = Utils.findRequiredViewAsType(source, R.id.tv_jobs, "field 'tvJobs'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // Same pattern for the face-verify row, the last clickable view.
    view = Utils.findRequiredView(source, R.id.rl_face_verfy, "field 'rlFaceVerfy' and method 'onViewClick'");
    target.rlFaceVerfy = Utils.castView(view, R.id.rl_face_verfy, "field 'rlFaceVerfy'", RelativeLayout.class);
    view2131362274 = view;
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
    MyAccountActivity target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including those that had listeners.
    target.rlEdit = null;
    target.ivHeadPhoto = null;
    target.flEditHead = null;
    target.rlMobile = null;
    target.tvMobile = null;
    target.tvPersonPortrait = null;
    target.rlPersonPortrait = null;
    target.tvSign = null;
    target.rlSing = null;
    target.tvUsername = null;
    target.tvJobs = null;
    target.tvDepartment = null;
    target.tvEmail = null;
    target.rlFaceVerfy = null;

    // Each stored view loses its listener, which held the target, and is then released.
    view2131362263.setOnClickListener(null);
    view2131362263 = null;
    view2131362268.setOnClickListener(null);
    view2131362268 = null;
    view2131362272.setOnClickListener(null);
    view2131362272 = null;
    view2131362270.setOnClickListener(null);
    view2131362270 = null;
    view2131362274.setOnClickListener(null);
    view2131362274 = null;
  }
}
