/**
 * Stand-in for the Polyv SDK's PolyvrResponseCallback (the Polyv SDK is not served by any
 * registry here): the outcome of a call run by PolyvResponseExcutor, on the main thread.
 */
package com.easefun.polyv.foundationsdk.net;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

public abstract class PolyvrResponseCallback<T> {

    public abstract void onSuccess(T data);

    /** The service answered with a code other than 200. */
    public void onFailure(PolyvResponseBean<T> responseBean) {
        PolyvCommonLog.e("PolyvrResponseCallback", "failure " + responseBean.getCode() + " " + responseBean.getMessage());
    }

    /** The call could not be made. */
    public void onError(Throwable e) {
        PolyvCommonLog.e("PolyvrResponseCallback", "error " + e);
    }
}
