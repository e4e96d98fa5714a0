// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.comm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.teltalia.photoselector.PreviewViewPager;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds tvNumber and viewPager of PhotoBrowseActvity via Butter Knife and nulls both in unbind.
 */
public class PhotoBrowseActvity_ViewBinding implements Unbinder {
  private PhotoBrowseActvity target;

  /**
   * Uses the window's decor view as the search root, so the layout must be inflated first.
   */
  @UiThread
  public PhotoBrowseActvity_ViewBinding(PhotoBrowseActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * viewPager must be a PreviewViewPager; an absent id or another type throws.
   */
  @UiThread
  public PhotoBrowseActvity_ViewBinding(PhotoBrowseActvity target, View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", PreviewViewPager.class);
  }

  /**
   * A second call finds target null and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoBrowseActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.viewPager = null;
  }
}
