/*
 * Shows banner items as a looping horizontal pager with dot indicators and a timed auto-advance.
 * setBanner copies the items and installs a fresh adapter whose page count is the item count times
 * LOOP_MULTIPLE. It then jumps to a middle page that maps to item 0, so swiping works in both
 * directions. The inner adapter maps each virtual position to an item by modulo, creates an
 * ImageView for it, passes it to the image loader and forwards clicks. A self-reposting runnable
 * on a main-thread Handler advances one page every AUTO_SCROLL_INTERVAL ms while attached,
 * unpaused and holding more than one item; a touch cancels it on down and reschedules it on up or
 * cancel.
 */
package com.evberio.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 循环展示图片，底部圆点指示当前页，定时自动翻页，触摸时暂停。
 */
public class BannerPagerView extends FrameLayout {
    /**
     * Milliseconds between automatic advances; a touch release also waits this full delay before
     * the next one.
     */
    private static final long AUTO_SCROLL_INTERVAL = 4000;
    /** 循环翻页时虚拟页数相对真实页数的倍数 */
    private static final int LOOP_MULTIPLE = 1000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<BannerPagerItem> mItems = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerImageLoader mImageLoader;
    private OnBannerClickListener mOnBannerClickListener;
    /**
     * Set only by pause and cleared only by resume; touch handling and attachment leave it alone,
     * so a paused banner stays paused.
     */
    private boolean mPaused;
    /**
     * Tracks window attachment, so scheduling from setBanner or resume before attach, or after
     * detach, posts nothing.
     */
    private boolean mAttached;

    /**
     * Moves one virtual page forward with animation, then reschedules itself, forming a repeating
     * timer that stops once scheduleAutoScroll's checks fail.
     */
    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mItems.size() > 1 && !mPaused) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            scheduleAutoScroll();
        }
    };

    public BannerPagerView(Context context) {
        this(context, null);
    }

    public BannerPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are built in code; the indicator row is added after the pager so it draws on top of
     * it, pinned to the bottom with an 8dp margin.
     */
    public BannerPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorLayout, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(realPosition(position));
            }
        });
    }

    /**
     * Read when each page is created, so a loader set after setBanner reaches only later pages;
     * with no loader, pages stay blank ImageViews.
     */
    public void setImageLoader(BannerImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    /**
     * 设置轮播数据并从第一页开始展示
     */
    public void setBanner(List<BannerPagerItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mViewPager.setAdapter(new BannerAdapter());
        buildIndicator();
        if (mItems.size() > 1) {
            //从中间开始，左右都可以循环滑动
            int middle = mItems.size() * LOOP_MULTIPLE / 2;
            // Example with 3 items: 3000 virtual pages and middle 1500, with 1500 % 3 = 0, so the
            // pager starts on page 1500, which is item 0 with 1500 pages of room each way.
            mViewPager.setCurrentItem(middle - middle % mItems.size(), false);
        }
        // Marks the first dot explicitly; with zero or one item there are no dots and this does
        // nothing.
        updateIndicator(0);
        scheduleAutoScroll();
    }

    /** 暂停自动翻页 */
    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mAutoScrollTask);
    }

    /** 恢复自动翻页 */
    public void resume() {
        mPaused = false;
        scheduleAutoScroll();
    }

    /** 停止翻页并释放数据 */
    public void destroy() {
        mHandler.removeCallbacks(mAutoScrollTask);
        mItems.clear();
        mViewPager.setAdapter(null);
        mIndicatorLayout.removeAllViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancels a pending advance so the page does not move under the finger.
            mHandler.removeCallbacks(mAutoScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the post on detach keeps the Handler from running advances while the view is
        // off the window.
        mAttached = false;
        mHandler.removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Removing first keeps at most one post pending, however many times this is called.
     */
    private void scheduleAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollTask);
        if (mAttached && !mPaused && mItems.size() > 1) {
            mHandler.postDelayed(mAutoScrollTask, AUTO_SCROLL_INTERVAL);
        }
    }

    /**
     * Example: virtual page 1502 with 3 items gives item 2; an empty list returns 0 instead of
     * dividing by zero.
     */
    private int realPosition(int position) {
        return mItems.isEmpty() ? 0 : position % mItems.size();
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        if (mItems.size() <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mItems.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = dp(3);
            mIndicatorLayout.addView(dot, params);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            mIndicatorLayout.getChildAt(i).setBackgroundColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round to the nearest pixel; at density 2.75, 6dp gives
        // 16.5 + 0.5 = 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size() > 1 ? mItems.size() * LOOP_MULTIPLE : mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for every instantiation; the item is captured in a final
            // local so the click reports this page's item.
            final BannerPagerItem item = mItems.get(realPosition(position));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(item);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayBannerImage(getContext(), imageView, item);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
