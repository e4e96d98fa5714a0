/*
 * Collects free-text feedback and sends it through IAppBiz, with the activity itself as the
 * response callback. The submit button rejects empty, over-long or emoji-containing text with a
 * warning toast. Valid text shows a loading dialog, makes the button unclickable and starts the
 * request. onRequestFinish closes the dialog, success closes the screen, and failure shows the
 * message and makes the button clickable again.
 */
package com.evberio.clm.ui.setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.util.EmojiUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseStyleActivity implements
        ResponseCallback<Void> {

    private EditText mContent;
    private Button mSubmitBtn;
    private Dialog dialog;
    private IAppBiz mAppBiz = AppBizImpl.getInstance();

    /**
     * Compared with the trimmed length, so 300 characters pass and 301 are refused.
     */
    private static final int FEEDBACK_MAX_LENGTH = 300;// 更多输入300限制

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleBarTitle("意见反馈");
        // Back is handled here so the keyboard is closed before the screen finishes.
        mTitleBarLayout.getCommonBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.closeKeybord(v, FeedbackActivity.this);
                finish();
            }
        });
        initFeedbackView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void sendFeedback() {
        dialog.show();
        String content = mContent.getText().toString().trim();
        // Blocks repeat taps while the request runs; onFailure turns clicking back on.
        mSubmitBtn.setClickable(false);
        mAppBiz.sendFeedback(content, this);
    }

    private void initFeedbackView() {
        dialog = DialogUtil.createLoadingDialog(
                FeedbackActivity.this, getString(R.string.feedback_commit_wait_tips));

        mContent = (EditText) findViewById(R.id.moreText);
        mSubmitBtn = (Button) findViewById(R.id.sumbit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.closeKeybord(v, FeedbackActivity.this);
                String content = mContent.getText().toString().trim();

                // Checks run in this order and stop at the first failure: empty, then length, then
                // emoji.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showWarningToast(FeedbackActivity.this, getString(R.string.send_feedback_not_content));
                    return;
                }

                if (content.length() > FEEDBACK_MAX_LENGTH) {
                    ToastUtils.showWarningToast(FeedbackActivity.this, getString(R.string.feedback_content_length_300));
                    return;
                }

                if (EmojiUtils.containsEmoji(content)) {
                    ToastUtils.showWarningToast(FeedbackActivity.this, getString(R.string.input_emoji_tips));
                    return;
                }

                SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
                sendFeedback();
            }
        });
        // After 500 ms the field gets focus and a cursor while the keyboard is hidden, so the
        // screen opens without the keyboard up.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);// 触摸获取
                mContent.requestFocus();// 获取焦点 光标出现
                SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
            }
        }, 500);

    }

    @Override
    public void onRequestFinish() {
        // Closes the dialog for both outcomes, so onSuccess and onFailure do not need to.
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Response<Void> result) {
        ToastUtils.showSuccessToast(FeedbackActivity.this, getString(R.string.feedback_commit_success));
        finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        ToastUtils.showFailToast(FeedbackActivity.this, errorMsg);
        mSubmitBtn.setClickable(true);
    }

}
