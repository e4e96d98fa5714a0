/*
 * Pager adapter that serves fragments and page titles by position from two lists. The page count
 * comes from the fragment list alone, so a shorter title list gives null titles for the later
 * pages. Array setters append to the current list, creating it if needed, while list setters
 * replace the held reference.
 */
package com.evberio.clm.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述:FragmentPageAdapter基类<p>
 */
public class BaseFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<CharSequence> mTitles;


    public BaseFragmentPageAdapter(FragmentManager fm, List<CharSequence> titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    public BaseFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setFragments(Fragment[] fragments) {
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }
        if (fragments != null) {
            // Appends rather than replaces, so calling this twice with the same array lists each
            // fragment twice.
            mFragments.addAll(Arrays.asList(fragments));
        }
    }

    public void setFragments(List<Fragment> fragments) {
        // Stores the caller's list itself, so later changes to that list show through here.
        this.mFragments = fragments;
    }

    public void setTitles(CharSequence[] titles) {

        if (mTitles == null) {
            mTitles = new ArrayList<CharSequence>();
        }
        if (titles != null) {
            mTitles.addAll(Arrays.asList(titles));
        }
    }

    public void setTitles(List<CharSequence> titles) {
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return getListItem(mFragments, position);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getListItem(mTitles, position);
    }

    private <T> T getListItem(List<T> list, int position) {
        // Returns null for a null list or a position outside 0..size-1; for example, with two
        // titles, position 2 gives null.
        return list != null && position >= 0 && position <= (list.size() - 1) ? list.get(position) : null;
    }
}
