/*
 * Links the cancel view of a ChoosePhotoPopupWindow to its onCancel method through ButterKnife,
 * using a debouncing click listener that ignores rapid repeat taps, and releases that link in
 * unbind.
 */
package com.evberio.clm.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;

public class ChoosePhotoPopupWindow_ViewBinding<T extends ChoosePhotoPopupWindow> implements Unbinder {
    protected T target;

    private View view2131297631;

    @UiThread
    public ChoosePhotoPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel_choose, "method 'onCancel'");
        view2131297631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Removing the listener drops the anonymous listener's reference to target.
        view2131297631.setOnClickListener(null);
        view2131297631 = null;

        this.target = null;
    }
}
