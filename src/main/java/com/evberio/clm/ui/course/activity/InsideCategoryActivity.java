/*
 * Lists the top-level inside-course categories and opens one when tapped. onInitView builds the
 * views and then shows a loading dialog while CourseBiz is asked for the categories under id 0,
 * the same call InsideCategoryDetailsActivity makes with a chosen category id. A single callback
 * object serves both the first load and pull-to-refresh. It fills the adapter, or switches
 * LoadingLayout to an empty or error status. A tapped row starts InsideCategoryDetailsActivity
 * with its CategoryBean.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.course.adapter.InsideCourseCategoryAdapter;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * @Title: 内训课程分类
 */
public class InsideCategoryActivity extends BaseStyleActivity implements XListView.IXListViewListener {

    InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;
    XListView mInsideCategoryListView;
    LoadingLayout mLoadingLayout;
    LoadingDialog mLoadingDialog;
    private CourseBiz mCourseBiz;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        // setupView must run before initData, because initData shows mLoadingDialog, which
        // setupView creates.
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.mineCenter_incoming_category);
        setupView();
        initData();
    }

    private void initData() {
        mLoadingDialog.show();
        loadData();
    }

    /**
     * Shared by the first load and onRefresh; the CourseBiz singleton is fetched lazily on first
     * use.
     */
    private void loadData() {
        if (mCourseBiz == null) {
            mCourseBiz = CourseBizImpl.getInstance();
        }
        // Id 0 requests the root level; the details screen passes a category's own id to get its
        // children.
        mCourseBiz.getInsideCourseCategoryList(0, mResponseCallback);
    }


    private void setupView() {
        mLoadingDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_inside_category);
        this.mInsideCategoryListView = (XListView) findViewById(R.id.listView);
        this.mLoadingLayout = (LoadingLayout) findViewById(R.id.loading);
        // Categories arrive in one response, so the load-more footer stays off and onLoadMore does
        // nothing.
        mInsideCategoryListView.setPullLoadEnable(false);
        // Status 0 is the starting state; the callback later sets 1 for an empty result and 3 for
        // a failure.
        mLoadingLayout.setLoadStatus(0);
        mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter(this);
        mInsideCategoryListView.setAdapter(mInsideCourseCategoryAdapter);
        mInsideCategoryListView.setXListViewListener(this);
        // Click handling goes through ListViewHeaderClick, and the adapter item is looked up by
        // the position it hands over; a null item is ignored.
        new ListViewHeaderClick(mInsideCategoryListView).setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryBean item = mInsideCourseCategoryAdapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent(InsideCategoryActivity.this, InsideCategoryDetailsActivity.class);
                    // InsideCategoryDetailsActivity reads this back under the key "category" with
                    // getSerializableExtra, so both the key and the bean type must stay in step.
                    intent.putExtra("category", item);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * UI回调
     */
    private ResponseCallback<List<CategoryBean>> mResponseCallback = new ResponseCallback<List<CategoryBean>>() {

        // The refresh time is set on every success. A non-empty list replaces the adapter
        // contents, with clear before addAll so a refresh does not duplicate rows. A null or empty
        // list shows the loading layout with status 1.
        @Override
        public void onSuccess(Response<List<CategoryBean>> resultNo) {
            List<CategoryBean> values = resultNo.getValues();
            mInsideCategoryListView.setRefreshTime(ListViewLoadHelper.getRefreshTime());
            if (values != null && values.size() > 0) {
                mLoadingLayout.hide();
                mInsideCourseCategoryAdapter.clear();
                mInsideCourseCategoryAdapter.addAll(values);
            } else {
                mLoadingLayout.show();
                mLoadingLayout.setLoadStatus(1);
            }
        }

        // The server message is shown inside the loading layout with status 3.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            mLoadingLayout.show();
            mLoadingLayout.setLoadStatus(3);
            mLoadingLayout.setTipsText(strMsg);
        }

        // Dismisses the dialog shown by initData and ends the pull-to-refresh header started by
        // onRefresh.
        @Override
        public void onRequestFinish() {
            mLoadingDialog.dismiss();
            mInsideCategoryListView.stopRefresh();
        }
    };


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Refresh repeats the root request without showing the loading dialog.
        loadData();
    }
}
