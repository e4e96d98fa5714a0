/*
 * Shows one tab of the user's learning projects, filtered by a status code chosen from the "type"
 * argument, and opens a project's details when a row is tapped. getLearnProjectList posts the
 * status filter together with pageNumber and pageSize. It stamps each returned item with the
 * response's local time and merges the page into mList according to isLoadMore. Pull-to-refresh
 * and the tips retry go through refreshData, which restarts at page 1. The adapter's load-more
 * callback asks for the next page while isNextPage holds, and every response ends the
 * pull-to-refresh animation.
 */
package com.evberio.clm.fragment.me;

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
import com.evberio.clm.adapter.shopping.LearnProjectAdapter;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.bean.me.LearnProjectDataBean;
import com.evberio.clm.navigation.NavigationUtils;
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

public class LearnProjectFragment extends BaseCommFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    private ArrayList<LearnProjectBean> mList;
    private LearnProjectAdapter mAdapter;
    /**
     * Tab selector read from the arguments. It chooses the status filter and the details mode, and
     * it must parse as an integer for setType.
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
        mAdapter = new LearnProjectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        // Integer.valueOf throws NumberFormatException when type is null or not numeric, so
        // newInstance must be given a digit string.
        mAdapter.setType(Integer.valueOf(type));
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(0);
        getLearnProjectList();
    }

    private void getLearnProjectList() {
        // The status value's type depends on the tab. Type "0" sends a two-element list, while "1"
        // and every other value send a single string.
        ArrayList<String> statusList = new ArrayList<>();
        Map<String, Object> mapParameter = new HashMap<>();
        if ("0".equals(type)) {
            statusList.add("N");
            statusList.add("I");
            mapParameter.put("status", statusList);
        } else if ("1".equals(type)) {
            mapParameter.put("status", "C");
        } else {
            mapParameter.put("status", "F");
        }
        // pageNumber comes from the last success's nextPage, or 1 after refreshData.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnProjectList(), LearnProjectDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnProjectDataBean bean = (LearnProjectDataBean) result;
                // Only executeStatus 0 counts as success. hasNext and nextPage from the response
                // drive the next load-more.
                if (bean.getExecuteStatus() == 0) {
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();

                    // After refreshData has cleared isLoadMore, page 1 replaces the list. A
                    // load-more appends to it instead.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        // Every item in the page gets the same local time, parsed from the
                        // response-level field by DateUtil.getDate, before it is added to mList.
                        for (LearnProjectBean learnProjectBean : bean.getValues().getResult()) {
                            learnProjectBean.setLocalTime(DateUtil.getDate(bean.getLocalTime()));
                        }
                        mList.addAll(bean.getValues().getResult());
                    }

                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Status 4 is set before the empty check so that an empty merged list can
                    // switch the layout to the empty-text state.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无学习项目~");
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

                // Runs after both branches, so the pull-to-refresh header closes whether or not
                // the server reported success.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                swRefresh.finishRefresh();
                // Rows already shown keep the list visible and only the footer reports the
                // failure. Otherwise the whole layout shows the error message.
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
                    getLearnProjectList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        // position is looked up in mList, which is the list last passed to setNewData.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnProjectBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnProjectBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Type "2" maps to details mode 3, while "0" and "1" pass through as 0 and 1. For
                // example, the "1" tab opens details with mode 1.
                if ("2".equals(type)) {
                    NavigationUtils.openLearnProjectDetails(mContext, mList.get(position).getProjectId(), 3);
                } else {
                    NavigationUtils.openLearnProjectDetails(mContext, mList.get(position).getProjectId(), Integer.valueOf(type));
                }
            }
        });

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
     * Stores the tab type in the arguments, which initView reads back. Without them,
     * getArguments() returns null.
     */
    public static LearnProjectFragment newInstance(String type) {
        LearnProjectFragment learnProjectFragment = new LearnProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        learnProjectFragment.setArguments(bundle);
        return learnProjectFragment;
    }

    private void refreshData() {
        // Skips the request while mContext is null. Otherwise it resets to page 1 and clears
        // isLoadMore, so the next success replaces mList.
        if (mContext != null) {
            isLoadMore = false;
            pageNumber = 1;
            getLearnProjectList();
        }
    }
}
