/*
 * Holds the title bar of the live player, with a title, a close button and a share button. Its
 * children are bound after inflation, and each public method forwards to one of them.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

public class LivePlayerTitleLayout extends LinearLayout {

    private TextView mLiveTitle;

    private ImageView mCloseView;

    private ImageView mShareView;

    public LivePlayerTitleLayout(Context context) {
        super(context);
    }

    public LivePlayerTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only visibility changes here; the share listener set earlier is kept.
     */
    public void hideShare() {
        mShareView.setVisibility(GONE);
    }

    /**
     * The three child ids must exist in the inflated layout, or the setters below fail.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLiveTitle = (TextView) findViewById(R.id.live_title);
        mCloseView = (ImageView) findViewById(R.id.live_close);
        mShareView = (ImageView) findViewById(R.id.live_share);
    }

    public void setLiveTitle(CharSequence title) {
        mLiveTitle.setText(title);
    }

    /**
     * Close handling is left to the caller, who supplies the listener.
     */
    public void setOnCloseListener(OnClickListener closeListener) {
        mCloseView.setOnClickListener(closeListener);
    }

    public void setOnShareListener(OnClickListener shareListener) {
        mShareView.setOnClickListener(shareListener);
    }

    public void showShare() {
        mShareView.setVisibility(VISIBLE);
    }
}
