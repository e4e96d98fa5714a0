// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.youth.banner.Banner;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds thirteen views of an ExchangeGoodDetailsActivity and routes clicks on the reduce, add and
 * exchange views to its onViewClick; it keeps those three views so unbind can detach their
 * listeners as well as null every field.
 */
public class ExchangeGoodDetailsActivity_ViewBinding implements Unbinder {
  private ExchangeGoodDetailsActivity target;

  /**
   * Held as a plain View so unbind can remove the click listener from fl_exchange_reduction even
   * after the typed field is nulled.
   */
  private View view2131362138;

  private View view2131362137;

  private View view2131362142;

  @UiThread
  public ExchangeGoodDetailsActivity_ViewBinding(ExchangeGoodDetailsActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is declared final because the anonymous click listeners below capture it.
   */
  @UiThread
  public ExchangeGoodDetailsActivity_ViewBinding(final ExchangeGoodDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    // Both lists must be MyRecyclerView in the layout; a plain RecyclerView there fails the class
    // check and throws IllegalStateException.
    target.rvGoodAttribute = Utils.findRequiredViewAsType(source, R.id.rv_good_attribute, "field 'rvGoodAttribute'", MyRecyclerView.class);
    target.rvGoodDetails = Utils.findRequiredViewAsType(source, R.id.rv_good_details, "field 'rvGoodDetails'", MyRecyclerView.class);
    target.tvPickupType = Utils.findRequiredViewAsType(source, R.id.tv_pickup_type, "field 'tvPickupType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGoodNumber = Utils.findRequiredViewAsType(source, R.id.tv_good_number, "field 'tvGoodNumber'", TextView.class);
    // The untyped view is fetched first so the same object can get a listener and be stored in
    // view2131362138, while castView checks that it is a FrameLayout.
    view = Utils.findRequiredView(source, R.id.fl_exchange_reduction, "field 'flExchangeReduction' and method 'onViewClick'");
    target.flExchangeReduction = Utils.castView(view, R.id.fl_exchange_reduction, "field 'flExchangeReduction'", FrameLayout.class);
    view2131362138 = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable step runs on
    // the main thread, so a quick double tap on reduce is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onViewClick with the clicked view, so the activity must
        // tell them apart by the view it receives.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_exchange_add, "field 'flExchangeAdd' and method 'onViewClick'");
    target.flExchangeAdd = Utils.castView(view, R.id.fl_exchange_add, "field 'flExchangeAdd'", FrameLayout.class);
    view2131362137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClick'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    view2131362142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.tvScore = null;
    target.tvPayType = null;
    target.tvGoodName = null;
    target.rvGoodAttribute = null;
    target.rvGoodDetails = null;
    target.tvPickupType = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvGoodNumber = null;
    target.flExchangeReduction = null;
    target.flExchangeAdd = null;
    target.tvExchange = null;

    // Listeners are removed because each one captures target; left in place they would keep the
    // activity reachable from the views after unbind.
    view2131362138.setOnClickListener(null);
    view2131362138 = null;
    view2131362137.setOnClickListener(null);
    view2131362137 = null;
    view2131362142.setOnClickListener(null);
    view2131362142 = null;
  }
}
