// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me.learnMap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds three text views and a list of a LearnMapDetailsActivity from a view tree; unbind nulls
 * them and can run only once per instance, because it clears target and throws when target is
 * already null.
 */
public class LearnMapDetailsActivity_ViewBinding implements Unbinder {
  private LearnMapDetailsActivity target;

  @UiThread
  public LearnMapDetailsActivity_ViewBinding(LearnMapDetailsActivity target) {
    // The decor view is the lookup root, so this constructor needs the content view set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnMapDetailsActivity_ViewBinding(LearnMapDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException with the field name if the id is absent or
    // the view has another class.
    target.tvMapDetails = Utils.findRequiredViewAsType(source, R.id.tv_map_details, "field 'tvMapDetails'", TextView.class);
    target.tvMapProgress = Utils.findRequiredViewAsType(source, R.id.tv_map_progress, "field 'tvMapProgress'", TextView.class);
    target.tvBackLearn = Utils.findRequiredViewAsType(source, R.id.tv_back_learn, "field 'tvBackLearn'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnMapDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity must not touch these fields after unbind, since they are null from here on.
    target.tvMapDetails = null;
    target.tvMapProgress = null;
    target.tvBackLearn = null;
    target.rvData = null;
  }
}
