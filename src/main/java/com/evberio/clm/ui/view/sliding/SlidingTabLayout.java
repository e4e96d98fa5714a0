/*
 * Builds one tab per page of a ViewPager's adapter inside a horizontal strip and keeps the strip
 * in step with the pager by acting as its page change listener. During a swipe, onPageScrolled
 * passes the page and fraction to the strip, which slides its indicator between two tabs, and
 * scrolls the strip so the current tab stays centered. onPageSelected moves the selected state,
 * and a tab click sets the pager's current item. Tabs are built only in setViewPager, so
 * setCustomTabView must come before it, while the indicator and border setters write straight into
 * the strip and redraw it.
 */
package com.evberio.clm.ui.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling tab strip over a ViewPager, one tab per page titled with the adapter's
 * page title. Tabs are plain text views or, after setCustomTabView, inflated from a layout (the
 * title going into the given TextView). The selected tab is marked selected (so its layout's
 * selectors apply), gets an indicator bar underneath and is scrolled into view; a border line
 * runs along the bottom of the strip. Heights are in dp, 0 hides the bar / border.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final SlidingTabStrip mTabStrip;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the viewport width when the tabs together are narrower than the
        // viewport.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The cast truncates; for example, 1 dp at density 1.5 becomes 1 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 使用自定义布局作为标签
     *
     * @param layoutResId 标签布局
     * @param textViewId  布局中显示标题的 TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        // Only stored; it affects tabs created by the next setViewPager call.
        mTabViewTextViewId = textViewId;
    }

    public void setIndicatorHeight(int height) {
        // The argument is in dp. A value of 0 hides the indicator, because onDraw requires
        // mIndicatorHeight > 0.
        mTabStrip.mIndicatorHeight = dp(height);
        mTabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Colors cycle by tab index: with two colors, tabs 0 and 2 use the first and tab 1 the
        // second. The array must hold at least one color, since onDraw takes the index modulo its
        // length.
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setBottomBorderThicknessHeight(int height) {
        // Converted from dp, unlike the 1 px default set in the strip's constructor.
        mTabStrip.mBottomBorderHeight = dp(height);
        mTabStrip.invalidate();
    }

    public void setBottomBorderThicknessColor(int color) {
        mTabStrip.mBottomBorderPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /**
     * 关联 ViewPager 并按它的页面生成标签
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so passing null just detaches from the previous pager.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            // Unregistering stops an earlier pager from still moving this strip.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // With no adapter, no tabs are made; adding an adapter later creates none until
        // setViewPager is called again.
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // If the id is not found, titleView is null and the tab keeps its layout's own
                // text; the null check below covers this.
                titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                titleView = createDefaultTabView(getContext());
                tabView = titleView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // Copied into a final local so each click listener captures its own index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        // Positions the indicator and selected state on the pager's current page at once, before
        // any scroll event arrives; the strip is not scrolled here.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0);
        updateSelected(mViewPager.getCurrentItem());
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = dp(16);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }

    private void updateSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Exactly one tab is selected when position is in range; a position out of range
            // clears them all.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Puts the tab's center, shifted by positionOffset, at the viewport center. Example:
            // viewport 400 and a tab at left 600 with width 100 give 600 - 150 = 450. Negative
            // values clamp to 0, and HorizontalScrollView clamps the far end itself.
            int targetScrollX = selectedChild.getLeft() + positionOffset
                    - (getWidth() - selectedChild.getWidth()) / 2;
            scrollTo(Math.max(0, targetScrollX), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignores positions that have no tab.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        mTabStrip.onViewPagerPageChanged(position, positionOffset);
        View selectedTitle = mTabStrip.getChildAt(position);
        // Pixel shift equal to the swipe fraction of the current tab's width; an offset of 0.5 on
        // a 120 px tab scrolls 60 px further.
        int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        scrollToTab(position, extraOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Selected state changes only here and when tabs are populated, never during a drag.
        updateSelected(position);
        mTabStrip.onViewPagerPageChanged(position, 0f);
        scrollToTab(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The row of tabs; draws the bottom border and the indicator under the selected tab.
     */
    private class SlidingTabStrip extends LinearLayout {
        int mIndicatorHeight;
        int mBottomBorderHeight;
        int[] mIndicatorColors = new int[]{Color.rgb(31, 146, 237)};
        final Paint mBottomBorderPaint = new Paint();
        private final Paint mIndicatorPaint = new Paint();
        private int mSelectedPosition;
        private float mSelectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            // The indicator defaults to 2 dp and the border to 1 raw pixel.
            mIndicatorHeight = dp(2);
            mBottomBorderHeight = 1;
            mBottomBorderPaint.setColor(Color.rgb(221, 221, 221));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int childCount = getChildCount();
            // Draws only when the selected position has a tab and the indicator has height.
            if (childCount > 0 && mIndicatorHeight > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    // Blends the edges linearly toward the next tab. Example: current 0..100, next
                    // 100..250 and offset 0.4 give left 40 and right 160.
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1f - mSelectionOffset) * right);
                }
                // The color follows the current tab even mid-swipe; it does not blend toward the
                // next tab's color.
                mIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
            }
            if (mBottomBorderHeight > 0) {
                // Drawn after the indicator, so where the two overlap the border covers the
                // indicator's bottom pixels.
                canvas.drawRect(0, height - mBottomBorderHeight, getWidth(), height, mBottomBorderPaint);
            }
        }
    }
}
