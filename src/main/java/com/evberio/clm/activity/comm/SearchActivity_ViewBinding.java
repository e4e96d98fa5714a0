// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.comm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.ClearEditText;
import com.evberio.clm.ui.view.LoadingLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects fifteen view fields of SearchActivity to its layout via Butter Knife; unbind nulls the
 * same fifteen.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; its null state is how unbind detects a repeat.
   */
  private SearchActivity target;

  /**
   * Looks under the window's decor view, so it needs the content view set beforehand.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the listed order and stop at the first absent or wrongly typed view, which
   * throws; fields assigned before it keep their views.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // flBack and ivBack are bound separately, as a FrameLayout and an ImageView.
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // etSearch must be a ClearEditText, not just any EditText.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    // tfHistory and tfHot are both cast to TagFlowLayout, and each needs its own id in the layout.
    target.tfHistory = Utils.findRequiredViewAsType(source, R.id.tf_history, "field 'tfHistory'", TagFlowLayout.class);
    target.tfHot = Utils.findRequiredViewAsType(source, R.id.tf_hot, "field 'tfHot'", TagFlowLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    // lyLoad is cast to LoadingLayout, so the view with id ly_load must be that class or a
    // subclass.
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  /**
   * Nulls target before the fields, so a second call throws IllegalStateException; an override
   * must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.ivBack = null;
    target.llTitle = null;
    target.etSearch = null;
    target.llSearch = null;
    target.ivDelete = null;
    target.rlHistory = null;
    target.tfHistory = null;
    target.tfHot = null;
    target.rvData = null;
    target.tvResult = null;
    target.tvSearch = null;
    target.scrollView = null;
    target.rlLoading = null;
    target.lyLoad = null;
  }
}
