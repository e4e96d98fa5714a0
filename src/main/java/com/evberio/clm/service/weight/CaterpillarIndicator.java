/*
 * Tracks two pieces of pager state: the selected page, which sets the title colors, and the scroll
 * position and offset, which place the bar. init builds one title per TitleInfo and registers this
 * view as the pager's page-change listener. onPageSelected updates the colors and notifies the
 * listener, while onPageScrolled only repaints. onDraw places the bar from the laid-out title
 * cells, so nothing appears until init has been called. Calling init again with another pager
 * detaches from the previous one.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.clmbusiness.R;

import java.util.List;

/**
 * Tab titles over a ViewPager, in equal-width cells, with a short bar under the selected title.
 * While the pager scrolls the bar moves like a caterpillar: its front reaches the next tab first,
 * then its back follows. Tapping a title selects that page; each newly selected page is reported
 * to the OnSelcetedListener.
 */
public class CaterpillarIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#666666");

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Theme color, used for the bar and the selected title.
     */
    private int mSelectedColor;
    private int mIndicatorHeight;
    private ViewPager mViewPager;
    private OnSelcetedListener mOnSelcetedListener;
    private int mSelectedPosition;
    /**
     * mScrollPosition is the left of the two pages visible during a swipe. mScrollOffset is how
     * far, from 0 to 1, the pager has moved toward the next page.
     */
    private int mScrollPosition;
    private float mScrollOffset;

    public CaterpillarIndicator(Context context) {
        super(context);
        initView();
    }

    public CaterpillarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CaterpillarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the bar would never be drawn.
        setWillNotDraw(false);
        mSelectedColor = getResources().getColor(R.color.color_theme);
        mIndicatorPaint.setColor(mSelectedColor);
        // Bar thickness of 3dp, converted to pixels.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
    }

    /**
     * 创建标题并关联 ViewPager
     *
     * @param startPosition 初始选中的位置
     * @param titles        标题
     * @param viewPager     关联的 ViewPager
     */
    public void init(int startPosition, List<TitleInfo> titles, ViewPager viewPager) {
        // Replaces any titles from an earlier init call.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(titles.get(i).getName());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        // A tap goes through the pager, so the color change and the listener call
                        // come from onPageSelected, just as for a swipe.
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Zero width with weight 1 gives every title an equal share of the width.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mViewPager != null) {
            // Detaches from the earlier pager so that it stops driving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mSelectedPosition = startPosition;
        mScrollPosition = startPosition;
        mScrollOffset = 0;
        if (mViewPager.getCurrentItem() != startPosition) {
            // Jumps without animation so the bar does not pass through intermediate scroll steps.
            mViewPager.setCurrentItem(startPosition, false);
        }
        updateTitleColors();
        invalidate();
    }

    public void setOnSelcetedListener(OnSelcetedListener listener) {
        mOnSelcetedListener = listener;
    }

    private void updateTitleColors() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is assumed to be a title TextView created by init.
            TextView textView = (TextView) getChildAt(i);
            textView.setTextColor(i == mSelectedPosition ? mSelectedColor : NORMAL_TEXT_COLOR);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        updateTitleColors();
        invalidate();
        if (mOnSelcetedListener != null) {
            mOnSelcetedListener.onSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Clamps the scroll position to the last title when the pager has more pages than titles.
        int current = Math.min(mScrollPosition, count - 1);
        View tab = getChildAt(current);
        // The bar is one third of a tab wide and centered under it.
        float barWidth = tab.getWidth() / 3f;
        float startLeft = tab.getLeft() + (tab.getWidth() - barWidth) / 2f;
        float left = startLeft;
        float right = startLeft + barWidth;
        if (mScrollOffset > 0 && current + 1 < count) {
            View next = getChildAt(current + 1);
            float nextLeft = next.getLeft() + (next.getWidth() - barWidth) / 2f;
            float nextRight = nextLeft + barWidth;
            // The front edge moves first, then the back follows. With 300px tabs the bar spans
            // 100–200 and the next bar position spans 400–500. At offset 0.25 the right edge
            // reaches 200 + 300 × 0.5 = 350. At offset 0.75 the right edge sits at 500 and the
            // left edge reaches 100 + 300 × 0.5 = 250.
            if (mScrollOffset < 0.5f) {
                right = right + (nextRight - right) * mScrollOffset * 2;
            } else {
                right = nextRight;
                left = left + (nextLeft - left) * (mScrollOffset - 0.5f) * 2;
            }
        }
        float bottom = getHeight();
        // Drawn flush with the bottom edge, mIndicatorHeight tall.
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    /**
     * 标题信息
     */
    public static class TitleInfo {
        private final String name;

        public TitleInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSelcetedListener {
        void onSelected(int position);
    }
}
