/*
 * Keeps a search history list in memory, loaded once from a preference entry that holds a JSON
 * string array. Each change is written back to that entry. New terms go to the front and repeats
 * are ignored. Stored text that cannot be parsed as a JSON array gives an empty list. After
 * release the list is null, so release must be the last call on an instance.
 */
package com.evberio.clm.ui.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.core.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchConfigHelper {
    private static final String SEARCH_HISTORY = "search_history";
    private static final String SEARCH_CONFIG = "search_config";

    private SharedPreferences mSearchHistoryPre;
    private List<String> mSearchHistoryList;

    public SearchConfigHelper(Context context) {
	mSearchHistoryPre = SharePreferencesUtils.getSharedPreferences(context, SEARCH_CONFIG);
	// A missing entry gives the empty default, which goes through the same parse and fallback.
	String history = mSearchHistoryPre.getString(SEARCH_HISTORY, "");
	try {
	    JSONArray array = new JSONArray(history);
	    int len = array.length();
	    // If reading an item fails partway through, the catch replaces this list with an empty
	    // one, so no partial history is kept.
	    mSearchHistoryList = new ArrayList<String>();
	    for (int i = 0; i < len; i++) {
		mSearchHistoryList.add(array.getString(i));
	    }
	} catch (JSONException e) {
	    mSearchHistoryList = new ArrayList<String>();
	}
    }

    private String toHistoryJson() {
	JSONArray array = new JSONArray();
	for (String item : mSearchHistoryList) {
	    array.put(item);
	}
	return array.toString();
    }

    // 无则添加到首页，有则无变化
    public final void addSearchHistory(String searchText) {
	// contains uses equals, so only exact repeats are skipped. For example, with [b, a], adding c
	// gives [c, b, a], and adding a leaves the list and its order unchanged.
	if (!mSearchHistoryList.contains(searchText)) {
	    mSearchHistoryList.add(0, searchText);
	    SharedPreferences.Editor editor = mSearchHistoryPre.edit();
	    editor.putString(SEARCH_HISTORY, toHistoryJson());
	    // apply writes in the background, and the in-memory list is already up to date.
	    editor.apply();
	}
    }

    public final void clearHistory() {
	// Skips the write when there is nothing to clear.
	if (!mSearchHistoryList.isEmpty()) {
	    mSearchHistoryList.clear();
	    mSearchHistoryPre.edit().putString(SEARCH_HISTORY, "").apply();
	}
    }

    @Override
    protected final void finalize() throws Throwable {
	super.finalize();
	if (null != mSearchHistoryList) {
	    mSearchHistoryList.clear();
	    mSearchHistoryList = null;
	}
    }

    public final List<String> getAllSearchHistory() {
	// Returns null rather than an empty list when there is no history. Otherwise it returns a
	// copy, so callers cannot change the stored list.
	return mSearchHistoryList.isEmpty() ? null : new ArrayList<String>(mSearchHistoryList);
    }

    public final void release() {
	mSearchHistoryList.clear();
	mSearchHistoryList = null;
    }
}
