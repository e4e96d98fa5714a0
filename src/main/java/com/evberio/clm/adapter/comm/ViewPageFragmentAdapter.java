/*
 * Feeds a ViewPager one fragment per page from a list, with titles taken from an optional array by
 * the same index.
 */
package com.evberio.clm.adapter.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器：一页一个 Fragment，titles[i] 是第 i 页的标题(供 Tab 控件使用)。
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragmentList;
    private final String[] mTitles;

    public ViewPageFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] titles) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a given
        // list is kept by reference, not copied.
        mFragmentList = fragmentList == null ? new ArrayList<Fragment>() : fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * 没有对应标题时返回 null
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments: with three fragments and two titles, page 2 gets
        // null.
        if (mTitles != null && position >= 0 && position < mTitles.length) {
            return mTitles[position];
        }
        return null;
    }
}
