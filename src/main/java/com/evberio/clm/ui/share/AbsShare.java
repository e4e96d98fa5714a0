/*
 * Base class for share targets. It holds a context for resources, a weakly held Activity for
 * launching screens, and the last ShareParam passed to share. Subclasses call super.share so that
 * the parameter is stored before they act. The defaults are request code 0 and an onActivityResult
 * that does nothing.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public abstract class AbsShare implements Share {
    private Context mContext;
    private WeakReference<Activity> mActivityReference;
    private ShareParam mShareParam;

    public AbsShare(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public Resources getResource() {
        return mContext.getResources();
    }

    /**
     * 设置上下文，以方便启动其他Activity
     *
     * @param activity activity
     */
    public void setActivity(Activity activity) {
        // Held weakly, so getActivity returns null if the activity has been collected or if
        // setActivity was never called.
        mActivityReference = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return mActivityReference == null ? null : mActivityReference.get();
    }

    @Override
    public void share(ShareParam shareParam) {
        mShareParam = shareParam;
    }

    public ShareParam getShareParam() {
        return mShareParam;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
