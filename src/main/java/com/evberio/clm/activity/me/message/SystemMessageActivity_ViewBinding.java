// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds six views of a SystemMessageActivity, a list with its refresh and loading layouts plus a
 * message row and two notice text views, and nulls all six in unbind.
 */
public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    // The decor view holds these views only after the content view is set, so call this
    // afterwards.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    // Every lookup is required: any missing id or wrong class throws IllegalStateException naming
    // the field, and the fields bound before it stay set.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SmartRefreshLayout.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.tvNewNoticeTag = Utils.findRequiredViewAsType(source, R.id.tv_new_notice_tag, "field 'tvNewNoticeTag'", TextView.class);
    target.tvNewNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_new_notice_time, "field 'tvNewNoticeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields again.
    this.target = null;

    target.rvData = null;
    target.swRefresh = null;
    target.lyLoad = null;
    // The message row and notice views are cleared like the rest; this binding attaches no
    // listeners to them.
    target.llMessage = null;
    target.tvNewNoticeTag = null;
    target.tvNewNoticeTime = null;
  }
}
