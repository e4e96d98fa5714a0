/*
 * Builds one equal-width title per page of a ViewPager's adapter and keeps them in sync with the
 * pager as its listener. Scroll callbacks store the page and offset that dispatchDraw uses to
 * place the indicator bar along the bottom edge. Page selection recolours the titles, and tapping
 * a title sets the pager's current page. setViewPager must be called again whenever the adapter's
 * pages change, because only that call builds the titles.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fixed tab row over a ViewPager: one equal-width title per page (the adapter's page titles), the
 * selected one coloured, and an indicator bar that slides under the titles as the pager moves.
 * Tapping a title shows its page.
 */
public class PagerTab extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.rgb(31, 146, 237);

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp, converted to pixels once for this display.
     */
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private int mCurrentPosition;
    /**
     * Fraction of the way from mCurrentPosition to the next page, between 0 and 1, as reported by
     * the pager.
     */
    private float mCurrentOffset;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the ViewGroup default of not drawing itself.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so that it stops moving this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are zero titles, and dispatchDraw draws no indicator.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final position and switches whichever pager
                    // is currently set.
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every title an equal share of the row.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, so the indicator and colours are right before any
        // scroll.
        mCurrentPosition = viewPager.getCurrentItem();
        mCurrentOffset = 0;
        updateTitles(mCurrentPosition);
    }

    private void updateTitles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updated on every frame of a drag or settle so the bar follows the finger; the title
        // colours change only in onPageSelected.
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTitles(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        // For example, a 600 px width with 3 tabs gives 200 px per tab; at position 0 with offset
        // 0.5, the bar spans 100 to 300.
        float tabWidth = getWidth() / (float) count;
        float left = (mCurrentPosition + mCurrentOffset) * tabWidth;
        // Drawn after the children, so the bar sits on top of the titles along the bottom edge.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tabWidth, getHeight(), mIndicatorPaint);
    }
}
