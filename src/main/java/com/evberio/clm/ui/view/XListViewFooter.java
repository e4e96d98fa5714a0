/*
 * Footer row built in code: a vertical layout wrapping one centred horizontal content row that
 * holds a hidden progress wheel and a hint text. setState switches the hint and wheel among
 * normal, ready and loading. The content row's bottom margin is the extra pull distance that the
 * puller grows and animates back, and hide and show collapse or restore the row.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of the XListView family, built in code: a hint text and a progress wheel.
 * Pulling up past the last row raises its bottom margin.
 */
class XListViewFooter extends LinearLayout {

    /**
     * States set by the puller; ready means a release now would load more.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;

    XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        int padding = dp(10);
        mContent.setPadding(padding, padding, padding, padding);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        mContent.addView(mProgressBar, new LayoutParams(dp(24), dp(24)));

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(8);
        mContent.addView(mHintView, hintParams);
        // Starts in the normal state so the hint has text before the puller sets any state.
        setState(STATE_NORMAL);
    }

    /**
     * The cast truncates, e.g. dp(10) at density 2.625 gives 26.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    void setState(int state) {
        switch (state) {
            case STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText("正在加载...");
                break;
            case STATE_NORMAL:
            // An unknown state shows the same text as normal.
            default:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText("查看更多");
                break;
        }
    }

    void setBottomMargin(int height) {
        // A push back down can ask for a negative margin, e.g. margin 5 and delta -10 gives -5,
        // which is clamped to 0.
        if (height < 0) {
            height = 0;
        }
        // The cast holds because the constructor added mContent with LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = height;
        mContent.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    /**
     * Collapses the footer to nothing (load-more off).
     */
    void hide() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // Height 0 together with GONE makes the footer take no space while it stays the list's
        // footer view.
        lp.height = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.GONE);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        // WRAP_CONTENT restores the natural height that hide took away.
        lp.height = LayoutParams.WRAP_CONTENT;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.VISIBLE);
    }
}
