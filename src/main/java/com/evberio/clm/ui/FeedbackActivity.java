/*
 * Shows a feedback form where a logged-in user writes a note that is sent along with the device
 * type, Android version, app version and network type. onCreate checks login, and init then wires
 * the views and restores any saved draft. The submit click validates the text and then either
 * saves it as a draft or calls feeback. feeback shows the loading dialog, disables the button and
 * hands mHandler to UserManager. Messages on mHandler end the wait. reload() lets ActivityManager
 * trigger the submission again while this activity is its registered listener.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈页面.
 */
public class FeedbackActivity extends Activity implements ActivityManager.ReloadDataListener {
    private TextView mTitleTxt;
    private EditText mContent;// 反馈内容
    private Button mSumbitBtn;// 提交按钮
    private Dialog dialog;

    /**
     * Handles result messages and also runs the delayed keyboard runnable posted in init. Every
     * message, including unknown codes, makes the button clickable again and restores its label.
     * Code 0 carries a Boolean result, code 1 only closes the dialog, and code 2 also shows the
     * network error toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mSumbitBtn.setClickable(true);
            mSumbitBtn.setText(getString(R.string.submit));
            String showStr = "";
            switch (msg.what) {
            case 0:
                dialog.cancel();
                boolean result = (Boolean) msg.obj;
                if (result) {
                    showStr = "提交成功";
                    ToastUtil.showSelfToast(FeedbackActivity.this, showStr);
                    // Clears the saved draft so the next visit opens with an empty field.
                    PreferencesManager.getInstance().setFeedbackContent(null);// 提交成功后清空本地保存的数据
                    finish();
                } else {
                    showStr = "提交失败，请稍后再试！";
                    ToastUtil.showSelfToast(FeedbackActivity.this, showStr);
                }
                break;
            case 1:
                dialog.cancel();
                break;
            case 2:
                dialog.cancel();
                ToastUtil.showSelfToast(FeedbackActivity.this, getResources().getString(R.string.network_error_tips));
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ActivityManager.getInstance().add(this);
        // When the user is not logged in, init is skipped, so no views or dialog are set up before
        // the activity finishes.
        if (!QidaUiUtil.isLogin(this)) {
            finish();
        } else {
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume makes this activity the reload target whenever it returns to
        // the foreground.
        ActivityManager.getInstance().setReloadDataListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 提交反馈.
     */
    private void feeback() {

        // Relies on init having created the dialog. The button stays unclickable until mHandler
        // receives a message.
        dialog.show();
        String content = mContent.getText().toString().trim();
        mSumbitBtn.setClickable(false);
        String type;
        // The type code is "A1" for a tablet and "A2" otherwise.
        if (UiUtil.isPad(this)) {
            type = "A1";
        } else {
            type = "A2";
        }
        String androidSystem = UiUtil.getAndroidVersion();
        String versionName = UiUtil.getAppVersionName(this);
        String gsmType = UiUtil.getNetworkType(this);

        // mHandler is passed so the outcome can be posted back to handleMessage above.
        UserManager.getInstance().feedback(mHandler, content, type, androidSystem, versionName, gsmType);
    }

    private void init() {
        dialog = QidaUiUtil.createLoadingDialog(this, "提交中，请稍后！");
        UiUtil.enabledBackButton(this);
        mTitleTxt = (TextView) findViewById(R.id.topbar_title);
        mTitleTxt.setText(getString(R.string.feedback));

        mContent = (EditText) findViewById(R.id.content);

        // Restores a draft saved when a submission could not be sent. Selection then moves the
        // cursor to the end of the restored text.
        String content = PreferencesManager.getInstance().getFeedbackContent();
        if (content != null) {
            mContent.setText(content);
            CharSequence text = mContent.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
        mSumbitBtn = (Button) findViewById(R.id.sumbit_btn);
        mSumbitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = mContent.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and gets
                // the prompt.
                if (content == null || content.length() == 0) {
                    ToastUtil.showSelfToast(FeedbackActivity.this, "请输入您的宝贵意见！");
                } else {
                    // The limit applies to the trimmed text: 300 characters are accepted, and 301
                    // are rejected with a toast.
                    if (content.length() > 300) {
                        ToastUtil.showSelfToast(FeedbackActivity.this, "文字不能超过300哦");
                    } else {
                        // 关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);

                        // If the network or login check fails, the text is only stored as a draft,
                        // and nothing is sent.
                        if (!QidaUiUtil.isNetwokOkAndisLogin(FeedbackActivity.this)) {
                            PreferencesManager.getInstance().setFeedbackContent(content);// 无法提交时保存数据
                        } else {
                            feeback();
                            MobclickAgent.onEvent(FeedbackActivity.this, "Count_Feedback");
                        }
                    }
                }
            }
        });

        // 打开软键盘
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after init through mHandler. It makes the field focusable and
                // focused before asking the keyboard to show for it.
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);
                mContent.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mContent, 0);

            }
        }, 500);

        View blankArea = findViewById(R.id.blank_area);
        blankArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { // 空白区域关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        // Clears the listener only when it still points here, so a listener registered later by
        // another activity is kept.
        if (ActivityManager.getInstance().getReloadDataListener() == this) {
            ActivityManager.getInstance().setReloadDataListener(null);
        }
    }

    @Override
    public void reload() {
        // Resubmits the current text directly, skipping the empty, length and network checks of
        // the click handler.
        feeback();

    }
}
