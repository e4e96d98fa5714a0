/*
 * Provides a chat input bar with a send button that hides itself and hands the typed text to a
 * listener. showChatInput makes the bar visible, focuses the field and toggles the soft keyboard.
 * On a send click with non-empty text, the bar is hidden and cleared, then the listener receives
 * the message. isChatInputShow reports visibility, so a caller can decide whether to close the
 * bar.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evberio.clm.R;

/**
 * 直播聊天
 */

public class LiveChatView extends LinearLayout implements View.OnClickListener {

    private EditText mChatInput;

    private Button mSendChatMessage;

    private OnSendMessageListener mSendMessageListener;

    private InputMethodManager mInputMethodManager;

    public LiveChatView(Context context) {
        super(context);
        init();
    }

    public LiveChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_chat_message, this, true);
        mChatInput = (EditText) findViewById(R.id.live_message);
        mSendChatMessage = (Button) findViewById(R.id.live_send_message);
        mSendChatMessage.setOnClickListener(this);
        // Kept so that showing and hiding the keyboard does not repeat the service lookup.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Clears the field as well as hiding it, so the next showChatInput starts empty. The keyboard
     * is dismissed using this view's window token.
     */
    public void hideChatInput() {
        setVisibility(GONE);
        mChatInput.setText("");
        mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isChatInputShow() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_send_message:
                String message = mChatInput.getText().toString();
                // Empty text is ignored, and the bar stays open with the keyboard up.
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                // The message is read before hideChatInput clears the field. The listener is then
                // called with the bar already closed.
                hideChatInput();

                if (mSendMessageListener != null) {
                    mSendMessageListener.onSendMessage(message);
                }
                break;
        }
    }

    public void setSendMessageListener(OnSendMessageListener sendMessageListener) {
        mSendMessageListener = sendMessageListener;
    }

    public void showChatInput() {
        setVisibility(VISIBLE);
        mChatInput.setFocusable(true);
        mChatInput.setFocusableInTouchMode(true);
        mChatInput.requestFocus();
        // toggleSoftInput shows the keyboard if it is hidden, but hides it if it is already
        // showing.
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送聊天信息的监听器
     */
    public interface OnSendMessageListener {

        /**
         * Receives the non-empty text typed into the field.
         */
        void onSendMessage(String message);

    }
}
