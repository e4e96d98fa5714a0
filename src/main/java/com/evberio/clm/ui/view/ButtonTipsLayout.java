/*
 * Empty-state panel holding a tip TextView and a Button, with setters that forward text, color,
 * size, visibility and click handling to them. Both children come from the inflated XML (tv_tips,
 * btn_tips) in onFinishInflate, so every setter needs that inflation to have happened. show and
 * hide toggle the whole panel rather than either child.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 空提示布局，一个按钮，一个TextView
 */
public class ButtonTipsLayout extends LinearLayout {

    private Button mBtnTips;
    private TextView mTvTips;

    public ButtonTipsLayout(Context context) {
        super(context);
    }

    public ButtonTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the XML children exist. An absent id leaves the field null for later
        // setters.
        mBtnTips = (Button) findViewById(R.id.btn_tips);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
    }

    public void setTipsText(CharSequence text) {
        mTvTips.setText(text);
    }

    public void setTipsText(int textId) {
        mTvTips.setText(textId);
    }

    public void setTipsTextColor(int textColorId) {
        // Takes a packed color value, not a color resource id.
        mTvTips.setTextColor(textColorId);
    }

    public void setTipsTextSize(float size) {
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        mTvTips.setTextSize(size);
    }

    public void setDisplayTipsText(boolean isDisplay) {
        mTvTips.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    public void setDisplayButton(boolean isDisplay) {
        mBtnTips.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    public void setButtonText(CharSequence text) {
        mBtnTips.setText(text);
    }

    public void setButtonText(int textId) {
        mBtnTips.setText(textId);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE removes the panel from layout entirely, unlike INVISIBLE.
        setVisibility(View.GONE);
    }


    public void setButtonClickListener(OnClickListener onClickListener) {
        mBtnTips.setOnClickListener(onClickListener);
    }
}
