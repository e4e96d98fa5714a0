/*
 * Builds the refresh header as an outer container that starts at height 0 and whose height is the
 * part pulled into view. A fixed 60dp content row sits at the container's bottom, so the row's
 * lower part appears first as the header opens. setState swaps arrow, wheel and hint among normal,
 * ready and refreshing and remembers the state. The puller sets and reads the visible height and
 * compares it with getContentHeight to decide whether a release refreshes, and setRefreshTime and
 * setDisplayTime control the time line under the hint.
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
 * Pull-to-refresh header of the XListView family, built in code: a state hint, the last refresh
 * time and a progress wheel. Its visible height follows the pull.
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final View mContent;
    private final TextView mArrowView;
    private final ProgressBar mProgressBar;
    private final TextView mHintTextView;
    private final TextView mTimeTextView;
    private final View mTimeLayout;
    /**
     * Fixed 60dp, e.g. 180px at density 3; it is both the row's height and the pull threshold.
     */
    private final int mContentHeight;
    /**
     * Starts at -1 so that the constructor's setState(STATE_NORMAL) is not skipped by the
     * same-state check.
     */
    private int mState = -1;

    XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContentHeight = dp(60);

        // mContainer's height is the visible height; the content sits at its bottom.
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.BOTTOM);
        // Added with height 0, so the header is hidden until it is pulled.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mContent = content;
        // The row keeps its full height while the container is shorter; with the container's
        // BOTTOM gravity only the row's lower part shows.
        mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

        mArrowView = new TextView(context);
        // The arrow is a text character that setState flips between down and up.
        mArrowView.setText("↓");
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        content.addView(mProgressBar, new LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp(12);
        content.addView(texts, textsParams);

        mHintTextView = new TextView(context);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mHintTextView);

        LinearLayout timeLayout = new LinearLayout(context);
        timeLayout.setOrientation(HORIZONTAL);
        TextView timeLabel = new TextView(context);
        timeLabel.setText("最后更新:");
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeLayout.addView(timeLabel);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Shown until setRefreshTime gives a time.
        mTimeTextView.setText("刚刚");
        timeLayout.addView(mTimeTextView);
        mTimeLayout = timeLayout;
        texts.addView(timeLayout);

        setState(STATE_NORMAL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    void setState(int state) {
        // The puller calls setState on every move, so a repeated state returns here without
        // setting the texts again.
        if (state == mState) {
            return;
        }
        // While refreshing, the wheel takes the arrow's place.
        if (state == STATE_REFRESHING) {
            mArrowView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
        switch (state) {
            case STATE_READY:
                mArrowView.setText("↑");
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在加载...");
                break;
            case STATE_NORMAL:
            // An unknown state shows the normal texts, but mState still stores the value passed
            // in.
            default:
                mArrowView.setText("↓");
                mHintTextView.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    void setVisibleHeight(int height) {
        // A push back up can ask for a negative height, e.g. visible 10 and delta -20 gives -10,
        // which is clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Reads the container height that setVisibleHeight wrote, which is 0 until the first pull.
        return mContainer.getLayoutParams().height;
    }

    /**
     * Height the header must be pulled to before a release starts a refresh.
     */
    int getContentHeight() {
        return mContentHeight;
    }

    void setRefreshTime(String time) {
        mTimeTextView.setText(time);
    }

    void setDisplayTime(boolean display) {
        mTimeLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the header content (pull-to-refresh on / off).
     */
    void setContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the row's layout, so the header still opens on a pull
        // but shows blank.
        mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
