// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.ui.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects UserHeadBrowseActivity's pager and counter text fields to their views, and clears them
 * on unbind.
 */
public class UserHeadBrowseActivity_ViewBinding implements Unbinder {
  private UserHeadBrowseActivity target;

  @UiThread
  public UserHeadBrowseActivity_ViewBinding(UserHeadBrowseActivity target) {
    // Searches the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHeadBrowseActivity_ViewBinding(UserHeadBrowseActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeadBrowseActivity target = this.target;
    // Only one unbind is allowed; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding these views.
    target.viewPager = null;
    target.tvNumber = null;
  }
}
