/*
 * Password-recovery screen: the user enters a phone number or email, requests a code, types it and
 * submits, and a successful check opens the reset-password screen with that account. Two text
 * watchers enable the get-code and submit buttons only while their input is valid. One lazily
 * created VerificationCodeCallback runs the countdown on the get-code button, and a reused
 * CommitVerificationCodeCallback carries the type and account into the success path. The countdown
 * is cancelled on submit and on destroy.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.login.VerificationCodeCallback;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseCommActivity implements View.OnClickListener {

    private EditText mEditPhoneAndEmail;
    private EditText mEditVerification;
    private Button mBtnCommit;
    private Button mBtnVerification;
    /**
     * Reused across submits; setVerificationInfo refreshes its account each time.
     */
    private CommitVerificationCodeCallback mRequestCallback;
    private UserBiz mUserBiz = UserBizImpl.getInstance();
    private VerificationCodeCallback mVerificationCodeCallback;
    /**
     * Button text as inflated, captured so that a cancelled countdown can put it back.
     */
    private CharSequence mVerificationDefaultText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, getString(R.string.pwd_forget_title), null, null, 0, 0, null);
        mEditPhoneAndEmail = (EditText) findViewById(R.id.pwd_phone_email_et);
        mEditVerification = (EditText) findViewById(R.id.pwd_auth_et);
        mBtnCommit = (Button) findViewById(R.id.pwd_commit_btn);
        mBtnVerification = (Button) findViewById(R.id.pwd_auth_btn);
        mVerificationDefaultText = mBtnVerification.getText();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnVerification.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mEditPhoneAndEmail.addTextChangedListener(new EditTextInputListener(mEditPhoneAndEmail));
        mEditVerification.addTextChangedListener(new EditTextInputListener(mEditVerification));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_auth_btn:
                // The phone or email is sent as typed; no format check happens here, only through
                // the text watcher that enables the button.
                final String authCode = mEditPhoneAndEmail.getText().toString();
                sendGetVerificationCode(authCode);
                break;
            case R.id.pwd_commit_btn:
                // Submitting stops the countdown first, even if validation below fails. Cancelling
                // skips onFinish, so the get-code button is restored here.
                ensureVerificationCallback();
                mVerificationCodeCallback.stopCountDownTimer();
                mBtnVerification.setText(mVerificationDefaultText);
                // The enabled state is recomputed from the current field, matching what the text
                // watcher would set.
                mBtnVerification.setEnabled(AccountUtils.checkPhoneOrEmail(mEditPhoneAndEmail.getText().toString()));
                prepareCommit();
                break;

        }
    }

    private void prepareCommit() {
        final String verificationCode = mEditVerification.getText().toString();
        final String authCode = mEditPhoneAndEmail.getText().toString();
        // The account is checked before the code, so when both are invalid only the account toast
        // appears.
        if (!AccountUtils.checkPhoneOrEmail(authCode)) {
            ToastUtil.showCustomToast(this, R.string.forget_not_input_bind_tips);
        } else if (!AccountUtils.checkInputVerification(verificationCode)) {
            ToastUtil.showCustomToast(this, R.string.et_auth);
        } else {
            commitVerificationCode(authCode, verificationCode);
        }
    }

    @Override//退出时停止倒计时
    protected void onDestroy() {
        // The callback may not exist yet if no code was requested, so it is created just so the
        // stop call has a non-null target.
        ensureVerificationCallback();
        mVerificationCodeCallback.stopCountDownTimer();
        super.onDestroy();
    }

    private void ensureVerificationCallback() {
        if (mVerificationCodeCallback == null) {
            // Binds the callback's countdown hook to the get-code button; the callback enables or
            // disables mEditVerification itself.
            mVerificationCodeCallback = new VerificationCodeCallback(ForgetPwdActivity.this, mEditVerification) {
                @Override
                public void onSuccess(Response<Void> result) {
                    super.onSuccess(result);
                }

                @Override
                protected void updateVerificationView(final CharSequence text, boolean isEnable) {
                    mBtnVerification.setText(text);
                    mBtnVerification.setEnabled(isEnable);
                }
            };
        }
    }

    private void sendGetVerificationCode(final String authCode) {
        ensureVerificationCallback();
        // Requested with VerificationCodeType.REGED; on success the shared callback starts the
        // countdown.
        mUserBiz.getVerificationCode(authCode, VerificationCodeType.REGED, mVerificationCodeCallback);
    }

    private void commitVerificationCode(final String authCode, final String verificationCoe) {
        if (mRequestCallback == null) {
            mRequestCallback = new CommitVerificationCodeCallback(this);
        }
        // The same "P" type is stored for the reset screen and sent with the check, so both see
        // the same value.
        mRequestCallback.setVerificationInfo("P", authCode);
        mUserBiz.checkVerificationCode(authCode, verificationCoe, "P", mRequestCallback);

    }

    /**
     * One watcher per field, switched on the watched view's id; only onTextChanged does any work.
     */
    private class EditTextInputListener implements TextWatcher {

        private View mEditView;

        public EditTextInputListener(View view) {
            mEditView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean isEnable = false;
            switch (mEditView.getId()) {
                case R.id.pwd_auth_et:
                    final boolean isInputVerification = AccountUtils.checkInputVerification(s);
                    // Submit follows code validity only; the account is checked again in
                    // prepareCommit.
                    mBtnCommit.setEnabled(isInputVerification);
                    break;
                case R.id.pwd_phone_email_et:
                    isEnable = AccountUtils.checkPhoneOrEmail(s);
                    // Get-code is enabled only while the field holds a valid phone number or
                    // email.
                    mBtnVerification.setEnabled(isEnable);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Static nested class that holds the activity weakly, so results that arrive after the screen
     * closes do nothing.
     */
    private static class CommitVerificationCodeCallback implements ResponseCallback<Void> {

        protected final WeakReference<Activity> mReferenceContext;
        private String mType;
        private String mAccount;

        public CommitVerificationCodeCallback(Activity context) {
            mReferenceContext = new WeakReference<>(context);
        }

        @Override
        public void onSuccess(Response<Void> result) {
            // Success opens the reset screen with the type and account that were set before the
            // request.
            openResetPwdActivity();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            final Context context = mReferenceContext.get();
            if (context != null) {
                ToastUtil.showCustomToast(context, errorMsg);
            }
        }

        @Override
        public void onRequestFinish() {

        }

        /**
         * Must be called before each check request, so that a success uses the account that was
         * just verified.
         */
        private void setVerificationInfo(String type, String account) {
            mType = type;
            mAccount = account;
        }

        private void openResetPwdActivity() {
            final Activity context = mReferenceContext.get();
            // A collected activity means the screen is gone, so no reset screen is started.
            if (context != null) {
                LoginUiHelp.openResetPwdActivity(context, mType, mAccount);
            }
        }
    }
}
