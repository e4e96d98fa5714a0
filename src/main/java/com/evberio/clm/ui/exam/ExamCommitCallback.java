/*
 * Reports the outcome of an exam submit or save request to the activity that started it. A server
 * status of 0 shows a success toast, sets the result code given to the constructor and closes the
 * activity. Any other status only shows the server's message, and a request failure shows a
 * failure toast and closes the activity without setting a result.
 */
package com.evberio.clm.ui.exam;

import android.app.Activity;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.util.ToastUtils;

public class ExamCommitCallback implements ResponseCallback<Void> {
    private Activity mContextReference;
    private int resultCode;

    public ExamCommitCallback(Activity context,int code) {
        mContextReference = context;
        resultCode=code;
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onSuccess(Response<Void> result) {
        Activity activity = mContextReference;
        // Only status 0 counts as success; any other status keeps the screen open so the user can
        // retry.
        if(result.getExecuteStatus()==0) {
            if (activity != null) {
                ToastUtils.showSuccessToast(activity, activity.getString(R.string.exam_save_ok));
                activity.setResult(resultCode);
                activity.finish();
            }
        }else{
            ToastUtils.showFailToast(activity,result.getErrorMsg());
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Activity activity = mContextReference;
        if (activity != null) {
            // The message is the saved-failed text and the error text joined by a colon, e.g.
            // "<fail text>:timeout".
            ToastUtils.showFailToast(activity,String.format("%s:%s",activity.getString(R.string.exam_save_fail),errorMsg));
            activity.finish();
        }
    }
}
