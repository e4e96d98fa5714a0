/*
 * Shows a paged list of exam tasks filtered by the "type" argument given to newInstance: "0" asks
 * for statuses N and I, "1" for C, and any other value for F. initView picks the row adapter from
 * that same argument, and initData, onFragmentVisible, pull-to-refresh, the retry tap and the
 * adapter's load-more callback all end in getTheTestTaskList. Each response either replaces or
 * extends mList, depending on the inherited isLoadMore flag, and moves the inherited pageNumber to
 * the next page the server reports. Tapping a row opens that task's details by its task id.
 */
package com.evberio.clm.fragment.home.exam;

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
import com.evberio.clm.adapter.home.test.TheTestAdapter;
import com.evberio.clm.adapter.home.test.TheTestTaskListAdapter;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.bean.home.test.TheTestDataBean;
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

public class ExamTaskListFragment extends BaseCommFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Declared as the base adapter type because its concrete class depends on type;
     * getTheTestTaskList casts it back where the list adapter is needed.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Rows gathered across all loaded pages; the same instance is handed to the adapter on every
     * successful response, so item positions index into it.
     */
    private ArrayList<TheTestBean> mList;
    String type;

    public ExamTaskListFragment() {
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
        // Only "0" gets TheTestAdapter; every other value, null included, gets
        // TheTestTaskListAdapter, which keeps the casts in the "1" and default branches of
        // getTheTestTaskList valid.
        if ("0".equals(type)) {
            mAdapter = new TheTestAdapter();
        } else {
            mAdapter = new TheTestTaskListAdapter();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Load status 0 is set before the first request so the layout is in that state until a
        // callback replaces it.
        lyLoad.setLoadStatus(0);
        getTheTestTaskList();
    }

    private void getTheTestTaskList() {
        ArrayList<String> statusList = new ArrayList<>();
        Map<String, Object> mapParameter = new HashMap<>();
        // For example, type "1" sends status [C] and tells the list adapter "C"; type "2" sends
        // [F] and tells it "F".
        if ("0".equals(type)) {
            statusList.add("N");
            statusList.add("I");
            mapParameter.put("status", statusList);
        } else if ("1".equals(type)) {
            statusList.add("C");
            ((TheTestTaskListAdapter) mAdapter).setType("C");
            mapParameter.put("status", statusList);
        } else {
            statusList.add("F");
            ((TheTestTaskListAdapter) mAdapter).setType("F");
            mapParameter.put("status", statusList);
        }
        // pageNumber is 1 after refreshData, otherwise the nextPage from the last successful
        // response.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getExamTasksUrl(), TheTestDataBean.class, mapParameter, new HttpRequestListener() {

            @Override
            public void onSuccess(Object object) {
                TheTestDataBean dataBean = (TheTestDataBean) object;
                // Only executeStatus 0 counts as success; any other value goes to the failure
                // branch with the server's error message.
                if (dataBean.getExecuteStatus() == 0) {
                    // Paging state is saved first so the next load-more request asks for the page
                    // the server named.
                    isNextPage = dataBean.getValues().isHasNext();
                    pageNumber = dataBean.getValues().getNextPage();
                    // A refresh drops the old rows; a load-more keeps them and appends, so page 1
                    // with 10 rows followed by page 2 with 5 leaves 15.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                        mList.addAll(dataBean.getValues().getResult());
                    }
                    //是否还有下一页
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Status 4 is set first and then overridden by status 1 with the no-tasks
                    // message when no rows remain after the merge.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无考试任务~");
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // With rows already shown, a failure only marks the load-more footer as failed
                    // and keeps them; with none, status 3 shows the message.
                    if (!DataUtils.isListEmpty(mList)) {
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                    }
                }
                // The refresh indicator is stopped on both branches, so a pull never stays
                // spinning after a reply.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String errorMsg) {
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
        // When isNextPage is false no request is sent and the footer is closed at once; isLoadMore
        // stays true until refreshData resets it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isNextPage) {
                    isLoadMore = true;
                    getTheTestTaskList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TheTestBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TheTestBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Works because the adapter's data is mList itself, so position maps straight to
                // the tapped row.
                NavigationUtils.openExamTaskDetails(getActivity(), mList.get(position).getTaskId());
            }
        });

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

    public static ExamTaskListFragment newInstance(String type) {
        ExamTaskListFragment f = new ExamTaskListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * Resets to page 1 in replace mode; when mContext is null nothing is requested and the paging
     * state is left unchanged.
     */
    private void refreshData() {
        if (mContext != null) {
            isLoadMore = false;
            pageNumber = 1;
            getTheTestTaskList();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        refreshData();
    }
}
