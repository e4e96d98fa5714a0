/*
 * A search bar that wraps an EditText and a clear icon found in its inflated layout. It registers
 * itself as a TextWatcher on the box, so the clear icon shows only while the trimmed text is
 * non-empty. Tapping the icon empties the box and then calls the optional OnClearTextListener.
 * Both children are looked up in onFinishInflate, so methods that touch the box need the view to
 * have been inflated from XML first.
 */
package com.evberio.clm.ui.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;

/**
 * 搜索栏
 */
public class SearchView extends FrameLayout implements TextWatcher {

    /**
     * 输入框
     */
    private EditText mSearchBox;

    /**
     * 清空按钮
     */
    private ImageView mClearText;

    /**
     * 清空文本回调
     */
    private OnClearTextListener mOnClearTextListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchBox = (EditText) findViewById(R.id.search_edit_box);
        // Listening to its own box is what drives the clear icon's visibility in onTextChanged.
        mSearchBox.addTextChangedListener(this);

        mClearText = (ImageView) findViewById(R.id.clear_text);
        mClearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires onTextChanged, which hides the icon before the listener
                // runs.
                clearInputBox();
                if (mOnClearTextListener != null) {
                    mOnClearTextListener.onClearText();
                }
            }
        });
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener is also given to the box, since an EditText handles its own taps; this
        // uses mSearchBox, so it must be called after inflation.
        mSearchBox.setOnClickListener(l);
    }


    /**
     * 设置清除输入框内容事件监听
     *
     * @param onClearTextListener
     */
    public void setOnClearTextListener(OnClearTextListener onClearTextListener) {
        this.mOnClearTextListener = onClearTextListener;
    }

    /**
     * 设置输入框的内容
     *
     * @param text
     */
    public void setInputText(CharSequence text) {
        mSearchBox.setText(text);
        if (text != null && text.length() > 0) {
            // Selects all of the new text, e.g. "abc" gives a selection from 0 to 3, so typing
            // replaces it; null or empty text skips the selection.
            mSearchBox.setSelection(0, text.length());
        }
    }

    /**
     * 获取输入框内容
     */
    public String getInputText() {
        return mSearchBox.getText().toString();
    }

    /**
     * 设置是否可输入
     */
    public void setEnableSearch(boolean enableSearch) {
        if (!enableSearch) {
            // Only switching input off is handled; passing true leaves the current input type
            // unchanged.
            mSearchBox.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * 清空输入框内容
     */
    public void clearInputBox() {
        mSearchBox.setText("");
    }

    /**
     * 显示软键盘
     */
    public void showSoft() {
        SystemUiUtils.showSoftInput(getContext());
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoft() {
        SystemUiUtils.hideSoftInputFromWindow(getContext(), mSearchBox);
    }

    /**
     * 增加文本内容变化监听
     *
     * @param textWatcher
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        mSearchBox.addTextChangedListener(textWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so typing "  " keeps the icon hidden.
        if (getInputText().trim().length() > 0) {
            mClearText.setVisibility(View.VISIBLE);
        } else {
            mClearText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 清空文本回调
     */
    public interface OnClearTextListener {
        void onClearText();
    }

}
