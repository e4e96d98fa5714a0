/*
 * Shows the inside courses as a paged list that supports pull-to-refresh and load-more.
 * getInsideCourseList requests one page of 10 and merges it into mCourseArr, the list the
 * CourseAdapter displays. mPageNo holds the next page for load-more. Refresh asks for page 1
 * again, which resets both the counter and the list. Tapping a row opens the course details screen
 * built by NavigationUtils.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.navigation.NavigationUtils;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseXListActivity;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: com.evberio.clm.ui.course.activity.InsideCourseActivity<br>
 * 功能：内训课程<br>
 */
public class InsideCourseActivity extends BaseXListActivity {

    /**
     * The next page to request. A successful page 1 sets it to 2, and each later success adds 1,
     * so load-more fetches 2, then 3, and so on.
     */
    int mPageNo = 1;   // 页数

    CourseAdapter mAdapter;

    Dialog mLoadingDialog;

    /**
     * The adapter's data; it is changed in place and then the adapter is notified.
     */
    List<CourseBean> mCourseArr;    // 内训课程列表

    private CourseBiz courseBiz;

    @Override
    public int inflateLayout() {
        return R.layout.activity_inside_course;
    }

    @Override
    public void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mCourseArr = new ArrayList<>();
        // Relies on initView having already created mLoadingDialog.
        mLoadingDialog.show();
        getInsideCourseList(1);
    }

    /**
     * 获取内训课程
     */
    private void getInsideCourseList(final int page) {
        // Page size is 10; the remaining arguments are fixed values passed unchanged on every
        // request.
        courseBiz.getInsideCourseList(page, 10, -1L, "N", false, new PageConverter.PageResponseCallback<CourseBean>() {

            @Override
            public void onSuccess(Response<PageResponse<CourseBean>> result) {
                PageResponse<CourseBean> data = result.getValues();
                // A null page leaves the list, the counter and the footer as they were.
                if (data != null) {
                    // Page 1 means a first load or a refresh: the counter restarts and old rows
                    // are dropped, so the list is replaced rather than appended to.
                    if (page == 1) {
                        mPageNo = 1;
                        mCourseArr.clear();
                    }
                    mPageNo++;
                    // The load-more footer is offered only while the server reports further pages.
                    if (data.hasNext()) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                    List<CourseBean> arr = data.getResult();
                    mCourseArr.addAll(arr);
                    mAdapter.notifyDataSetChanged();
                    // After a first load or a refresh, the list scrolls back to the top.
                    if (page == 1) {
                        mXListView.setSelection(0);
                    }
                }
            }

            // The counter is unchanged on failure, so the next load-more asks for the same page
            // again.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showCustomToast(InsideCourseActivity.this, strMsg);
            }

            // One callback serves the first load, refresh and load-more alike, so it stops both
            // indicators and dismisses the dialog.
            @Override
            public void onRequestFinish() {
                mLoadingDialog.dismiss();
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.string.mineCenter_incoming_course);
        mXListView.setPullLoadEnable(false);
        // The loading placeholder is hidden and the list shown at once; progress is shown by the
        // dialog instead.
        findViewById(R.id.loading).setVisibility(View.GONE);
        mXListView.setVisibility(View.VISIBLE);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseAdapter(this, mCourseArr);
        return mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return new AdapterView.OnItemClickListener() {
            // The position includes header rows, so the header count is subtracted to index
            // mCourseArr.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                //点击跳转到课程学习
                CourseBean courseBean = mCourseArr.get(position - mXListView.getHeaderViewsCount());
                if (courseBean != null) {
                    Intent courseIntent = NavigationUtils.buildCourseDetailsIntent(InsideCourseActivity.this, courseBean.getId(), courseBean.getOriginType(), "C", 0);
                    // The whole bean goes under "className", and bottomStatus is -1, alongside the
                    // values already in the built intent.
                    courseIntent.putExtra("className", courseBean);
                    courseIntent.putExtra("bottomStatus", -1);
                    startActivity(courseIntent);
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1, which clears the list once the response arrives.
        getInsideCourseList(1);
    }

    @Override
    public void onLoadMore() {
        // Requests the page held in mPageNo, which each successful response advances.
        getInsideCourseList(mPageNo);
    }

}
