package com.evberio.clm.service.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText for comment input: the back key while the soft keyboard is up closes the keyboard and
 * takes the focus off the field (the screen stays open).
 */
public class SoftKeyboardCloseEdit extends EditText {

    public SoftKeyboardCloseEdit(Context context) {
        super(context);
    }

    public SoftKeyboardCloseEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardCloseEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            clearFocus();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
