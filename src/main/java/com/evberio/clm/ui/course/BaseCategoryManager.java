/*
 * Drives a category screen with a ListView of parent categories, fed by an adapter from the
 * subclass, and a fragment area for the selected category. loadCategoryView inflates the layout,
 * wires the listeners and starts the subclass's requestCategoryList. The result comes back through
 * the ResponseCallback methods, which fill the adapter, pick a category and show its fragment.
 * Item clicks hide the current fragment and show, or create, the one tagged for the clicked id, so
 * each category's fragment is reused. The selected id survives recreation through onCreate and
 * onSaveInstanceState.
 */
package com.evberio.clm.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.search.SearchHelper;
import com.evberio.clm.ui.search.view.SearchView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.List;

public abstract class BaseCategoryManager<T> implements ResponseCallback<List<T>>, AdapterView.OnItemClickListener {

	/**
	 * This Bundle key is used for both the saved instance state and the arguments of each category
	 * fragment.
	 */
	public static final String KEY_CATEGORY_ID = "categoryId";
	
	protected Activity mContext;
	private FragmentManager mFragmentManager;
	
	private LoadingLayout mLoadingLayout;
	private ViewGroup mCategoryContent;
	private ListView mParentCategoryList;
	protected AbstractCategoryAdapter<T> mCategoryAdapter;
	private Fragment mCurrentFragment;
	/**
	 * A value of 0 means nothing is selected yet, and updateCategoryList then falls back to the
	 * first adapter item.
	 */
	private long mCurrentCategoryId;
	public BaseCategoryManager(Activity activity, FragmentManager fragmentManager) {
		mContext = activity;
		this.mFragmentManager = fragmentManager;
	}
	
