/*
 * Static helpers that build the app's dialogs. The loading and warning helpers only construct a
 * dialog and return it for the caller to show. The finish and alert helpers configure a
 * non-cancelable CustomDialog with a title or content and buttons, then show it at once.
 * showFinishDialog returns its dialog unshown and without buttons.
 */
package com.evberio.clm.ui.util;

import android.app.Activity;
import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.CustomDialog.OnClickListener;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.dialog.WarningDialog;

public final class DialogUtil {
    /**
     * The private constructor keeps the class to static use.
     */
    private DialogUtil() {}

    /**
     * 实例化自定义dialog
     * 
     * @param msg
     *            dialog显示的提示文字
     */
    public static LoadingDialog createLoadingDialog(Context context, String msg) {
        // The dialog is returned unshown; the caller decides when to show and dismiss it.
        LoadingDialog loadingDialog = new LoadingDialog(context, msg);
        return loadingDialog;
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        // Falls back to the list header's loading hint as the message.
        return createLoadingDialog(context, context.getString(R.string.xlistview_header_hint_loading));
    }

    /**
     * Shows a non-cancelable dialog whose only button, the left one labelled R.string.sure,
     * finishes the activity and then calls listener if one was given. The listener therefore runs
     * after finish has already been requested.
     */
    public static void createFinishDialog(final Activity activity, CharSequence content,
            final OnClickListener listener) {

        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitle(content);
        customDialog.setCancelable(false);
        customDialog.setButtonLeft(R.string.sure, new OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                activity.finish();
                if (listener != null) {
                    listener.onClick(dialog);
                }
            }
        });
        customDialog.show();
    }

    /**
     * Returns an unshown, non-cancelable dialog that has only a title; the caller adds buttons and
     * shows it.
     */
    public static CustomDialog showFinishDialog(final Activity activity, String content) {

        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitle(content);
        customDialog.setCancelable(false);
        return customDialog;
    }

    /**
     * Same finishing dialog with no extra listener.
     */
    public static void createFinishDialog(Activity activity, CharSequence content) {
        createFinishDialog(activity, content, null);
    }

    /**
     * 创建示警提示对话框
     */
    public static WarningDialog createWarningDialog(Context context, String title, String content,
            String leftBtnStr, OnClickListener leftClickListener, String rightBtnStr, OnClickListener rightClickListener) {
        WarningDialog warningDialog = new WarningDialog(context, title, content, leftBtnStr, leftClickListener,
                rightBtnStr, rightClickListener);
        return warningDialog;
    }

    public static WarningDialog createWarningDialog(Context context, String content, OnClickListener leftClickListener) {
        // Passes null for the title, both button texts and the right listener; how those nulls are
        // drawn is up to WarningDialog.
        return createWarningDialog(context, null, content, null, leftClickListener, null, null);
    }

    /**
     * Content-only confirm dialog: the right button "确认" runs listener_positive, and the left
     * button "取消" is given a null listener.
     */
    public static void createAlertDialog(Context context, String msg, OnClickListener listener_positive) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setContent(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.setButtonLeft("取消", null);
        customDialog.show();
    }

    /**
     * Same two buttons as the content-only variant, with a title added.
     */
    public static void createAlertDialog(Context context, String title, String msg, OnClickListener listener_positive) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(title);
        customDialog.setContent(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.setButtonLeft("取消", null);
        customDialog.show();
    }

    /**
     * Single right button "确认", with no cancel option.
     */
    public static void createAlertDialogPositive(Context context, String msg, OnClickListener listener_positive) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setContent(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.show();
    }

    /**
     * Single right button whose label is supplied by the caller.
     */
    public static void createAlertDialogPositive(Context context, String msg, String buttonRightText,
            OnClickListener listener_positive) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setContent(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight(buttonRightText, listener_positive);
        customDialog.show();
    }

    /**
     * Here msg is set as the title rather than the content, and the caller supplies listeners for
     * both buttons.
     */
    public static void createAlertDialog(Context context, String msg, OnClickListener listener_positive,
            OnClickListener listener_negative) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(msg);
        customDialog.setCancelable(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.setButtonLeft("取消", listener_negative);
        customDialog.show();
    }

    public static void createAlertTitleDialogPositive(Context context, String title, String msg,
            OnClickListener listener_positive) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setContent(msg);
        customDialog.setTitle(title);
        customDialog.setCancelable(false);
        // Besides setCancelable(false), this explicitly turns off closing on a touch outside the
        // dialog.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setButtonRight("确认", listener_positive);
        customDialog.show();
    }

}
