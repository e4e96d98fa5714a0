/*
 * Links the activity's view fields to views in its inflated layout by id, and clears them again.
 * The constructor looks up each id under source and assigns it to the matching field on target;
 * ButterKnife's Utils throws if a view is missing or has the wrong type. unbind sets every field
 * and the target reference to null, so a second call throws IllegalStateException.
 */
package com.evberio.clm.activity.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.giveLike.GiveLikeView;
import com.tencent.smtt.sdk.WebView;

public class LecturerArticleDetailsActivity_ViewBinding<T extends LecturerArticleDetailsActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public LecturerArticleDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description that ButterKnife puts in its error message if the id
    // is missing or the cast fails.
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.wbUrl = Utils.findRequiredViewAsType(source, R.id.wb_x5_url, "field 'wbUrl'", WebView.class);
    target.gvLikeView = Utils.findRequiredViewAsType(source, R.id.gv_like_view, "field 'gvLikeView'", GiveLikeView.class);
    target.gvUnLikeView = Utils.findRequiredViewAsType(source, R.id.gv_un_like_view, "field 'gvUnLikeView'", GiveLikeView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", ImageView.class);
    target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", MyRecyclerView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    // The divider lines are plain Views, so they are bound without a type cast.
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.rlAudit = Utils.findRequiredViewAsType(source, R.id.rl_audit, "field 'rlAudit'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", ImageView.class);
    target.tvAuditContent = Utils.findRequiredViewAsType(source, R.id.tv_audit_content, "field 'tvAuditContent'", TextView.class);
    target.tvAuditTime = Utils.findRequiredViewAsType(source, R.id.tv_audit_time, "field 'tvAuditTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call sets target to null, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the activity holding no references to these views after unbind.
    target.tvArticleTitle = null;
    target.tvTime = null;
    target.wbUrl = null;
    target.gvLikeView = null;
    target.gvUnLikeView = null;
    target.tvComments = null;
    target.llComments = null;
    target.tvStatus = null;
    target.rvData = null;
    target.tvEdit = null;
    target.llEdit = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.rlAudit = null;
    target.tvName = null;
    target.ivHeadPhoto = null;
    target.tvAuditContent = null;
    target.tvAuditTime = null;

    // Clearing target marks this binding as used up; any later unbind call throws.
    this.target = null;
  }
}
