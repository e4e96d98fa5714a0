/*
 * Builds a confirmation dialog from a title, body text and two labelled buttons. Empty title or
 * button labels fall back to string resources, and the body is passed through as given. The dialog
 * cannot be dismissed by touching outside it or by the back key, so it closes only through its
 * buttons.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.R;

public class WarningDialog extends CustomDialog {

    public WarningDialog(Context context,String title,String content, String leftBtnStr, CustomDialog.OnClickListener leftClickListener, String rightBtnStr, CustomDialog.OnClickListener rightClickListener) {
        super(context);
        initData(title, content, leftBtnStr, leftClickListener, rightBtnStr, rightClickListener);
    }

    /**
     * Empty means null or zero length, as TextUtils.isEmpty checks. Only the title and the two
     * labels get defaults, so an empty content shows an empty body.
     */
    private void initData(String title,String content, String leftBtnStr, CustomDialog.OnClickListener leftClickListener, String rightBtnStr, CustomDialog.OnClickListener rightClickListener) {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.tips_title);
        }
        if (TextUtils.isEmpty(leftBtnStr)) {
            leftBtnStr = getString(R.string.sure);
        }
        if (TextUtils.isEmpty(rightBtnStr)) {
            rightBtnStr = getString(R.string.canlcestring);
        }
        setTitle(title);
        setContent(content);
        setButtonLeft(leftBtnStr, leftClickListener);
        setButtonRight(rightBtnStr, rightClickListener);

        // Both flags are cleared so the dialog can only end through one of the two buttons and
        // their listeners.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

}
