/*
 * Connects LearnMapVeinActivity's annotated view fields, including the map-list and back buttons,
 * to the views in its layout. The constructor finds each view by id under the given root and
 * stores it in the activity's package-visible field. unbind clears every one of those fields and
 * then releases the activity.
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
 * Holds the activity in target from construction until unbind; every field assignment and clearing
 * goes through it.
 */
public class LearnMapVeinActivity_ViewBinding<T extends LearnMapVeinActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LearnMapVeinActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each findRequired lookup throws an exception naming the field if its id is missing. The
        // activity's click listeners in initEvent therefore always have non-null views.
        target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
        target.ivBackView = Utils.findRequiredViewAsType(source, R.id.iv_back_view, "field 'ivBackView'", ImageView.class);
        target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        target.rlTitleText = Utils.findRequiredViewAsType(source, R.id.rl_title_text, "field 'rlTitleText'", RelativeLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SwipeRefreshLayout.class);
        target.tvMapList = Utils.findRequiredViewAsType(source, R.id.tv_map_list, "field 'tvMapList'", TextView.class);
        target.tvBackLearn = Utils.findRequiredViewAsType(source, R.id.tv_back_learn, "field 'tvBackLearn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vStatusBar = null;
        target.ivBackView = null;
        target.flBack = null;
        target.tvTitleText = null;
        target.rlTitleText = null;
        target.rvData = null;
        target.swRefresh = null;
        target.tvMapList = null;
        target.tvBackLearn = null;

        // Releasing target lets the activity be garbage-collected once its views are unbound.
        this.target = null;
    }
}
