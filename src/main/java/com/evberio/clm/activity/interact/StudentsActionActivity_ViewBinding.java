// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds six view fields of StudentsActionActivity via Butter Knife and nulls them again in unbind.
 */
public class StudentsActionActivity_ViewBinding implements Unbinder {
  private StudentsActionActivity target;

  /**
   * Uses the window's decor view as root, so the layout must be set beforehand.
   */
  @UiThread
  public StudentsActionActivity_ViewBinding(StudentsActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws on an absent id or a view of another type, naming the field.
   */
  @UiThread
  public StudentsActionActivity_ViewBinding(StudentsActionActivity target, View source) {
    this.target = target;

    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SmartRefreshLayout.class);
    // rvStudentsAction is found by the id rv_data, not by an id matching its name.
    target.rvStudentsAction = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvStudentsAction'", RecyclerView.class);
    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    // etSearch here needs only to be an EditText.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  /**
   * Nulls target before the fields, so a second call throws; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    StudentsActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyLoad = null;
    target.swRefresh = null;
    target.rvStudentsAction = null;
    target.tvSearchTitle = null;
    target.ivSearch = null;
    target.etSearch = null;
  }
}
