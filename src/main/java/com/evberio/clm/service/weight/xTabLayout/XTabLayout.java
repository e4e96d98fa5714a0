/*
 * Keeps a row of text tabs in step with a ViewPager. setupWithViewPager creates one TextView per
 * adapter page, adds them to a horizontal strip and registers this view as the pager's page
 * listener. A tab click (Tab.select) or onPageSelected writes mSelectedPosition, and
 * updateTabStyles then restyles every tab, centres the selected one and redraws. onPageScrolled
 * records mScrollPosition and mScrollOffset, and onDraw uses them to slide the bar between two
 * adjacent tabs. As a result, the bar can sit between tabs while the text styling jumps at once.
 */
package com.evberio.clm.service.weight.xTabLayout;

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
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable tab strip over a ViewPager: one tab per page, titled with the adapter's page title,
 * and a bar under the selected tab. The selected tab is shown with a larger, bold, theme-coloured
 * title (setTabTextSize marks a tab that way; paging does it too) and is scrolled into view.
 */
public class XTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Text sizes are in sp, so the selected tab's title grows by 2sp.
     */
    private static final float NORMAL_TEXT_SIZE = 14;
    private static final float SELECTED_TEXT_SIZE = 16;
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#666666");

    /**
     * This is the only child of the scroll view. It holds the tab views in the same order as
     * mTabs.
     */
    private final LinearLayout mTabStrip;
    /**
     * Tabs are added in order 0..count-1, so a list index always equals Tab.position, and getTabAt
     * depends on that.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedColor;
    private int mIndicatorHeight;
    private int mTabPadding;
    private ViewPager mViewPager;
    /**
     * Drives the text styles. mScrollPosition and mScrollOffset drive only the bar and can differ
     * from it during a swipe.
     */
    private int mSelectedPosition;
    private int mScrollPosition;
    private float mScrollOffset;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setWillNotDraw(false) is required because a ViewGroup otherwise skips onDraw, and the
        // bar would never appear. setFillViewport stretches the strip when all the tabs together
        // are narrower than the view.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mSelectedColor = getResources().getColor(R.color.color_theme);
        mIndicatorPaint.setColor(mSelectedColor);
        // The 12dp tab padding is used twice: it pads each title, and onDraw uses it to inset the
        // bar to the text width.
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip fills the full height, so the tabs reach the bottom edge where the bar is
        // drawn.
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The cast truncates. For example, 2dp at density 1.5 gives 3.0, so 3px, and 12dp at density
     * 1.75 gives 21px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 以 ViewPager 的页面标题生成标签，并跟随 ViewPager 切换
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaching from the previous pager stops two pagers from both driving this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        mTabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives zero tabs. The bar then draws nothing, because getTabAt
        // returns null.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            final Tab tab = new Tab(i, createTabView(title));
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final tab, so each click selects its own position.
                    tab.select();
                }
            });
            mTabs.add(tab);
            mTabStrip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(this);
        // The starting state comes from the pager's current page, with the bar resting fully on
        // that tab.
        mSelectedPosition = viewPager.getCurrentItem();
        mScrollPosition = mSelectedPosition;
        mScrollOffset = 0;
        updateTabStyles();
    }

    private TextView createTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(mTabPadding, 0, mTabPadding, 0);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
        textView.setTextColor(NORMAL_TEXT_COLOR);
        return textView;
    }

    /**
     * @return 指定位置的标签，没有时返回 null
     */
    public Tab getTabAt(int index) {
        // Returns null for any index outside 0..size-1, for example -1 or mTabs.size().
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /**
     * 把指定标签显示为选中样式(大号粗体主题色)，其余标签恢复普通样式
     */
    public void setTabTextSize(Tab tab) {
        if (tab == null) {
            return;
        }
        // This only restyles; it does not move the pager. Its bar still follows mScrollPosition,
        // so the bar stays where it was.
        mSelectedPosition = tab.getPosition();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (Tab tab : mTabs) {
            boolean selected = tab.getPosition() == mSelectedPosition;
            tab.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_TEXT_SIZE : NORMAL_TEXT_SIZE);
            tab.view.setTextColor(selected ? mSelectedColor : NORMAL_TEXT_COLOR);
            tab.view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        scrollToTab(mSelectedPosition);
        invalidate();
    }

    /**
     * The scroll is posted so that it runs after layout, when the tab's left and width are valid.
     * Example: tab left 300, tab width 100, view width 400 gives target 300 - 150 = 150, which
     * centres the tab. Math.max stops a negative target for the first tabs.
     */
    private void scrollToTab(final int position) {
        final Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                int target = tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe, and positionOffset runs from 0 up to 1
        // toward the next page.
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Tab tab = getTabAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        // Example with tabs at 0..100 and 100..200 and 12px padding: the bar starts at 12..88. At
        // offset 0.25 it moves to left 12 + (112 - 12) * 0.25 = 37 and right 88 + (188 - 88) *
        // 0.25 = 113.
        float left = tab.view.getLeft() + mTabPadding;
        float right = tab.view.getRight() - mTabPadding;
        Tab next = getTabAt(mScrollPosition + 1);
        // On the last tab there is no next tab, so the bar stays on it.
        if (mScrollOffset > 0 && next != null) {
            left += (next.view.getLeft() + mTabPadding - left) * mScrollOffset;
            right += (next.view.getRight() - mTabPadding - right) * mScrollOffset;
        }
        float bottom = getHeight();
        // The bar is drawn at the bottom edge of the view, mIndicatorHeight pixels tall.
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    /**
     * 一个标签
     */
    public class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return view.getText();
        }

        /**
         * 选中该标签(切换 ViewPager 到对应页)
         */
        public void select() {
            // Without a pager, select only restyles. With a pager, setCurrentItem can also fire
            // onPageSelected, which repeats the same restyle.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
            mSelectedPosition = position;
            updateTabStyles();
        }
    }
}
