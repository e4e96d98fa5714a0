/*
 * Shows one tab of the user's learning plans, either unfinished or finished, selected by the
 * "type" string passed to newInstance. Pages are fetched by POST and merged into mList, and the
 * adapter's load-more callback requests the next page. Pull-to-refresh, the tips retry and each
 * time the fragment becomes visible all go through refreshData, which restarts at page 1. The
 * shared fields pageNumber, isNextPage and isLoadMore carry the paging state between requests.
 * Every response, success or failure, ends the pull-to-refresh animation.
 */
package com.evberio.clm.fragment.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.LearnPlanAdapter;
import com.evberio.clm.bean.me.LearnPlanBean;
import com.evberio.clm.bean.me.LearnPlanDataBean;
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

public class LearnPlanFragment extends BaseCommFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    private ArrayList<LearnPlanBean> mList;
    private LearnPlanAdapter mAdapter;
    /**
     * Tab selector read from the arguments. "0" selects unfinished plans and any other value
     * selects finished ones.
     */
    String type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_project;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new LearnPlanAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        // Integer.valueOf throws NumberFormatException when type is null or not numeric, so
        // newInstance must be given a digit string such as "0" or "1".
        mAdapter.setType(Integer.valueOf(type));
    }

    @Override
    public void initData() {
        super.initData();
        // Shows status 0 and loads with the current pageNumber. Later reloads come from
        // refreshData.
        lyLoad.setLoadStatus(0);
        getLearnPlanList();
    }

    private void getLearnPlanList() {

        String url = null;
        // The comparison is written as "0".equals(type) so that a null type does not throw here.
        // Only the exact string "0" picks the unfinished-plan URL; "1" or anything else picks the
        // completed-plan URL.
        if("0".equals(type)){
            url = RequestUrlManager.getLearnPlanNotCompleteList();
        }else{
            url = RequestUrlManager.getLearnPlanCompleteList();
        }

        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, LearnPlanDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnPlanDataBean bean = (LearnPlanDataBean) result;
                // Only executeStatus 0 counts as success. The server's hasNext and nextPage then
                // decide whether and from where the next load-more fetches.
                if (bean.getExecuteStatus() == 0) {
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();

                    // After refreshData has cleared isLoadMore, page 1 replaces the list. A
                    // load-more appends to it instead.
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
                    // Status 4 is set before the empty check so that an empty merged list switches
                    // the layout to the empty-text state instead.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无学习计划~");
                    }
                    mAdapter.setNewData(mList);
                } else {
                    if (!DataUtils.isListEmpty(mList)) {
                        //第1页之前有数据
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, bean.getErrorMsg());
                    }
                }

                // Runs after both branches, so the pull-to-refresh header closes whether the
                // server accepted the request or not.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                swRefresh.finishRefresh();
                // With rows already shown, the failure goes to the load-more footer. With none
                // shown, the full-screen error displays the message.
                if (!DataUtils.isListEmpty(mList)) {
                    //第1页之前有数据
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
                // A load-more request is issued only while the last response reported hasNext.
                // Otherwise the footer is marked as ended.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnPlanList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        // A pull-down gesture and a tap on the tips view both restart from page 1 through
        // refreshData.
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

    /**
     * Stores the tab type in the arguments, which initView reads back. Without these arguments,
     * getArguments() returns null and initView would fail.
     */
    public static LearnPlanFragment newInstance(String type) {
        LearnPlanFragment learnPlanFragment = new LearnPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        learnPlanFragment.setArguments(bundle);
        return learnPlanFragment;
    }

    private void refreshData() {
        // Skips the request while mContext is null.
        if (mContext != null) {
            isLoadMore = false;
            // Resetting to page 1 and clearing isLoadMore makes the next success replace mList
            // rather than append to it.
            pageNumber = 1;
            getLearnPlanList();
        }
    }


    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        refreshData();
    }
}
