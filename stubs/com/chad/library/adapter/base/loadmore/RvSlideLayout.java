/** Stand-in for BaseRecyclerViewAdapterHelper (fork, not served by any registry here): a row that slides left to show its menu. */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A horizontally scrolling row: its single child is a horizontal group whose first child is the
 * row content and whose following children form the menu (e.g. a delete button). Swiping left
 * past half of the menu width opens the menu, otherwise it snaps back. The enclosing
 * {@link BaseQuickAdapter} is told about the opened menu (its {@code mOpenMenu}), so that only one
 * menu stays open at a time.
 */
public class RvSlideLayout extends HorizontalScrollView {

    private boolean open;

    public RvSlideLayout(Context context) {
        this(context, null);
    }

    public RvSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RvSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Gives the row content the width of the screen less {@code marginDp} dp and closes the menu
     * (rows are recycled, so a rebound row starts closed).
     */
    public void initView(float marginDp) {
        View content = getContentView();
        if (content != null) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                    getResources().getDisplayMetrics());
            int width = getResources().getDisplayMetrics().widthPixels - margin;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                content.setLayoutParams(lp);
            }
        }
        open = false;
        scrollTo(0, 0);
    }

    private View getContentView() {
        if (getChildCount() == 0) {
            return null;
        }
        View child = getChildAt(0);
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
            return ((ViewGroup) child).getChildAt(0);
        }
        return null;
    }

    /**
     * Width of the menu part, the part of the row beyond the content.
     */
    private int getMenuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        open = true;
        smoothScrollTo(getMenuWidth(), 0);
        BaseQuickAdapter adapter = findAdapter();
        if (adapter != null) {
            adapter.onSlideMenuOpened(this);
        }
    }

    public void closeMenu() {
        open = false;
        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            BaseQuickAdapter adapter = findAdapter();
            if (adapter != null) {
                adapter.closeOtherMenu(this);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menuWidth = getMenuWidth();
            if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return handled;
    }

    private BaseQuickAdapter findAdapter() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                RecyclerView.Adapter adapter = ((RecyclerView) parent).getAdapter();
                return adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
