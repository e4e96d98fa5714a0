/*
 * Connects ManageSignUpsFragment to its layout. The constructor looks up the list, its container
 * and the loading layout by id into the fragment's fields, and routes clicks on tv_signup_onekey
 * to doClick. unbind undoes each step and may run only once.
 */
package com.evberio.clm.ui.trainsys.trainmanage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class ManageSignUpsFragment_ViewBinding<T extends ManageSignUpsFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener, which holds a reference to the target.
     */
    private View view2131297847;

    @UiThread
    public ManageSignUpsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and names the field in its message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.xlv_signup_manage, "field 'listView'", XListView.class);
        target.rlXlistview = Utils.findRequiredViewAsType(source, R.id.rl_xlv_signup, "field 'rlXlistview'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_signup_onekey, "method 'doClick'");
        view2131297847 = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap calls doClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.doClick(p0);
          }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.listView = null;
        target.rlXlistview = null;
        target.loadingLayout = null;

        // Detaching the listener releases the fragment reference held by the anonymous class.
        view2131297847.setOnClickListener(null);
        view2131297847 = null;

        this.target = null;
    }
}
