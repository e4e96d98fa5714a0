/*
 * Serves ViewPager pages from a fixed list of ready-made views, adding and removing them as the
 * pager asks.
 */
package com.evberio.clm.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页是一个现成的 View。
 */
public class CoursePageAdapter extends PagerAdapter {
    private List<View> mViews;

    public CoursePageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so comparing by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so a view still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
