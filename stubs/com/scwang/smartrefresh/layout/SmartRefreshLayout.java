/** Stand-in for SmartRefreshLayout 1.x (not served by any registry here): pull-to-refresh layout around one content view. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Holds a header (a child implementing {@link RefreshHeader}, or a plain text header when the
 * layout declares none) above one content child. Pulling the content down while it is scrolled to
 * its top drags the header in; releasing it past the header height starts refreshing and calls the
 * {@link OnRefreshListener}; {@link #finishRefresh()} retracts the header.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int REBOUND_DURATION = 300;

    private RefreshHeader mRefreshHeader;
    private View mHeaderView;
    private View mContentView;
    private OnRefreshListener mRefreshListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;

    private int mHeaderHeight;
    private int mSpinner;
    private float mTouchY;
    private float mTouchX;
    private int mDragStartSpinner;
    private boolean mIsBeingDragged;
    private final int mTouchSlop;
    private long mLastOpenTime;
    private ValueAnimator mReboundAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = DensityUtil.dp2px(100);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findParts();
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null && child instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) child;
                mHeaderView = child;
            } else if (mContentView == null && child != mHeaderView) {
                mContentView = child;
            }
        }
        if (mRefreshHeader == null) {
            TextHeader header = new TextHeader(getContext());
            mRefreshHeader = header;
            mHeaderView = header;
            // The library builds its own default header when the layout declares none; this stub
            // adds a one-line text header instead.
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    // ------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT), heightSpec);
                if (child.getMeasuredHeight() > 0) {
                    mHeaderHeight = child.getMeasuredHeight();
                }
            } else {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                        lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                        lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(maxChildHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                child.layout(0, -child.getMeasuredHeight(), child.getMeasuredWidth(), 0);
            } else {
                // Margins are not added here, although MarginLayoutParams are generated; the
                // library offsets the content by its margins.
                int left = getPaddingLeft();
                int top = getPaddingTop();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    // ------------------------------------------------------------- touch

    private boolean isRefreshEnabled() {
        return mEnableRefresh && isEnabled() && mContentView != null;
    }

    /**
     * True when a view under the touch point can still scroll up (so the pull belongs to it).
     */
    private boolean canChildScrollUp(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getHitRect(rect);
                float cx = x - view.getScrollX();
                float cy = y - view.getScrollY();
                if (rect.contains((int) cx, (int) cy)
                        && canChildScrollUp(child, cx - child.getLeft(), cy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A pull is noticed only by intercepting touch events; the library also takes part in nested
     * scrolling, which this layout does not, so scrolling reported by a nested scrolling child
     * never moves the header.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isRefreshEnabled() || mState == RefreshState.RefreshFinish) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                if (mState == RefreshState.Refreshing) {
                    mDragStartSpinner = mSpinner;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                float dx = ev.getX() - mTouchX;
                if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                        && !canChildScrollUp(mContentView, mTouchX - mContentView.getLeft(),
                        mTouchY - mContentView.getTop() - mSpinner)) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                    mDragStartSpinner = mSpinner;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isRefreshEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragStartSpinner = mSpinner;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                    mDragStartSpinner = mSpinner;
                }
                float dy = (ev.getY() - mTouchY) * DRAG_RATE;
                // The drag is linear with a hard cap, unlike the library's damped drag, which
                // slows as the header grows. With a 300 px header and a start of 0, moving the
                // finger 400 px gives a spinner of 200; moving it 2000 px gives 1000, which is
                // capped at 750 (300 × 2.5).
                int spinner = (int) Math.max(0, Math.min(mDragStartSpinner + dy, mHeaderHeight * MAX_DRAG_RATE));
                if (mReboundAnimator != null) {
                    mReboundAnimator.cancel();
                }
                moveSpinner(spinner, true);
                if (mState != RefreshState.Refreshing) {
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                onReleased();
                return true;
            default:
                return true;
        }
    }

    private void onReleased() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (mState == RefreshState.Refreshing) {
            animateSpinner(mSpinner > 0 ? mHeaderHeight : 0, null);
        } else {
            if (mState == RefreshState.PullDownToRefresh) {
                setState(RefreshState.PullDownCanceled);
            }
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    private void startRefreshing() {
        setState(RefreshState.RefreshReleased);
        mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        animateSpinner(mHeaderHeight, null);
        mLastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        mRefreshHeader.onMoving(isDragging, mHeaderHeight == 0 ? 0 : 1f * spinner / mHeaderHeight, spinner,
                mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
        if (mSpinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        mReboundAnimator = ValueAnimator.ofInt(mSpinner, target);
        mReboundAnimator.setDuration(REBOUND_DURATION);
        mReboundAnimator.setInterpolator(new DecelerateInterpolator());
        mReboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mReboundAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mReboundAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState != state) {
            mState = state;
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
    }

    // --------------------------------------------------------------- API

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout autoRefresh() {
        if (mState != RefreshState.None || mRefreshHeader == null) {
            return this;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    startRefreshing();
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        long passTime = System.currentTimeMillis() - mLastOpenTime;
        return finishRefresh((int) Math.min(Math.max(0, 300 - passTime), 300), true, Boolean.FALSE);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        long passTime = System.currentTimeMillis() - mLastOpenTime;
        return finishRefresh(success ? (int) Math.min(Math.max(0, 300 - passTime), 300) : 0, success, Boolean.FALSE);
    }

    /**
     * After {@code delayed} ms the header shows the result for the time its onFinish returns, then
     * retracts.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success, Boolean noMoreData) {
        // noMoreData is ignored; the library passes it on to its footer's no-more-data state.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing || mRefreshHeader == null) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int wait = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /**
     * Header used when the layout declares none: one line of state text.
     */
    private static class TextHeader extends InternalAbstract implements RefreshHeader {

        private final TextView textView;

        TextHeader(Context context) {
            super(context, null, 0);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xff666666);
            textView.setText("下拉可以刷新");
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60));
            addView(textView, lp);
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            textView.setText(success ? "刷新完成" : "刷新失败");
            return 500;
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh:
                    textView.setText("下拉可以刷新");
                    break;
                case ReleaseToRefresh:
                    textView.setText("释放立即刷新");
                    break;
                case Refreshing:
                    textView.setText("正在刷新...");
                    break;
                default:
                    break;
            }
        }
    }
}
