// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds nineteen view fields of StudentsActionSignUpActivity through Butter Knife and nulls the
 * same nineteen in unbind.
 */
public class StudentsActionSignUpActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
   */
  private StudentsActionSignUpActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set first.
   */
  @UiThread
  public StudentsActionSignUpActivity_ViewBinding(StudentsActionSignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order listed and stop at the first absent or wrongly typed view, which
   * throws with the quoted field description; fields already assigned keep their views.
   */
  @UiThread
  public StudentsActionSignUpActivity_ViewBinding(StudentsActionSignUpActivity target,
      View source) {
    this.target = target;

    // Each ll LinearLayout is bound just before its et EditText, for UserName, Mobile, Company,
    // Department and Position in turn.
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.llMobile = Utils.findRequiredViewAsType(source, R.id.ll_mobile, "field 'llMobile'", LinearLayout.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
    target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
    target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'llPosition'", LinearLayout.class);
    target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    // llComments and llCommentsInfo are two separate LinearLayouts with no EditText bound between
    // them.
    target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
    target.llCommentsInfo = Utils.findRequiredViewAsType(source, R.id.ll_comments_info, "field 'llCommentsInfo'", LinearLayout.class);
    target.tvRegisteredNumber = Utils.findRequiredViewAsType(source, R.id.tv_registered_number, "field 'tvRegisteredNumber'", TextView.class);
    // btnSubmit is the only Button bound here.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // The tv TextViews for the same five rows are bound last, after the button.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
  }

  /**
   * Reads and nulls target before the nineteen fields, so a repeated call throws
   * IllegalStateException; an override must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    StudentsActionSignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.llUserName = null;
    target.etUserName = null;
    target.llMobile = null;
    target.etMobile = null;
    target.llCompany = null;
    target.etCompany = null;
    target.llDepartment = null;
    target.etDepartment = null;
    target.llPosition = null;
    target.etPosition = null;
    target.llComments = null;
    target.llCommentsInfo = null;
    target.tvRegisteredNumber = null;
    target.btnSubmit = null;
    target.tvUserName = null;
    target.tvMobile = null;
    target.tvCompany = null;
    target.tvDepartment = null;
    target.tvPosition = null;
  }
}
