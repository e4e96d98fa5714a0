/*
 * Reacts to network changes for a live screen through the app's shared NetworkMonitor. Switching
 * to mobile data shows a prebuilt dialog with the no-network tip, and losing the network shows a
 * toast. Both are skipped only when the activity is still referenced and is finishing.
 * registerNetworkMonitor and unregisterNetworkMonitor add and remove this instance, so they should
 * be called in pairs.
 */
package com.evberio.clm.ui.live;

import android.app.Activity;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.Callback;
import com.evberio.clm.core.monitor.DefaultNetworkChange;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

import com.evberio.clm.app.AppControllerImpl;

/**
 * 网络监听
 */
public final class LiveNetworkStatusHelper extends DefaultNetworkChange {
    /**
     * The activity is held weakly so that this helper does not keep it alive.
     */
    private WeakReference<Activity> mActivityWeak;

    private NetworkMonitor mNetworkMonitor;


    private CustomDialog mNetworkMessageDialog;

    public LiveNetworkStatusHelper(Activity activity, final Callback callback) {
        mActivityWeak = new WeakReference<>(activity);
        mNetworkMonitor = AppControllerImpl.getInstance().getNetworkMonitor();
        mNetworkMessageDialog = new CustomDialog(activity);
        mNetworkMessageDialog.setContent(R.string.no_network_tip);
        mNetworkMessageDialog.setButtonRightText(R.string.ok);
        // Only the cancel button gets a listener here; it dismisses the dialog and then runs the
        // optional callback.
        mNetworkMessageDialog.setButtonLeft(R.string.cancel, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCallback();
                }
            }
        });
    }

    private boolean checkActivityFinish() {
        // This returns true only when the activity is still referenced and finishing; an activity
        // that has been collected returns false.
        return mActivityWeak.get() != null && mActivityWeak.get().isFinishing();
    }

    @Override
    public final void onMobile() {
        super.onMobile();
        if (!checkActivityFinish()) {
            mNetworkMessageDialog.show();
        }
    }

    @Override
    public final void onNone() {
        super.onNone();
        if (!checkActivityFinish()) {
            ToastUtil.showCustomToast(mActivityWeak.get(), R.string.network_odd);
        }
    }

    public final void registerNetworkMonitor() {
        mNetworkMonitor.addNetworkMonitor(this);
    }


    public final void unregisterNetworkMonitor() {
        mNetworkMonitor.removeNetworkMonitor(this);
    }
}
