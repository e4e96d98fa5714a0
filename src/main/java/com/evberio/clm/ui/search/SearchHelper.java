/*
 * Inflates the search bar layout and returns its root as a SearchView.
 */
package com.evberio.clm.ui.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.ui.search.view.SearchView;

/**
 * 搜索栏Helper
 */
public final class SearchHelper {

    /**
     * 获取搜索栏实例
     */
    public static SearchView createSearchView(ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        // Passing false for attachToRoot returns the view unattached but with layout params from
        // parentView, so the caller adds it; the cast needs the layout's root to be a SearchView.
        SearchView searchView = (SearchView) inflater.inflate(R.layout.search_bar_layout, parentView, false);
        return searchView;
    }

}
