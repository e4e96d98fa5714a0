/*
 * Shows the live chat input as a borderless, full-width dialog that stays open only while the soft
 * keyboard is up. Showing the dialog opens the chat input. When the keyboard hides, the keyboard
 * helper dismisses the dialog. On every keyboard change it reports the placeholder view's size to
 * the registered listener. Touching the placeholder area asks the chat view to hide its input.
 */
package com.evberio.clm.ui.live;

import com.evberio.util.KeyboardHelper;
import com.evberio.util.KeyboardListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evberio.clm.R;
import com.evberio.clm.ui.live.view.LiveChatView;

/**
 * 聊天窗口
 */
public class LiveChatWindow extends Dialog implements DialogInterface.OnShowListener {
    private KeyboardHelper mKeyboardHelper;

    LiveChatView mLiveChatView;

    private LiveChatView.OnSendMessageListener mOnSendMessageListener;

    private View mPlaceholderView;

    private LiveChatListener mChatWindowListener;

    public LiveChatWindow(Context context) {
        super(context, R.style.LiveChatWindow);
    }

    /**
     * This is called only from the keyboard callbacks set up in onCreate, and by then the
     * placeholder view has been found.
     */
    final void callSizeChange() {
        if (mChatWindowListener != null) {
            mChatWindowListener.onSizeChange(mPlaceholderView.getWidth(), mPlaceholderView.getHeight());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_live_chat_window);
        setOnShowListener(this);
        mPlaceholderView = findViewById(R.id.placeholder_view);
        mLiveChatView = (LiveChatView) findViewById(R.id.live_chat_view);
        mKeyboardHelper = new KeyboardHelper(findViewById(R.id.root_view), new KeyboardListener() {
            @Override
            public void onKeyboardHide() {
                LiveChatWindow.this.dismiss();
                callSizeChange();
            }

            @Override
            public void onKeyboardShow() {
                callSizeChange();
            }
        });

        mPlaceholderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLiveChatView.hideChatInput();
                // Returning true consumes the touch, so it does not pass through the placeholder
                // to anything beneath it.
                return true;
            }
        });

        // The listener reaches the view only here, so setOnSendMessageListener must be called
        // before the dialog is first created; later calls do not reach the view.
        mLiveChatView.setSendMessageListener(mOnSendMessageListener);

        Window window = getWindow();
        // The input starts hidden, and ADJUST_RESIZE makes the content resize rather than pan when
        // the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing FLAG_DIM_BEHIND leaves whatever is behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mLiveChatView.showChatInput();
    }

    public void setChatWindowListener(LiveChatListener chatWindowListener) {
        mChatWindowListener = chatWindowListener;
    }

    public void setOnSendMessageListener(LiveChatView.OnSendMessageListener onSendMessageListener) {
        mOnSendMessageListener = onSendMessageListener;
    }

    public interface LiveChatListener {
        void onSizeChange(int width, int height);
    }
}
