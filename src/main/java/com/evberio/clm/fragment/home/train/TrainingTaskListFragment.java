/*
 * Shows a paged list of training tasks, filtered by the "type" argument: "0" sends status I, "1"
 * sends C, and any other value sends F. newInstance stores that argument, initView picks the
 * adapter from it, and initData shows the loading state and fetches the first page.
 * Pull-to-refresh, the retry tip and each time the fragment becomes visible all go through
 * refreshData, which resets to page 1. Scrolling to the bottom fetches the next page and appends
 * it. Paging state (pageNumber, pageSize, isNextPage, isLoadMore) lives in the base fragment and
 * is shared by these paths.
 */
package com.evberio.clm.fragment.home.train;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.training.TrainingTaskListAdapter;
import com.evberio.clm.adapter.home.training.TraningListAdapter;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.bean.home.training.TrainingDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 培训任务列表页面
 */

public class TrainingTaskListFragment extends BaseCommFragment {

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;

    /**
     * Declared raw so that either adapter class fits; the concrete class is fixed once in initView
     * from the type argument.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list handed to the adapter on each successful response. A fresh load clears it and a
     * load-more extends it, and item click positions index into it.
     */
    private ArrayList<TrainingBean> mList;
    /**
     * Copied from the "type" argument in initView; initEvent and getTrainingTaskList both branch
     * on it, so it must be set before they run.
     */
    String type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        // Needs the arguments Bundle that newInstance sets.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        // Type "0" uses TraningListAdapter and is the only case that gets an item click listener
        // in initEvent; every other value uses TrainingTaskListAdapter.
        if ("0".equals(type)) {
            mAdapter = new TraningListAdapter();
        } else {
            mAdapter = new TrainingTaskListAdapter();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Status 0 is set before the first request; the callbacks later switch it to 4, to 1 with
        // the empty text, or to 3 with the error text.
        lyLoad.setLoadStatus(0);
        getTrainingTaskList();
    }

    /**
     * 获取培训任务列表
     */
    private void getTrainingTaskList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // Maps the type argument to the server status filter. For example, type "1" sends "C", and
        // any value other than "0" or "1" falls through to "F".
        if ("0".equals(type)) {
            mapParameter.put("status", "I");
        } else if ("1".equals(type)) {
            mapParameter.put("status", "C");
        } else {
            mapParameter.put("status", "F");
        }
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.trainTaskList(),
                TrainingDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        TrainingDataBean bean = (TrainingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // The server drives paging: its nextPage becomes the page that the
                            // next load-more requests, so pageNumber is never incremented here.
                            isNextPage = bean.getValues().isHasNext();
                            pageNumber = bean.getValues().getNextPage();
                            // A refresh replaces the list, while a load-more keeps earlier pages
                            // and appends; two pages of 10 rows give 20 items.
                            if (!isLoadMore) {
                                mList.clear();
                            }
                            if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                mList.addAll(bean.getValues().getResult());
                            }
                            if (isNextPage) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                            // The content state is set first and is then replaced by the empty tip
                            // when no rows were collected across all pages.
                            lyLoad.setLoadStatus(4);
                            if (DataUtils.isListEmpty(mList)) {
                                lyLoad.setLoadStatus(1, "暂无培训任务~");
                            }
                            mAdapter.setNewData(mList);
                        } else {
                            // If rows are already shown, a failure only marks the load-more footer
                            // as failed and keeps the list. If none are shown, the error page
                            // appears with the server message.
                            if (!DataUtils.isListEmpty(mList)) {
                                mAdapter.loadMoreFail();
                            } else {
                                lyLoad.setLoadStatus(3, bean.getErrorMsg());
                            }
                        }
                        // finishRefresh is called at the end of onSuccess and at the start of
                        // onError, so the pull-to-refresh spinner stops on every outcome.
                        swRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(String message) {
                        swRefresh.finishRefresh();
                        if (!DataUtils.isListEmpty(mList)) {
                            mAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last successful response. When it is false, the footer
                // is set to its end state and no request is sent.
                if (isNextPage) {
                    isLoadMore = true;
                    getTrainingTaskList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        if ("0".equals(type)) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TheTestBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<TheTestBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    // The position indexes mList, which matches the adapter's data because
                    // setNewData is always given this same list.
                    NavigationUtils.openTrainTaskDetails(getActivity(), mList.get(position).getTaskId(), mList.get(position).getName());
                }
            });
        }
        /*
         * 刷新
         */
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                refreshData();
            }
        });
    }

    public static TrainingTaskListFragment newInstance(String type) {
        TrainingTaskListFragment trainingTaskListFragment = new TrainingTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        trainingTaskListFragment.setArguments(bundle);
        return trainingTaskListFragment;
    }

    /**
     * Does nothing while mContext is null. Otherwise it resets to page 1 with isLoadMore false, so
     * the response replaces the list.
     */
    private void refreshData() {
        if (mContext != null) {
            isLoadMore = false;
            pageNumber = 1;
            getTrainingTaskList();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The list is reloaded from page 1 each time the fragment becomes visible, in addition to
        // the first load in initData.
        refreshData();
    }
}
