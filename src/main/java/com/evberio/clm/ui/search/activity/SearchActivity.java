/*
 * Search screen that shows saved history until a search returns courses, then shows paged course
 * results. A search records the term through SearchConfigHelper, shows a loading dialog and
 * requests page 1. A non-empty first page switches from the history area to the course area,
 * resets mPageNo and stores the key, and each non-empty page moves mPageNo forward for load more.
 * Tapping a history item fills the search box and runs that search. Clearing the box or the
 * history goes back to the history view through handlerView.
 */
package com.evberio.clm.ui.search.activity;

import com.evberio.clm.navigation.NavigationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.course.adapter.SearchHistoryAdapter;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.search.SearchConfigHelper;
import com.evberio.clm.ui.search.SearchHelper;
import com.evberio.clm.ui.search.view.SearchView;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseStyleActivity implements IXListViewListener {
    private CourseBiz mCourseBiz;
    private SearchHistoryAdapter mHistoryAdapter;
    private GridView mHotKeyGridView;

    /**
     * The next page to request. After page k loads with results, it holds k+1.
     */
    int mPageNo = 1;
    /** Key of the search whose results are shown, used to load its further pages. */
    String mSearchKey;
    // 进入界面初始加载数据样式
    /** 搜索记录Area */
    View mSearchHistoryArea;
    /** 历史记录ListView*/
    private ListView mHistoryListView;
    /** 清除搜索历史Btn*/
    private Button mFootBtn;
    /**
     * The history adapter holds this same list, so it is refilled in place and the adapter is then
     * notified.
     */
    List<String> mHistoryList;
    SearchView mSearchView;

    // 搜索课程数据样式
    /**搜索展示课程的Area */
    View mCourseArea;
    /**
     * The course adapter holds this same list, so results are added in place and are never
     * replaced by a new list.
     */
    List<CourseBean> mCourseList;
    CourseAdapter mCourseAdapter;
    // 共用
    XListView mListView;
    //搜索历史辅助类
    SearchConfigHelper mSearchHistoryHelper;

    LoadingDialog mLoadingDialog;

    /**
     * Page size is fixed at 10. Only a non-empty page changes the list. An empty page keeps the
     * earlier results and mPageNo, and shows a toast instead.
     */
    private void getCourseByKey(final int pageNo, final String key) {
	mCourseBiz.getCourseByKey(pageNo, 10, key, new PageConverter.PageResponseCallback<CourseBean>() {
	    @Override
	    public void onFailure(int errorLayer, String message) {
		ToastUtil.showCustomToast(SearchActivity.this, message);
	    }

	    @Override
	    public void onRequestFinish() {
		// Stops both list indicators and the dialog, whether a refresh, a load more or a new
		// search started the request.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mLoadingDialog.dismiss();
	    }

	    @Override
	    public void onSuccess(Response<PageResponse<CourseBean>> response) {
		PageResponse<CourseBean> pageResponse = response.getValues();
		if (pageResponse != null) {
		    // The load-more footer follows hasNext on every response, even when the page comes
		    // back empty.
		    if (pageResponse.hasNext()) {
			mListView.setPullLoadEnable(true);
		    } else {
			mListView.setPullLoadEnable(false);
		    }
		    List<CourseBean> tmpList = pageResponse.getResult();
		    if (null != tmpList && tmpList.size() > 0) {
			// A first page from a search or a refresh replaces the results. For example, a search
			// that returns 10 courses leaves mPageNo at 2, and a later load more that returns 7
			// gives 17 rows with mPageNo at 3.
			if (pageNo == 1) {
			    mSearchHistoryArea.setVisibility(View.GONE);
			    mCourseArea.setVisibility(View.VISIBLE);
			    mPageNo = 1;
			    // The key is stored only when results arrive, so a search with no results does not
			    // change which key load more uses.
			    mSearchKey = key;
			    mCourseList.clear();
			}
			mPageNo++;
			mCourseList.addAll(tmpList);
			mCourseAdapter.notifyDataSetChanged();
		    } else {
			ToastUtil.showCustomToast(SearchActivity.this, R.string.no_search_course);
		    }
		}
	    }
	});
    }
    
    final void handlerView() {
        // The course area is always hidden here. The history area shows only when saved history is
        // non-empty, and the course list keeps its rows.
        mCourseArea.setVisibility(View.GONE);
        List<String> tmpHistoryList = mSearchHistoryHelper.getAllSearchHistory();        
        if (null != tmpHistoryList && tmpHistoryList.size() > 0) {
            mHistoryList.clear();
            mHistoryList.addAll(tmpHistoryList);
            
            mSearchHistoryArea.setVisibility(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            mSearchHistoryArea.setVisibility(View.GONE);
        }
    }
    
    private void initData() {
	mHistoryList = new ArrayList<String>();
	mHistoryAdapter = new SearchHistoryAdapter(this, mHistoryList);
	mHistoryListView.setAdapter(mHistoryAdapter);

	mCourseList = new ArrayList<CourseBean>();
	mCourseAdapter = new CourseAdapter(this, mCourseList);
	mListView.setAdapter(mCourseAdapter);
	mCourseBiz = CourseBizImpl.getInstance();
	// The screen starts on the history view.
	handlerView();
    }

    private void initEvent() {
	mListView.setXListViewListener(this);
	mFootBtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		mSearchHistoryHelper.clearHistory();
		handlerView();
	    }
	});

	mSearchView.setOnClearTextListener(new SearchView.OnClearTextListener() {

	    @Override
	    public void onClearText() {
		handlerView();
	    }
	});

	mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSearchView.hideSoft();
		String key = mHistoryList.get(position);
		mSearchView.setInputText(key);
		prepareSearch();
	    }
	});

	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The XListView counts header views in its positions, so they are subtracted before
		// indexing mCourseList.
		CourseBean bean = mCourseList.get(position - mListView.getHeaderViewsCount());
		onCourseClicked(bean);
	    }
	});

    }

    private void initTitle() {
	TitleBarLayout titleLayout = getTitleBarLayout();
	setDisplayRightMenu(true);
	setDisplayTitle(false);
	titleLayout.setRightMenuText(R.string.title_search_button);
	mSearchView = SearchHelper.createSearchView(titleLayout.getCenterContentView());
	setTitleCenterView(mSearchView);
    }

    private void initView() {
	setTitleBarTitle(this.getString(R.string.title_search_button));
	mHotKeyGridView = (GridView) findViewById(R.id.ll_gridview_search_hot_key);
	mSearchHistoryArea = findViewById(R.id.ll_gridview_search_history);
	mHistoryListView = (ListView) findViewById(R.id.lv_search_history);
	mFootBtn = (Button) findViewById(R.id.btn_search_foot);
	mFootBtn.setText(getString(R.string.label_clear));

	mCourseArea = findViewById(R.id.ll_content);
	mListView = (XListView) findViewById(R.id.list_view);
	mListView.setPullLoadEnable(true);
	// The dialog is created here and shown by search.
	mLoadingDialog = DialogUtil.createLoadingDialog(this);

	// 隐藏热词区域
	mHotKeyGridView.setVisibility(View.GONE);
    }

    final void prepareSearch() {
	String searchText = mSearchView.getInputText();
	// Empty text shows a hint toast and starts no request, so a blank term never reaches the
	// history.
	if (TextUtils.isEmpty(searchText)) {
	    ToastUtil.showCustomToast(SearchActivity.this, R.string.search_course_hint_label);
	} else {
	    mSearchView.hideSoft();
	    search(searchText);
	}
    }

    private void search(String string) {
	// 加入到搜索历史表中
	mSearchHistoryHelper.addSearchHistory(string);
	// The dialog is dismissed in the request's onRequestFinish.
	mLoadingDialog.show();
	getCourseByKey(1, string);
    }

    public void onCourseClicked(CourseBean course) {
	Intent intent = NavigationUtils.buildCourseDetailsIntent(this, course.getId(), course.getOriginType(), "C", NavigationUtils.DEFAULT_TASK_ID);
	intent.putExtra("bottomStatus", -1);
	startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.search_activity_layout);
	// Created before initData, because handlerView reads the history from it.
	mSearchHistoryHelper = new SearchConfigHelper(this);
	// The title has to be set up first, because initEvent uses the search view it creates.
	initTitle();
	initView();
	initData();
	initEvent();
    }

    @Override
    protected void onDestroy() {
	// Released before super. After this the helper's list is null, so no history call can follow.
	mSearchHistoryHelper.release();
	super.onDestroy();
    }

    @Override
    public void onLoadMore() {
	// The key is kept from the search that set mPageNo, not read from the search box now.
	String key = mSearchKey;
	getCourseByKey(mPageNo, key);
    }

    @Override
    public void onRefresh() {
	// Unlike load more, refresh reads the box text as it is now. A first page with results then
	// makes that text the stored key, and the text is not added to history.
	String key = mSearchView.getInputText();
	getCourseByKey(1, key);
    }

    @Override
    public void onRightMenuClick(View v) {
	super.onRightMenuClick(v);
	prepareSearch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// 有焦点控件时隐藏软键盘
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	View view = getCurrentFocus();
	if (null != view) {
	    // While any view has focus, a touch hides the keyboard and returns that result, and the
	    // touch is not passed on.
	    return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	} else {
	    return super.onTouchEvent(event);
	}
    }
}
