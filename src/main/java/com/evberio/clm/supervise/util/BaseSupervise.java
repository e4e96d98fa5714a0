/*
 * Manages one loading dialog that cannot be cancelled. showDialog makes a new dialog on each call
 * that passes its checks, and dismissDialog closes the current one and drops the reference.
 */
package com.evberio.clm.supervise.util;

import android.app.Activity;
import android.content.Context;

import com.evberio.clm.ui.dialog.LoadingDialog;

public class BaseSupervise {
    private LoadingDialog progressBarDialog;
    public void dismissDialog() {
        if (progressBarDialog!=null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
            progressBarDialog = null;
        }

    }
    public void showDialog(boolean isShowDialog, Context context, String promotStr) {
        // The context is cast to Activity to test isFinishing, so a context that is not an
        // Activity throws ClassCastException; a finishing Activity gets no dialog.
        if (isShowDialog && context!=null
                && !((Activity)context).isFinishing()) {
            progressBarDialog = new LoadingDialog(context,promotStr);
            progressBarDialog.setCancelable(false);
            progressBarDialog.show();
        }
    }
}
