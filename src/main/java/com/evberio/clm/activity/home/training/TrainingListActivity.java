/*
 * Shows a paged list of training tasks fetched with the fixed status "I", with pull-to-refresh,
 * bottom load-more and a retry tip. initView builds the adapter that initEvent then wires, so
 * initView must run first; initData creates the backing list and starts the first request. Every
 * request goes through getTrainTaskList, which reads and updates the inherited paging state
 * (pageNumber, isNextPage, isLoadMore). Refresh and retry reset to page 1 and replace the list,
 * while load-more appends to it. After each successful reply the server's next-page number is
 * stored, so the following load-more asks for that page.
 */
package com.evberio.clm.activity.home.training;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.training.TraningListAdapter;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.bean.home.training.TrainingDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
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
 * 功能描述:培训任务
 */
public class TrainingListActivity extends BaseCommActivity {
    /**
     * Covers the list with a status view; clicking its tip triggers a fresh page-1 request that
     * replaces the list.
     */
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    // 刷新功能
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    //我的培训数据展示
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    //我的培训适配器
    private TraningListAdapter mTraningListAdapter;
    /**
     * Holds rows from every loaded page; it is cleared only when a reply to a non-load-more
     * request succeeds, and it serves both as adapter data and to resolve clicked positions.
     */
    private ArrayList<TrainingBean> mTrainList;//任务列表展示

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_list;
    }

    /**
     * 功能描述:初始化view的控件信息
     */
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "培训任务", null, null, 0, 0, null);
        mTraningListAdapter = new TraningListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mTraningListAdapter);
    }

    /**
     * 功能描述:初始化事件监听
     */
    @Override
    public void initEvent() {
        super.initEvent();
        // Looks up the clicked row in mTrainList by adapter position, so it relies on that list
        // matching what the adapter shows; the task id and name are passed on to the detail
        // screen.
        mTraningListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TrainingBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TrainingBean, ? extends BaseViewHolder> adapter, View view, int position) {
                NavigationUtils.openTrainTaskDetails((Activity) mContext, mTrainList.get(position).getTaskId(), mTrainList.get(position).getName());
            }
        });
        mTraningListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {//底部点击加载更多
            @Override
            public void onLoadMoreRequested() {
                // When the last successful reply said there is no further page, no request is made
                // and the footer is marked as ended instead.
                if (isNextPage) {
                    isLoadMore = true;
                    getTrainTaskList();
                } else {
                    mTraningListAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        //上下拉刷新设置监听
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 and clearing isLoadMore makes the next successful reply
                // replace the list rather than append to it.
                pageNumber = 1;
                isLoadMore = false;
                getTrainTaskList();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                pageNumber = 1;
                isLoadMore = false;
                getTrainTaskList();
            }
        });
    }

    /**
     * 功能描述:初始化控件取值
     */
    @Override
    public void initData() {
        super.initData();
        mTrainList = new ArrayList<>();//培训任务数据
        lyLoad.setLoadStatus(0);
        getTrainTaskList();
    }

    /**
     * 功能描述:查询培训任务接口
     */
    private void getTrainTaskList() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("status", "I");
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        // The reply is parsed into TrainingDataBean; both callbacks end by stopping the refresh
        // spinner, so it does not stay open after any reply.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.trainTaskList(), TrainingDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        TrainingDataBean bean = (TrainingDataBean) result;
                        // Only execute status 0 is handled as success; any other value takes the
                        // failure branch, which uses the server's error message.
                        if (bean.getExecuteStatus() == 0) {
                            isNextPage = bean.getValues().isHasNext();
                            // Example: requesting page 1 and getting hasNext true with nextPage 2
                            // leaves pageNumber at 2, so the next load-more asks for page 2.
                            pageNumber = bean.getValues().getNextPage();
                            if (!isLoadMore) {
                                mTrainList.clear();
                            }
                            if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                mTrainList.addAll(bean.getValues().getResult());
                            }
                            if (isNextPage) {
                                mTraningListAdapter.loadMoreComplete();
                            } else {
                                mTraningListAdapter.loadMoreEnd();
                            }
                            // Status 4 is set first and then overridden by status 1 with the empty
                            // text when no rows remain, so an empty first page shows the empty
                            // message.
                            lyLoad.setLoadStatus(4);
                            if (DataUtils.isListEmpty(mTrainList)) {
                                lyLoad.setLoadStatus(1, "暂无任何培训任务~");
                            }
                            mTraningListAdapter.setNewData(mTrainList);
                        } else {
                            // If rows are already shown, a failure only marks the footer as failed
                            // and keeps them; with nothing shown, the status view displays the
                            // error text instead.
                            if (!DataUtils.isListEmpty(mTrainList)) {
                                mTraningListAdapter.loadMoreFail();
                            } else {
                                lyLoad.setLoadStatus(3, bean.getErrorMsg());
                            }
                        }
                        swRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(String message) {
                        if (!DataUtils.isListEmpty(mTrainList)) {
                            mTraningListAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }
                        swRefresh.finishRefresh();
                    }
                });
    }
}
