/*
 * Lists the user's exams page by page. ListViewLoadHelper drives loading and reports back through
 * this activity's ListViewLoadCallback methods. onRequestData asks the task service for exams in
 * statuses C and F and hands the helper in to receive the response. Results collect in
 * mExamTaskList, which the adapter shares, so clearing or appending it and then calling
 * notifyDataSetChanged updates what is shown. Tapping an item opens its details screen.
 */
package com.evberio.clm.ui.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.adapter.MyExamTaskListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试列表
 *
 */

public class MyExamTaskListActivity extends BaseStyleActivity implements ListViewLoadHelper.ListViewLoadCallback<ExamTask>,
    ListViewHeaderClick.OnListItemClick {

    /**
     * Number of exams requested per page in onRequestData.
     */
    private static final int PAGE_SIZE = 10;
    private MyExamTaskListAdapter mExamTaskListAdapter;
    private LoadingLayout mLoadingLayout;
    private XListView mXListView;
    /**
     * 暂无考试
     */
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private ViewStub mViewStub;
    private ListViewLoadHelper<ExamTask> mListViewLoadHelper;
    private ListViewHeaderClick mListViewHeaderClick;

    /**
     * Backing list shared by reference with the adapter; onRefreshFinish empties it and
     * onRequestFinish appends to it.
     */
    private List<ExamTask> mExamTaskList = new ArrayList<>();

    //TaskBizImpl实例
    private ITaskBiz mTaskBiz = TaskBizImpl.getInstance();
    /**
     * Status codes sent with every exam request; filled in onInitView.
     */
    private List<String> mStatus = new ArrayList<>();

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.my_exam);

        setContentView(R.layout.my_exam_task_list);

        mXListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) findViewById(R.id.viewstub);
        // The helper is built with this activity as its callback, so its load events land in
        // onRequestData and the other callback methods below.
        mListViewLoadHelper = new ListViewLoadHelper<>(mXListView, mLoadingLayout,
            this);

        mExamTaskListAdapter = new MyExamTaskListAdapter(this, mExamTaskList);
        mXListView.setAdapter(mExamTaskListAdapter);

        initEvent();

        //要查询的考试状态
        mStatus.add("C");
        mStatus.add("F");
        mListViewLoadHelper.initData();
    }

    private void initEvent() {
        mListViewHeaderClick = new ListViewHeaderClick(mXListView);
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListViewHeaderClick supplies the position used to look up the adapter item;
                // openExamTaskDetails ignores a null item.
                ExamTask examTask = mExamTaskListAdapter.getItem(position);
                openExamTaskDetails(examTask);
            }
        });
    }

    @Override
    public void onRequestData(int page) {
        // Only the page number varies between calls; the status list and page size stay fixed.
        mTaskBiz.getExamTasks(mStatus, page, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRefreshFinish() {
        // Drops the previously loaded pages so the next results are not appended after stale rows.
        mExamTaskList.clear();
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideInVisible(mLoadingLayout);
        ViewUtils.hideInVisible(mXListView);
        // The empty-state view lives in a ViewStub, which can be inflated only once, so it is
        // inflated and configured on the first empty result and only shown again on later ones.
        if(mButtonImageTipsLayout == null) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setDisplayButton(false);
            mButtonImageTipsLayout.setTextTips(R.string.exam_task_not);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_exam);
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

    @Override
    public void onRequestFinish(List<ExamTask> datas) {
        mExamTaskList.addAll(datas);
        mExamTaskListAdapter.notifyDataSetChanged();
        // Hides the empty-state view in case an earlier empty result showed it, then reveals the
        // list.
        ViewUtils.hideInVisible(mButtonImageTipsLayout);
        ViewUtils.hideInVisible(mLoadingLayout);
        ViewUtils.showView(mXListView);
    }

    @Override
    public void onHeader() {
    }

    @Override
    public void onFooter() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Builds the details intent from the task id and starts it for a result; a null item does
     * nothing.
     */
    private void openExamTaskDetails(ExamTask examTaskBean) {
        if (examTaskBean != null) {
            Intent intent = TaskOpenHelpers.buildExamTaskDetailsIntent(this, examTaskBean.getTaskId());
            startActivityForResult(intent, 0x0101);
        }
    }
}
