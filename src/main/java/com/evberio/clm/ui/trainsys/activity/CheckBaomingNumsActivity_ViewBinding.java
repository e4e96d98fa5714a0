/*
 * Connects CheckBaomingNumsActivity's list and loading layout to their views. The constructor
 * finds each required view by id in source and stores it in the activity's field. unbind clears
 * both fields and the stored target.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class CheckBaomingNumsActivity_ViewBinding<T extends CheckBaomingNumsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CheckBaomingNumsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.xlv_baoming_nums, "field 'listView'", XListView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.loadingLayout = null;

        this.target = null;
    }
}
