/*
 * Shows a paged list of learning tasks filtered by the "type" argument given to newInstance: "0"
 * asks for statuses N and I, "1" for C, and any other value for F. initData, onFragmentVisible,
 * pull-to-refresh, the retry tap and the adapter's load-more callback all end in getLearnTaskList,
 * which posts the filter with the inherited pageNumber and pageSize. Each successful response
 * stamps every row with the response's local time, then either replaces or extends mList depending
 * on the inherited isLoadMore flag. Unlike the exam list, every type shares one adapter and rows
 * have no click handler.
 */
package com.evberio.clm.fragment.home.learn;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LearnTaskListFragment extends BaseCommFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private LearnAdapter mAdapter;
    /**
     * Rows gathered across loaded pages; this same instance is passed to setNewData on every
     * successful response.
     */
    private ArrayList<LearnBean> mList;
    String type;

    public LearnTaskListFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        // Only newInstance puts this argument, so the fragment is expected to be built through it.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new LearnAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        // Set once here, before any data arrives, and never changed by this fragment.
        mAdapter.setType(3);
    }

    @Override
    public void initData() {
        super.initData();
        // Load status 0 is shown until the first callback replaces it.
        lyLoad.setLoadStatus(0);
        getLearnTaskList();
    }

    private void getLearnTaskList() {
        ArrayList<String> statusList = new ArrayList<>();
        Map<String, Object> mapParameter = new HashMap<>();
        // Selects the status filter only; the adapter is the same for all types. A null type falls
        // into the last branch and asks for F.
        if ("0".equals(type)) {
            statusList.add("N");
            statusList.add("I");
            mapParameter.put("status", statusList);
        } else if ("1".equals(type)) {
            statusList.add("C");
            mapParameter.put("status", statusList);
        } else {
            statusList.add("F");
            mapParameter.put("status", statusList);
        }
        // pageNumber is 1 after refreshData, otherwise the nextPage from the last successful
        // response.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getTasksUrl(), LearnDataBean.class, mapParameter, new HttpRequestListener() {

            @Override
            public void onSuccess(Object object) {
                LearnDataBean dataBean = (LearnDataBean) object;
                // Only executeStatus 0 counts as success; paging state is stored before the rows
                // so the next load-more asks for the right page.
                if (dataBean.getExecuteStatus() == 0) {
                    isNextPage = dataBean.getValues().isHasNext();
                    pageNumber = dataBean.getValues().getNextPage();
                    // A refresh drops old rows; a load-more appends, so 10 rows on page 1 plus 5
                    // on page 2 leaves 15.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                        // Every row in one page gets the same value, parsed once per row from the
                        // response-level localTime rather than from the row.
                        for (LearnBean bean : dataBean.getValues().getResult()) {
                            bean.setLocalTime(DateUtil.getDate(dataBean.getLocalTime()));
                        }
                        mList.addAll(dataBean.getValues().getResult());
                    }
                    //是否还有下一页
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Status 4 is set first and then overridden by status 1 with the no-tasks
                    // message if no rows remain.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无任何学习任务~");
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // With rows already shown a failure only marks the load-more footer as failed;
                    // with none, status 3 shows the server message.
                    if (!DataUtils.isListEmpty(mList)) {
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                    }
                }
                // Stopped on both branches so a pull never stays spinning after a reply.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String errorMsg) {
                // A network error ends the pull the same way, then chooses footer failure or
                // status 3 by whether rows are shown.
                swRefresh.finishRefresh();
                if (!DataUtils.isListEmpty(mList)) {
                    mAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, errorMsg);
                }
            }

        });

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Without a next page no request is sent and the footer is closed; isLoadMore stays true
        // until refreshData resets it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnTaskList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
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

    public static LearnTaskListFragment newInstance(String type) {
        LearnTaskListFragment f = new LearnTaskListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * Resets to page 1 in replace mode; when mContext is null nothing is requested and the paging
     * state stays as it was.
     */
    private void refreshData() {
        if (mContext != null) {
            isLoadMore = false;
            pageNumber = 1;
            getLearnTaskList();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        refreshData();
    }
}
