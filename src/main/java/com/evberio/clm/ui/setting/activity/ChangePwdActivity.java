/*
 * Lets a logged-in user change the password by entering the old one once and the new one twice.
 * onCreate runs initView, initEvent and initData in that order. A shared TextWatcher keeps the
 * commit button enabled only while all three fields hold non-blank text. On commit, checkPsw
 * checks both new entries for length and equality, then updatePassword shows a loading dialog and
 * sends the request. On success it waits two seconds, shows a toast, clears login data and leaves
 * for login; on failure it shows the server message and closes the dialog.
 */
package com.evberio.clm.ui.setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.DialogUtil;

/**
 * 密码修改
 */

public class ChangePwdActivity extends BaseStyleActivity {

    /**
     * Delay in milliseconds between a successful change and the forced logout.
     */
    private static final long EXIT_DELAYED = 2000;
    private Button mCommitBtn;
    private EditText mOldPswEdit;
    private EditText mNewPswEdit;
    private EditText mNewPswEdit2;
    private Dialog mLoadingDialog;
    private UserBiz mUserBiz;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitleBarTitle(R.string.pwd_change_title);
        mCommitBtn = (Button) findViewById(R.id.pwd_change_commit_btn);
        mOldPswEdit = (EditText) findViewById(R.id.pwd_change_frist_et);
        mNewPswEdit = (EditText) findViewById(R.id.pwd_change_second_et);
        mNewPswEdit2 = (EditText) findViewById(R.id.pwd_change_three_et);
        mRootView = findViewById(R.id.psw_update_rootview);
        mLoadingDialog = DialogUtil.createLoadingDialog(this, null);
        // Long-press is turned off on all three password fields.
        mOldPswEdit.setLongClickable(false);
        mNewPswEdit.setLongClickable(false);
        mNewPswEdit2.setLongClickable(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Assigned after initEvent, which works because mUserBiz is first used only from a click.
        mUserBiz = UserBizImpl.getInstance();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each field is trimmed, so a field holding only spaces counts as empty and keeps the
            // button disabled.
            boolean enabled = mOldPswEdit
                    .getText().toString().trim().length() != 0
                    && mNewPswEdit.getText().toString().trim().length() != 0
                    && mNewPswEdit2.getText().toString().trim().length() != 0;
            mCommitBtn.setEnabled(enabled);
        }
    };

    /**
     * 初始化监听事件
     */
    private void initEvent() {

        // One watcher serves all three fields, so an edit in any of them rechecks every field.
        mNewPswEdit.addTextChangedListener(mTextWatcher);
        mNewPswEdit2.addTextChangedListener(mTextWatcher);
        mOldPswEdit.addTextChangedListener(mTextWatcher);

        /**
         * 提交按钮
         */
        mCommitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The untrimmed text is sent here, unlike the trimmed check in the watcher; the
                // old password is not validated locally.
                String oldPsw = mOldPswEdit.getText().toString();
                String newPsw = mNewPswEdit.getText().toString();
                String newPsw2 = mNewPswEdit2.getText().toString();
                if (checkPsw(newPsw, newPsw2)) {
                    updatePassword(oldPsw, newPsw);
                }
            }

        });

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputView();
            }
        });
    }

    /**
     * 执行修改密码
     *
     * @param oldPsw
     * @param newPsw
     */
    private void updatePassword(String oldPsw, String newPsw) {
        // The dialog is closed in onSuccess and onFailure, since onRequestFinish does nothing.
        mLoadingDialog.show();
        mUserBiz.updatePassword(oldPsw, newPsw,
                new ResponseCallback<Void>() {
                    @Override
                    public void onRequestFinish() {

                    }

                    @Override
                    public void onSuccess(Response<Void> result) {
                        // The toast, the dialog dismiss and the logout all wait EXIT_DELAYED (2000
                        // ms), so the loading dialog stays up for those two seconds.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showSuccessToast(
                                        ChangePwdActivity.this,
                                        getString(R.string.pwd_change_success));
                                mLoadingDialog.dismiss();
                                exitLogin();
                            }
                        }, EXIT_DELAYED);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtils.showFailToast(ChangePwdActivity.this, errorMsg);
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // Stored data is cleared first, and only then does LoginUtils.exitLogin run.
        LoginUtils.clearData(this, false);
        LoginUtils.exitLogin(this);
    }

    // 判断两次密码是否一致
    private boolean checkPsw(String psw1, String psw2) {
        boolean isPass = true;
        // Length is checked before equality, so input that is too short gets the minimum-length
        // warning even if the two entries differ.
        if (AccountUtils
                .checkPasswordLength(psw1)
                && AccountUtils
                .checkPasswordLength(psw2)) {
            if (!AccountUtils.equalPassword(psw1, psw2)) {
                ToastUtils.showWarningToast(ChangePwdActivity.this,
                        getString(R.string.pwd_reset_not_equals));
                isPass = false;
            }
        } else {
            ToastUtils
                    .showWarningToast(
                            ChangePwdActivity.this,
                            getString(
                                    R.string.pwd_reset_minlength,
                                    6));
            isPass = false;
        }
        return isPass;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard on a touch-down that reaches the activity while the focused view is
        // attached to a window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                hideSoftInputView();
            }
        }
        return super.onTouchEvent(event);
    }

    private void hideSoftInputView() {
        SystemUiUtils.hideSoftInputFromWindow(ChangePwdActivity.this, getCurrentFocus());
    }
}