	/**
	 * Hides the title and right menu and puts a search view in their place. The view cannot be
	 * typed into; it opens the search page when clicked.
	 */
	public void setCategoryTitleBar(TitleBarLayout titleBar) {
        titleBar.setDisplayTitleView(false);
        titleBar.setDisplayRightMenuView(false);

        SearchView searchView = SearchHelper.createSearchView(titleBar.getCenterContentView());
        searchView.setEnableSearch(false);
        titleBar.setCenterContentView(searchView);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startSearchPage(mContext);
            }
        });
    }
	
	public void onRightMenuClick(View view) {
		NavigationUtils.startSearchPage(mContext);
	}
	
	/**
	 * Must run before any response callback or click, because it assigns the views and the adapter
	 * those methods use. The request starts at once, so the subclass's createAdapter and
	 * requestCategoryList must be usable at this point.
	 */
	public View loadCategoryView() {
		View view = View.inflate(mContext, R.layout.course_category, null);
		mCategoryContent = (ViewGroup)view.findViewById(R.id.category_content);
		mParentCategoryList = (ListView)view.findViewById(R.id.parent_category_list);
		mLoadingLayout = (LoadingLayout)view.findViewById(R.id.loading_layout);
		mCategoryAdapter = createAdapter();
		mParentCategoryList.setAdapter(mCategoryAdapter);
		bindListener();
		
		loadCategory();
		
		return view;
	}
	
	/**
	 * Restores only when a saved Bundle exists. For the restored id to be chosen over the first
	 * item, this must run before the list loads.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentCategoryId = savedInstanceState.getLong(KEY_CATEGORY_ID);
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong(KEY_CATEGORY_ID, mCurrentCategoryId);
	}
	
	public ListView getParentCategoryList() {
		return mParentCategoryList;
	}
	
	public AbstractCategoryAdapter<T> getCourseCategoryAdapter() {
		return mCategoryAdapter;
	}
	
	private void bindListener() {
		mParentCategoryList.setOnItemClickListener(this);
		
		// Tapping the loading layout's tips area sends the request again without resetting the
		// load status.
		mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
			@Override
			public void onTipsClick() {
				requestCategoryList();
			}
		});
	}
	
    /**
     * Hides the content and sets load status 0 before requesting, so the previous list is not
     * visible while loading.
     */
    private void loadCategory() {
		mLoadingLayout.show();
		mLoadingLayout.setLoadStatus(0);
		mCategoryContent.setVisibility(View.GONE);
		
		requestCategoryList();
	}
    
    /**
     * commitAllowingStateLoss lets the hide go through even after the state has been saved, though
     * the change may then be lost on restore.
     */
    private void hideCurrentFragment() {
        if (mCurrentFragment != null) {
        	FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        	fragmentTransaction.hide(mCurrentFragment);
        	fragmentTransaction.commitAllowingStateLoss();
        }
    }
    
    /**
     * Returns early for a finishing activity, so no transaction is committed on it.
     */
    private void showFragment(long categoryId) {
        if (mContext.isFinishing()) {
            return;
        }

        String tag = makeFragmentName(categoryId);
        // Looking up by tag reuses the fragment already added for this id, so switching back to a
        // category shows the same instance.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);

        // A new fragment receives its category id in its arguments under KEY_CATEGORY_ID.
        if (fragment == null) {
            fragment = getCategoryFragment(categoryId);
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_CATEGORY_ID, categoryId);
            fragment.setArguments(bundle);
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The fragment is added to fragment_root_layout the first time and only shown afterwards,
        // because hideCurrentFragment hides fragments rather than removing them.
        if (!fragment.isAdded()) {
        	fragmentTransaction.add(R.id.fragment_root_layout, fragment, tag);
        } else {
        	fragmentTransaction.show(fragment);
        }
        mCurrentFragment = fragment;
        
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    private String makeFragmentName(long categoryClassId) {
		return "2131296672" + "###" + categoryClassId;
	}

	/**
	 * Subclasses override this to build the fragment for a category. showFragment calls it only
	 * when no fragment with that tag exists yet.
	 */
	public Fragment getCategoryFragment(long categoryId) {
		return null;
	}
	
    protected abstract AbstractCategoryAdapter<T> createAdapter();

	protected abstract void requestCategoryList();

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onSuccess(Response<List<T>> result) {
		updateCategoryList(result.getValues());
	}

	/**
	 * A null or empty result sets load status 1 and leaves the content hidden. Otherwise the
	 * adapter's contents are replaced wholesale. Example: a restored id of 42 is kept, while a
	 * fresh start with 0 selects getCategoryId(0).
	 */
	protected void updateCategoryList(List<T> categoryList) {
		if (categoryList == null || categoryList.isEmpty()) {
			mLoadingLayout.setLoadStatus(1);
		} else {
			mLoadingLayout.hide();
	        mCategoryContent.setVisibility(View.VISIBLE);
	        mCategoryAdapter.clear();
	        mCategoryAdapter.addAll(categoryList);
	        // Only a positive id counts as already chosen, so 0 or a negative id falls back to the
	        // first category.
	        mCurrentCategoryId = mCurrentCategoryId > 0 ? mCurrentCategoryId : mCategoryAdapter.getCategoryId(0);
	        mCategoryAdapter.setCategoryId(mCurrentCategoryId);
            showFragment(mCurrentCategoryId);
		}
	}

	/**
	 * Hides the content and shows status 3 with retry text; the tips handler set in bindListener
	 * then performs the retry.
	 */
	@Override
	public void onFailure(int errorCode, String errorMsg) {
		mCategoryContent.setVisibility(View.GONE);
		mLoadingLayout.setLoadStatus(3);
		mLoadingLayout.setTipsText(R.string.fail_reload_tips);
		
		ToastUtil.showCustomToast(mContext, errorMsg);
	}

	/**
	 * Clicking the category that is already selected does nothing. Otherwise the old fragment is
	 * hidden before the new one is shown, so only the new one stays visible.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	    long categoryId = mCategoryAdapter.getCategoryId(position);
	    if (categoryId != mCurrentCategoryId) {
	    	mCurrentCategoryId = categoryId;
	        mCategoryAdapter.setCategoryId(categoryId);
	        hideCurrentFragment();
	        showFragment(categoryId);
	    }
	}
}
