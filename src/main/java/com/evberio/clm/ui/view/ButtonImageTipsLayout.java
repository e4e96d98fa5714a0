/*
 * Empty-state panel that wraps an inflated image, text and button and forwards each setter call to
 * one of those children. The children are looked up once in onFinishInflate, so the layout has to
 * be inflated from XML that contains img_tips, tv_tips and btn_tips before any setter runs. Until
 * then the fields are null.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 空提示布局，可以包含一个图片，一个文字提示,一个按钮
 */
public class ButtonImageTipsLayout extends LinearLayout {

    private ImageView mImgTips;
    private TextView mTvTips;
    private Button mBtnTips;

    public ButtonImageTipsLayout(Context context) {
        super(context);
    }

    public ButtonImageTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookups happen after super has attached the XML children. A missing id leaves its field
        // null and its setters fail.
        mBtnTips = (Button) findViewById(R.id.btn_tips);
        mImgTips = (ImageView) findViewById(R.id.img_tips);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
    }

    public void setTextTips(int tipsTextId) {
        mTvTips.setText(tipsTextId);
    }

    public void setTextTips(CharSequence tipsTextId) {
        mTvTips.setText(tipsTextId);
    }

    public void setImageTips(int tipsImageId) {
        mImgTips.setImageResource(tipsImageId);
    }

    /**
     * The int goes straight to Button.setTextColor, so it is a packed ARGB color value and is not
     * resolved as a resource.
     */
    public void setButtonTextColor(int textColorId) {
        mBtnTips.setTextColor(textColorId);
    }
    public void setButtonTextColor(ColorStateList textColorList) {
        mBtnTips.setTextColor(textColorList);
    }

    public void setButtonTextTips(int tipsTextId) {
        mBtnTips.setText(tipsTextId);
    }

    public void setButtonTextTips(CharSequence tipsTextId) {
        mBtnTips.setText(tipsTextId);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its space in the panel.
     */
    public void setDisplayButton(boolean displayButton) {
        mBtnTips.setVisibility(displayButton ? View.VISIBLE : View.GONE);
    }

    public void setButtonBackground(int backgroundId) {
        // Resolves the drawable resource first, then applies it as the button background.
        mBtnTips.setBackgroundDrawable(getResources().getDrawable(backgroundId));
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        mBtnTips.setOnClickListener(onClickListener);
    }
}
