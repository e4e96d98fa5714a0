/*
 * Password-reset screen where the user types a new password twice for an account passed in through
 * the launching Intent's "account" and "type" extras. A single TextWatcher on both fields enables
 * the commit button only while both are non-empty. On click, the passwords are checked for length
 * and then for equality before a loading dialog appears and the user service is called with this
 * activity as its callback. The callback dismisses the dialog when the request finishes, and on
 * success returns to the login screen. The back key and the "close" right menu also go to login,
 * not to the previous screen.
 */
package com.evberio.clm.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 密码重置
 */
public class ResetPwdActivity extends BaseStyleActivity implements View.OnClickListener,
        TextWatcher, ResponseCallback<Void> {
    /** 确定重置 */
    private Button mBtnCommitReset;
    /** 新密码 */
    private EditText mEditNewPwd;
    /** 确定新密码 */
    private EditText mEditConfirmPwd;
    /** 邮箱或者手机 */
    private String mAccount;
    /** 标识重置为手机还是邮箱重置 */
    private String mType;
    /**
     * Shared user service instance; the reset request goes through it asynchronously.
     */
    private UserBiz mUserBiz = UserBizImpl.getInstance();
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Reads the extras once, before the view is built. They are forwarded unchanged to
        // resetPassword and stay null if the launcher did not supply them.
        processIntent();
        setupView();
        // There is no back arrow; the only exits are the right-hand "close" menu and the back key,
        // and both open login.
        setDisplayBackImage(false);
        setTitleBarTitle(R.string.pwd_reset_title);
        setDisplayRightMenu(true);
        getTitleBarLayout().setRightMenuText(R.string.close);
    }

    /**
     * 获取Intent携带的信息
     */
    private void processIntent() {
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("account");
        mType = intent.getStringExtra("type");
    }

    private void setupView() {
        setContentView(R.layout.pwd_reset);
        mBtnCommitReset = (Button) findViewById(R.id.pwd_reset_commit_btn);
        mEditNewPwd = (EditText) findViewById(R.id.pwd_reset_frist_et);
        mEditConfirmPwd = (EditText) findViewById(R.id.pwd_reset_second_et);
        // Disabling long click on both password fields blocks the long-press text selection and
        // paste menu.
        mEditNewPwd.setLongClickable(false);
        mEditConfirmPwd.setLongClickable(false);
        // Both fields share this watcher, so editing either one re-evaluates the button state from
        // both.
        mEditConfirmPwd.addTextChangedListener(this);
        mEditNewPwd.addTextChangedListener(this);
        mBtnCommitReset.setOnClickListener(this);
    }

    /**
     * 关闭重置界面并打开登陆界面
     */
    private void closeResetAndOpenLogin() {
        // Login is opened before this screen finishes, so the user never drops back to the earlier
        // screen in the stack.
        LoginUiHelp.openLoginActivity(this);
        finish();
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        closeResetAndOpenLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the ACTION_DOWN of the back key is intercepted and reported as handled, which
        // suppresses the default back navigation. Every other key goes to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            closeResetAndOpenLogin();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_reset_commit_btn:
                prepareCommitNewPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 进行密码判断，符合条件即进行请求
     */
    private void prepareCommitNewPassword() {
        Pair<String, String> pair = getPassword();
        String firstPwd = pair.first;
        String secondPwd = pair.second;
        // Length is checked before equality. For example, "abc" typed twice shows the
        // minimum-length toast, not the mismatch toast.
        if (AccountUtils.checkPasswordLength(firstPwd) && AccountUtils.checkPasswordLength(secondPwd)) {
            if (!AccountUtils.equalPassword(firstPwd, secondPwd)) {
                ToastUtil.showCustomToast(this, R.string.pwd_reset_not_equals);
            } else {
                // The two values are equal at this point, so sending the second one is the same as
                // sending the first.
                resetPassword(secondPwd);
            }
        } else {
            // The message is formatted with the number 6 as its minimum-length argument.
            ToastUtil.showCustomToast(this, getString(R.string.pwd_reset_minlength, 6));
        }
    }

    /**
     * 发送重置请求
     */
    private void resetPassword(String newPwd) {
        // Created lazily on the first submit and reused on later attempts.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        // Returns before the result arrives. The outcome is delivered to onRequestFinish,
        // onSuccess and onFailure on this activity.
        mUserBiz.resetPassword(mAccount, newPwd, mType, this);
    }

    // ///////////////////TextWatcher监听////////////////////////////////
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are re-read because the callback's arguments describe only the field that
        // changed.
        Pair<String, String> pair = getPassword();
        if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
            mBtnCommitReset.setEnabled(true);
        } else {
            mBtnCommitReset.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // ///////////////////////////////////////////////////////////////////

    /**
     * 从两个编辑框获取密码
     */
    private Pair<String, String> getPassword() {
        // Text is taken untrimmed, so spaces count toward length and equality.
        return new Pair<String, String>(mEditNewPwd.getText().toString(), mEditConfirmPwd.getText()
                .toString());
    }

    // //////////////////WebApi回调///////////////
    @Override
    public void onRequestFinish() {
        // Non-null here because resetPassword creates the dialog before it sends the request.
        mLoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<Void> result) {
        closeResetAndOpenLogin();
        ToastUtil.showCustomToast(this, R.string.reset_psw_success);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // The screen stays open with the entered passwords so the user can retry; dismissing the
        // dialog is left to onRequestFinish.
        ToastUtil.showCustomToast(this, errorMsg);
    }
    // //////////////////////////////////////////////////
}
