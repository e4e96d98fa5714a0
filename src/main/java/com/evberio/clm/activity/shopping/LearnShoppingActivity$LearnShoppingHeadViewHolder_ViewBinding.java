/*
 * Attaches each of the header view holder's fourteen view fields to a view found inside a given
 * source view, and later detaches them all. The constructor must run first; unbind then clears the
 * fields and the stored target, and may run only once.
 */
package com.evberio.clm.activity.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.youth.banner.Banner;

/**
 * T lets this binding serve the holder or any subclass of it, and the same target is used for both
 * binding and unbinding.
 */
public class LearnShoppingActivity$LearnShoppingHeadViewHolder_ViewBinding<T extends LearnShoppingActivity.LearnShoppingHeadViewHolder> implements Unbinder {
	/**
	 * Holds the bound holder until unbind and is null afterwards, which is how unbind detects a
	 * second call.
	 */
	protected T target;

	@UiThread
	public LearnShoppingActivity$LearnShoppingHeadViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup finds the view by id inside source and casts it to the given class. A
		// missing id fails with an error naming the field, so the header layout must contain all
		// fourteen ids with matching view types.
		target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
		target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", MyRecyclerView.class);
		target.tvNewMore = Utils.findRequiredViewAsType(source, R.id.tv_new_more, "field 'tvNewMore'", TextView.class);
		target.rvNew = Utils.findRequiredViewAsType(source, R.id.rv_new, "field 'rvNew'", MyRecyclerView.class);
		target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
		target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
		target.llCourseNew = Utils.findRequiredViewAsType(source, R.id.ll_course_new, "field 'llCourseNew'", LinearLayout.class);
		target.tvIntegralMore = Utils.findRequiredViewAsType(source, R.id.tv_integral_more, "field 'tvIntegralMore'", TextView.class);
		target.rvIntegral = Utils.findRequiredViewAsType(source, R.id.rv_integral, "field 'rvIntegral'", MyRecyclerView.class);
		target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
		target.tvCreditsMore = Utils.findRequiredViewAsType(source, R.id.tv_credits_more, "field 'tvCreditsMore'", TextView.class);
		target.rvCredits = Utils.findRequiredViewAsType(source, R.id.rv_credits, "field 'rvCredits'", MyRecyclerView.class);
		target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
		target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call fails here instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.bannerView = null;
		target.rvFunction = null;
		target.tvNewMore = null;
		target.rvNew = null;
		target.ivRefresh = null;
		target.tvRefresh = null;
		target.llCourseNew = null;
		target.tvIntegralMore = null;
		target.rvIntegral = null;
		target.llCourseResearch = null;
		target.tvCreditsMore = null;
		target.rvCredits = null;
		target.llIntegral = null;
		target.llBanner = null;

		this.target = null;
	}
}
