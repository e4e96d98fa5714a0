/*
 * Builds and drives a paged course list view for a host activity. The host passes intent extras
 * through setArguments, then loadCourseList inflates the layout, attaches an empty adapter, wires
 * item clicks and starts a ListViewLoadHelper. The helper calls onRequestData with a page number,
 * and this class forwards it to the course service with the helper itself as the response target.
 * Results come back through onRequestFinish, onRefreshFinish and onNotContent, which append to or
 * clear the adapter and swap the list and loading views. setArguments must run before
 * getCategoryName is read, and loadCourseList must run before any callback fires.
 */
package com.evberio.clm.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表管理器
 */
public class CourseListManager implements ListViewLoadHelper.ListViewLoadCallback<CourseBean> {

    /**
     * Page size sent with every request; the page numbers themselves come from the load helper.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Stays -1 until arguments supply a "category" long, and -1 is also the default when that key
     * is absent.
     */
    private long mCategoryId = -1;
    private String mSearchType;
    private String mOriginType;
    private String mCategoryName;

    private CourseAdapter mAdapter;

    private Context mContext;

    private CourseBiz mCourseBiz;

    private View mContentView;

    private XListView mCourseList;

    private ListViewLoadHelper<CourseBean> mListViewLoadHelper;

    private LoadingLayout mLoadingLayout;

    public CourseListManager(Context context) {
        this.mContext = context;
        this.mCourseBiz = CourseBizImpl.getInstance();
    }

    public void setArguments(Bundle arguments) {
        if (arguments != null) {
            mCategoryId = arguments.getLong("category", -1);
            mSearchType = arguments.getString("searchType");
            mOriginType = arguments.getString("originType");
            // The title resource depends only on the search type, so a null or unknown type still
            // yields a name; if the Bundle is null the name stays null.
            mCategoryName = mContext.getResources().getString(getTitleWithCategoryType(mSearchType));
        }
    }

    public void onCreate(Bundle saveInstanceBundle) {
    }

    public void onDestroy() {
    }

    public View loadCourseList() {

        // Inflated with no parent, so the caller must attach the returned view, as
        // CourseListActivity does with setContentView.
        mContentView = View.inflate(mContext, R.layout.course_list_layout, null);

        mCourseList = (XListView) mContentView.findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) mContentView.findViewById(R.id.loading_layout);

        mAdapter = new CourseAdapter(mContext, new ArrayList<CourseBean>());
        mCourseList.setAdapter(mAdapter);
        mCourseList.setDivider(null);

        // The adapter must exist before initData, because starting the helper may reach
        // onRequestData, which reads mAdapter.getCount().
        initEvent();
        initData();

        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    private void initEvent() {

        ListViewHeaderClick listViewHeaderClick = new ListViewHeaderClick(mCourseList);
        listViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null items and hidden courses are ignored. A course with a non-empty zbx id
                // opens in the web view; any other course opens the detail screen with source "C".
                CourseBean course = mAdapter.getItem(position);
                if (course != null && !course.isHidden()) {
                    Intent intent;
                    if (!TextUtils.isEmpty(course.getZbxCourseId())) {
                        intent = new Intent(mContext, BaseWebViewActivity.class);
                        intent.putExtra("loadType", 1);
                        intent.putExtra("title", course.getName());
                        intent.putExtra("zbxCourseId", course.getZbxCourseId());
                    } else {
                        intent = NavigationUtils.buildCourseDetailsIntent(mContext, course.getId(),
                                course.getOriginType(), "C", 0);
                        intent.putExtra("bottomStatus", -1);
                    }
                    mContext.startActivity(intent);
                }
            }
        });

    }

    private void initData() {
        // The field is assigned before initData runs, so onRequestData can already pass the helper
        // as the response target.
        mListViewLoadHelper = new ListViewLoadHelper<CourseBean>(mCourseList, mLoadingLayout, this);
        mListViewLoadHelper.initData();
    }

    @Override
    public void onRequestData(int page) {
        // The "N" type uses the latest-course query, which takes no origin type, category or
        // search type.
        if ("N".equals(mSearchType)) {
            mCourseBiz.getLatestCourseList(page, PAGE_SIZE, mListViewLoadHelper);
        } else {
            // The boolean is true only while the adapter holds no items, for example on the first
            // page of a fresh list.
            mCourseBiz.getCourseList(mOriginType, page, PAGE_SIZE, mCategoryId, mSearchType,
                    mAdapter.getCount() == 0, mListViewLoadHelper);
        }
    }

    @Override
    public void onRefreshFinish() {
        // Empties the adapter; because onRequestFinish only appends, this is what keeps refreshed
        // data from stacking on top of old pages.
        mAdapter.clear();
    }

    @Override
    public void onNotContent() {
        // When there is nothing to list, the list is hidden and the loading layout takes its
        // place.
        ViewUtils.hideView(mCourseList);
        ViewUtils.showView(mLoadingLayout);
    }

    @Override
    public void onRequestFinish(List<CourseBean> datas) {
        ViewUtils.showView(mCourseList);
        ViewUtils.hideView(mLoadingLayout);
        // Appends rather than replaces, so successive pages accumulate; two full pages of 10 leave
        // 20 items.
        mAdapter.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Maps "R" to the hot title and "N" to the latest title; any other value, null included, keeps
     * the recommend title.
     */
    private int getTitleWithCategoryType(String type) {
        int titleId = R.string.course_category_recommend;
        if ("R".equals(type)) {
            titleId = R.string.course_category_hot;
        } else if ("N".equals(type)) {
            titleId = R.string.course_category_latest;
        }
        return titleId;
    }
}
