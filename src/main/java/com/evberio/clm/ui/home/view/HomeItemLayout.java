/*
 * One home grid cell: an icon, title, subtitle, dot and top and bottom dividers, found by id once
 * inflation ends and then driven by the setters. Every setter uses a child looked up in
 * onFinishInflate, so it works only on an instance inflated from a layout with those ids.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 首页列表项
 *
 */
public class  HomeItemLayout extends RelativeLayout {

    private ImageView mIconView;
    private ImageView mDotView;
    private TextView mTitleView;
    private TextView mSubTitleView;

    private View mTopDivider;
    private View mBottomDivider;

    public HomeItemLayout(Context context) {
        super(context);
    }

    public HomeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A missing id leaves its field null, and the matching setter then throws.
        mIconView = (ImageView) findViewById(R.id.icon);
        mDotView = (ImageView) findViewById(R.id.red_dot);
        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.subtitle);
        mTopDivider = findViewById(R.id.top_divider);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    /**
     * Both icon setters clear the image before setting the new one; passing null to the Drawable
     * form leaves the icon empty.
     */
    public void setIcon(int resId) {
    	mIconView.setImageDrawable(null);
        mIconView.setImageResource(resId);
    }

    public void setIcon(Drawable resId) {
    	mIconView.setImageDrawable(null);
        mIconView.setImageDrawable(resId);
    }
    
    /**
     * The int forms take string resource ids, and the CharSequence forms take text directly.
     */
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubTitle(int resId) {
        mSubTitleView.setText(resId);
    }

    public void setSubTitle(CharSequence subtitle) {
        mSubTitleView.setText(subtitle);
    }

    public void showBottomDivider() {
        mBottomDivider.setVisibility(VISIBLE);
    }

    public void hideBottomDivider() {
        mBottomDivider.setVisibility(GONE);
    }

    public void showTopDivider() {
        mTopDivider.setVisibility(VISIBLE);
    }

    public void hideTopDivider() {
        mTopDivider.setVisibility(GONE);
    }

    /**
     * HomeGridColumnLayout uses the dot to mark a notice entry that has something new.
     */
    public void showDot() {
        mDotView.setVisibility(VISIBLE);
    }

    public void hideDot() {
        mDotView.setVisibility(GONE);
    }

    /**
     * Clears the title, subtitle, icon, dot and tag of an empty cell, so a tap on it opens nothing.
     * The dividers are left as they are.
     */
    public void reset() {
        mTitleView.setText("");
        mSubTitleView.setText("");
        mIconView.setImageDrawable(null);
        hideDot();
        setTag(null);
    }
}
