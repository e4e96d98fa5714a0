package com.evberio.clm.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs switch the pages of a ViewPager of fragments (one fragment class per tab):
 * tapping a tab shows its page, and swiping the pager selects the matching tab. The pager is the
 * view with the id given to setup, or is created inside it when that view is a plain container.
 */
public class ViewPagerTabHost extends TabHost implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private ViewPager mViewPager;
    private TabsPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ViewPagerTabHost(Context context) {
        super(context);
    }

    public ViewPagerTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context     页面
     * @param manager     用来管理各页 Fragment
     * @param containerId ViewPager(或放置 ViewPager 的容器)的 id
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        mContext = context;
        ensureTabContent(context);
        super.setup();
        View container = findViewById(containerId);
        if (container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
        } else {
            mViewPager = new ViewPager(context);
            mViewPager.setId(View.generateViewId());
            ((ViewGroup) container).addView(mViewPager, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mAdapter = new TabsPagerAdapter(manager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        setOnTabChangedListener(this);
    }

    /**
     * TabHost needs a tab content frame; the tabs' own content views are empty, the pages live in
     * the ViewPager, so a hidden frame is added when the layout has none.
     */
    private void ensureTabContent(Context context) {
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            tabContent.setVisibility(GONE);
            addView(tabContent, new FrameLayout.LayoutParams(0, 0));
        }
    }

    /**
     * 添加一个标签及其对应的 Fragment 类
     */
    public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(mContext);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        mTabs.add(new TabInfo(cls, args));
        mAdapter.notifyDataSetChanged();
        addTab(tabSpec);
    }

    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = getCurrentTab();
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (getCurrentTab() != position) {
            setCurrentTab(position);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private static final class TabInfo {
        final Class<?> cls;
        final Bundle args;

        TabInfo(Class<?> cls, Bundle args) {
            this.cls = cls;
            this.args = args;
        }
    }

    private class TabsPagerAdapter extends FragmentPagerAdapter {

        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            return Fragment.instantiate(mContext, info.cls.getName(), info.args);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }
}
