/*
 * Connects the fragment's four @BindView fields to views in the given root and clears them again
 * on unbind. Utils.findRequiredViewAsType throws if an id is missing or has the wrong view type.
 * rvStudentsInteract and lyLoad are not handled here because the fragment finds them in its
 * header.
 */
package com.evberio.clm.fragment.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentsInteractFragment_ViewBinding<T extends StudentsInteractFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StudentsInteractFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.fl_left_back = Utils.findRequiredViewAsType(source, R.id.fl_left_back, "field 'fl_left_back'", FrameLayout.class);
        target.rvNewDynamic = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvNewDynamic'", RecyclerView.class);
        target.swRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swRefresh'", SmartRefreshLayout.class);
        target.tvTopicGroup = Utils.findRequiredViewAsType(source, R.id.tv_topic_group, "field 'tvTopicGroup'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails fast here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.fl_left_back = null;
        target.rvNewDynamic = null;
        target.swRefresh = null;
        target.tvTopicGroup = null;

        // Dropping the reference lets the fragment be collected and marks this binding as used up.
        this.target = null;
    }
}
