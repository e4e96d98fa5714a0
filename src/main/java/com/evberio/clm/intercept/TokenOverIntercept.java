/*
 * Handles the server error code 11001003 by calling postExitApp with the stored context and that
 * code.
 */
package com.evberio.clm.intercept;

import android.content.Context;

import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.networklib.intercept.ErrorIntercept;

public class TokenOverIntercept implements ErrorIntercept {

    private Context mContext;

    public TokenOverIntercept(Context context) {
        mContext = context;
    }

    @Override
    public void onHandleError() {
        HttpAsyncTaskRequest.postExitApp(mContext, getErrorCode());
    }

    @Override
    public int getErrorCode() {
        return 11001003;
    }

}
