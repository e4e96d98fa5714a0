/*
 * Shows the user's self-study items as a paged list and opens the matching detail screen when one
 * is tapped. ListViewLoadHelper drives the loading: onRequestData asks the task service for one
 * page and hands it the helper as the receiver of the result. The helper then reports back through
 * onRequestFinish, which appends a page, onRefreshFinish, which clears the list, and onNotContent,
 * which shows the empty state. mStudies is the same list the adapter draws from, so changing it
 * and then calling notifyDataSetChanged updates the rows.
 */
package com.evberio.clm.ui.selfstudy.activity;

import com.evberio.clm.navigation.NavigationUtils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.selfstudy.adapter.SelfStudyAdapter;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自学
 */
public class SelfStudyActivity extends BaseStyleActivity implements ListViewLoadCallback<LearnBean> {
    /**
     * Count of items asked for with each page request in getMyStudyList.
     */
    private static final int PAGE_SIZE = 10;
    private XListView mListView;
    private LoadingLayout mLoadingView;
    private SelfStudyAdapter mAdapter;
    private ITaskBiz taskBiz;
    /**
     * Same instance is passed to SelfStudyAdapter in initData, so it must be changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    List<LearnBean> mStudies;
    private ViewStub mViewStub;
    /**
     * Stays null until the first empty result inflates the ViewStub in onNotContent.
     */
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private ListViewLoadHelper<LearnBean> mListViewLoadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setWindowBackgroundColor(this, R.color.white);
        setContentView(R.layout.activity_free_study_list);
        // Order matters: initEvent and initData both use mListView and mLoadingView, which
        // initView looks up.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitle();
        mListView = (XListView) findViewById(R.id.free_study_list);
        mViewStub = (ViewStub) findViewById(R.id.viewstub_have_not_content);
        mLoadingView = (LoadingLayout) findViewById(R.id.loading_layout);
        mListView.setPullLoadEnable(false);
    }

    private void initTitle() {
        setTitleBarTitle(R.string.self_study_title);
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new ListViewHeaderClick(mListView) {
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemClick(parent, view, position, id);
                // The clicked position is used directly as an index into mStudies, the list
                // backing the adapter.
                LearnBean learnBean = mStudies.get(position);
                openDetails(learnBean);
            }
        });
    }

    private void initData() {
        taskBiz = TaskBizImpl.getInstance();
        mStudies = new ArrayList<LearnBean>();
        // This activity is passed as the callback, and the helper must exist before any page
        // request because getMyStudyList hands it to the task service.
        mListViewLoadHelper = new ListViewLoadHelper<LearnBean>(mListView, mLoadingView, this);
        mAdapter = new SelfStudyAdapter(this, mStudies);
        mListView.setAdapter(mAdapter);
        // Starts the first load through the helper, which answers through the ListViewLoadCallback
        // methods below.
        mListViewLoadHelper.initData();
    }

    @Override
    public void onRequestData(int page) {
        getMyStudyList(page);
    }

    @Override
    public void onRequestFinish(List<LearnBean> datas) {
        // Appends instead of replacing, so pages add up; a refresh relies on onRefreshFinish
        // emptying the list first.
        mStudies.addAll(datas);
        // Hides the empty-state tips in case an earlier empty result showed them.
        ViewUtils.hideView(mButtonImageTipsLayout);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshFinish() {
        mStudies.clear();
    }

    @Override
    public void onNotContent() {
        mLoadingView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so later empty results just show the layout that
        // was already inflated.
        if (mButtonImageTipsLayout == null) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setDisplayButton(false);
            mButtonImageTipsLayout.setTextTips(R.string.self_study_not_list_tips);
            mButtonImageTipsLayout.setImageTips(R.drawable.xxzx);
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

    /**
     * 获取自学
     *
     * @param page
     */
    private void getMyStudyList(int page) {
        // The helper is passed as the receiver of the loaded page.
        taskBiz.getMyLearnList(page, PAGE_SIZE, mListViewLoadHelper);
    }

    /**
     * Items without an activity do nothing. Type "T" opens the study task by activityId; any other
     * type opens course details from the course's status, resource id and origin type.
     */
    final void openDetails(LearnBean learn) {
        LearnBean.Activity activity = learn.getActivity();
        if (activity == null) {
            return;
        }
        if ("T".equals(activity.activityType)) {
            TaskOpenHelpers.openStudyTaskDetails(this, activity.activityId);
        } else {
            NavigationUtils.openCourseDetailIfPublic(this, activity.course.courseStatus, activity.course.resourceId, activity.course.originType, null, null, NavigationUtils.DEFAULT_TASK_ID);
        }
    }
}
