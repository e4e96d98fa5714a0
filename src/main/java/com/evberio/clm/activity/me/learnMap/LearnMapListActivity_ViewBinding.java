/*
 * Connects LearnMapListActivity's annotated view fields to the views in its layout. The
 * constructor looks up each view by id inside the given root view and assigns it to the activity's
 * package-visible field. unbind later clears those fields.
 */
package com.evberio.clm.activity.me.learnMap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;

/**
 * Keeps the bound activity in target until unbind, which uses it to clear the fields and then
 * drops it.
 */
public class LearnMapListActivity_ViewBinding<T extends LearnMapListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LearnMapListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The findRequired lookups fail with an exception naming the field when an id is absent
        // from the layout. This means the activity never runs with a null bound view.
        target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
        target.ivBackView = Utils.findRequiredViewAsType(source, R.id.iv_back_view, "field 'ivBackView'", ImageView.class);
        target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        target.rlTitleText = Utils.findRequiredViewAsType(source, R.id.rl_title_text, "field 'rlTitleText'", RelativeLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SwipeRefreshLayout.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vStatusBar = null;
        target.ivBackView = null;
        target.flBack = null;
        target.tvTitleText = null;
        target.rlTitleText = null;
        target.rvData = null;
        target.swRefresh = null;
        target.tvBack = null;

        // Dropping the reference lets the activity be collected after unbinding.
        this.target = null;
    }
}
