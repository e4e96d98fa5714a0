/*
 * Callback for a verification-code request: success enables the code input and starts a 120-second
 * countdown, while failure disables the input and toasts the server message. Each tick and the
 * finish call the updateVerificationView hook, which does nothing here and is overridden by
 * subclasses to drive their own button.
 */
package com.evberio.clm.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 获取验证码回调
 */
public class VerificationCodeCallback implements ResponseCallback<Void> {
    /**
     * Held weakly; timer ticks and failures check it for null and skip UI work once it is gone.
     */
    private WeakReference<Activity> mReferenceContext;
    private CountDownTimer mCountDownTimer;
    private EditText mInputVerificationView;
    private final String mGetAuthWaitText;

    /**
     * 验证码需要等待的毫秒数和倒计时的间隔时间（单位：毫秒）
     */
    private static final int MILLISINFUTURE = 120000;
    private static final int COUNTDOWN_INTERVAL = 1000;

    public VerificationCodeCallback(Activity context, EditText inputVerificationView) {
        mReferenceContext = new WeakReference<>(context);
        // The format text is read once here, so the constructor needs a live activity.
        mGetAuthWaitText = context.getResources().getString(R.string.forget_get_auth_countdown);
        mInputVerificationView = inputVerificationView;
    }

    @Override
    public void onSuccess(Response<Void> result) {
        mInputVerificationView.setEnabled(true);
        startCountDownTimer();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        final Context context = mReferenceContext.get();
        mInputVerificationView.setEnabled(false);
        if (context != null) {
            ToastUtil.showCustomToast(context, errorMsg);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    public void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void startCountDownTimer() {
        // Cancelling first means a second success restarts the countdown instead of running two
        // timers that fight over the button.
        stopCountDownTimer();
        mCountDownTimer = new CountDownTimer(MILLISINFUTURE, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long l) {
                final Context context = mReferenceContext.get();
                if (context != null) {
                    // Remaining millis are truncated to whole seconds, so 59800 ms shows as 59.
                    updateVerificationView(String.format(mGetAuthWaitText, l / 1000), false);
                }
            }

            @Override
            public void onFinish() {
                final Context context = mReferenceContext.get();
                if (context != null) {
                    // At the end the button text returns to the get-code string and the button is
                    // enabled again.
                    updateVerificationView(context.getResources().getString(R.string.get_auth), true);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 需要基于验证码成功显示UI的对象
     */
    protected void updateVerificationView(final CharSequence text, boolean isEnable) {

    }
}
