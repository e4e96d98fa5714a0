/*
 * Handles the server error code 11001015 by calling postExitApp with the stored context and that
 * code.
 */
package com.evberio.clm.intercept;

import android.content.Context;

import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.networklib.intercept.ErrorIntercept;

public class AccountKickIntercept implements ErrorIntercept {

    private Context mContext;

    public AccountKickIntercept(Context context) {
        mContext = context;
    }

    @Override
    public void onHandleError() {
        HttpAsyncTaskRequest.postExitApp(mContext, getErrorCode());

    }

    @Override
    public int getErrorCode() {
        // This value is both the code this interceptor matches and the code handed to postExitApp.
        return 11001015;
    }
}
