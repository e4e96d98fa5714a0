/*
 * Shown when the account is kicked: it clears the session on open, then shows a dialog that cannot
 * be dismissed and whose confirm button sends the user to a fresh login task.
 */
package com.evberio.clm.ui.login.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.login.LoginUtils;

/**
 * 账号被踢提示
 */
public class AccountKickHintActivity extends BaseActivity {
    private CustomDialog mAccountKickHintDialog;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_scale_open_enter, 0);
        // isOut is false, so clearData also calls the server logout.
        LoginUtils.clearData(this, false);
        mAccountKickHintDialog = new CustomDialog(this);
        // With no cancel, no outside-touch cancel and the back key swallowed, confirm is the only
        // way to dismiss the dialog.
        mAccountKickHintDialog.setCancelable(false);
        mAccountKickHintDialog.setCanceledOnTouchOutside(false);
        int hintColor = ContextCompat.getColor(this, R.color.account_kick_hint_text_color);
        mAccountKickHintDialog.setContentColor(hintColor);
        mAccountKickHintDialog.setLeftTextColor(hintColor);
        mAccountKickHintDialog.setContent(R.string.account_kick_hint_text);
        mAccountKickHintDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                LoginUtils.exitLogin(AccountKickHintActivity.this);
            }
        });
        mAccountKickHintDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the scale-in at startup so that the screen also scales out.
        overridePendingTransition(0, R.anim.activity_scale_close_exit);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed before dispatch, so it neither closes the dialog nor finishes the
        // activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
