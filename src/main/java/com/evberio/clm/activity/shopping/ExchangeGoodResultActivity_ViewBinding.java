/*
 * Butter Knife binding for ExchangeGoodResultActivity. The constructor looks up each of the six
 * annotated views by id in source and stores it in the matching target field. unbind nulls those
 * fields and drops the target, so it can run only once per binding.
 */
package com.evberio.clm.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.RoundImageView;

public class ExchangeGoodResultActivity_ViewBinding<T extends ExchangeGoodResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeGoodResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view is not of the given class,
    // and the quoted field name identifies the field in that error.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.rvGoodAttribute = Utils.findRequiredViewAsType(source, R.id.rv_good_attribute, "field 'rvGoodAttribute'", MyRecyclerView.class);
    target.llGoodDetails = Utils.findRequiredViewAsType(source, R.id.ll_good_details, "field 'llGoodDetails'", RelativeLayout.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScore = null;
    target.ivPhoto = null;
    target.tvGoodName = null;
    target.rvGoodAttribute = null;
    target.llGoodDetails = null;
    target.rvAddress = null;

    // Dropping the reference releases the activity and makes any later unbind call fail the check
    // above.
    this.target = null;
  }
}
