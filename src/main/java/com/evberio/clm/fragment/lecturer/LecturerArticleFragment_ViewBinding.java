/*
 * Butter Knife view binding for LecturerArticleFragment: the constructor finds each required view
 * by id in the source view and assigns it to the fragment's field. Lookup fails if a view is
 * missing or has the wrong type. unbind nulls the same six fields and works once.
 */
package com.evberio.clm.fragment.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class LecturerArticleFragment_ViewBinding<T extends LecturerArticleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LecturerArticleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The "field ..." text names the field in the error raised when the view is missing or of
    // another type.
    target.rbArticle = Utils.findRequiredViewAsType(source, R.id.rb_article, "field 'rbArticle'", RadioButton.class);
    target.rbDraft = Utils.findRequiredViewAsType(source, R.id.rb_draft, "field 'rbDraft'", RadioButton.class);
    target.rbAudit = Utils.findRequiredViewAsType(source, R.id.rb_audit, "field 'rbAudit'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbArticle = null;
    target.rbDraft = null;
    target.rbAudit = null;
    target.rbGroup = null;
    target.rvData = null;
    target.lyLoad = null;

    this.target = null;
  }
}
