/*
 * Paged list of study projects for one tab, chosen by the "type" argument passed to newInstance.
 * The type picks which status filter is posted to the project list endpoint. Each response sets
 * the inherited paging fields: whether there is a next page and which page number comes next. It
 * also either replaces or extends mList, then hands mList to the adapter. Load-more requests from
 * the adapter, pull-to-refresh, and taps on the loading layout's tip all run the same request.
 * Refresh first resets the page to 1 and turns load-more mode off, so the list is cleared when the
 * next page arrives.
 */
package com.evberio.clm.supervise.fragment;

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

/**
 * @描述 学习项目列表
 */

public class SupervisePlatformFragment extends BaseCommFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private LearnProjectAdapter mAdapter;

    /**
     * The one list shown by the adapter; every response clears it or appends to it and passes it
     * back through setNewData.
     */
    private ArrayList<LearnProjectBean> mList;
    /**
     * A numeric string from the arguments; it picks both the status filter and the adapter mode.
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
        // The fragment must be created through newInstance. Without the argument, or with a
        // non-numeric type, the next lines fail, for example when Integer.valueOf(type) throws.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new LearnProjectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        mAdapter.setType(Integer.valueOf(type));

    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(0);
        getLearnProjectList();
    }

    /**
     * 获取学习项目列表
     */
    private void getLearnProjectList() {
        ArrayList<String> statusList = new ArrayList<>();
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        // Maps type to a filter: "0" sends the list [N, I], "1" sends "C", and any other value
        // sends "F". For example, type "2" sends status "F".
        if ("0".equals(type)) {
            statusList.add("N");
            statusList.add("I");
            mapParameter.put("status", statusList);
        } else if ("1".equals(type)) {
            mapParameter.put("status", "C");
        } else {
            mapParameter.put("status", "F");
        }

        // pageNumber and pageSize are inherited fields; after each success pageNumber holds the
        // next page reported by the server.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getSuperviseProjectList(), LearnProjectDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnProjectDataBean bean = (LearnProjectDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();
                    // When not loading more, the list is cleared, so a refresh replaces the old
                    // items. isLoadMore stays true after a load-more call until refreshData resets
                    // it.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        for (LearnProjectBean learnProjectBean : bean.getValues().getResult()) {
                            // Each item gets the response's localTime, converted by
                            // DateUtil.getDate, before it is added.
                            learnProjectBean.setLocalTime(DateUtil.getDate(bean.getLocalTime()));
                        }
                        mList.addAll(bean.getValues().getResult());
                    }
                    // A next page re-arms the adapter's load-more; without one, the adapter shows
                    // its end state.
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Status 4 is set first, then replaced by status 1 with an empty message when
                    // the list is still empty after merging.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无数据~");
                    }
                    mAdapter.setNewData(mList);


                } else {
                    // If items are already shown, a failure only marks the load-more as failed and
                    // keeps the list; the error layout appears only when there is nothing to show.
                    if (!DataUtils.isListEmpty(mList)) {
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, bean.getErrorMsg());
                    }
                }
                // The refresh indicator is stopped on every success-callback outcome and on error,
                // so pull-to-refresh never stays spinning.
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
                // Without a next page, the request is not sent and the end state is shown again.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnProjectList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnProjectBean>() {

            @Override
            public void onItemClick(BaseQuickAdapter<LearnProjectBean, ?
                    extends BaseViewHolder> adapter, View view, int position) {
                // Type "2" opens the details with mode 3; the other types pass their own number,
                // for example "1" gives 1.
                if ("2".equals(type)) {
                    NavigationUtils.openSupervisePlatformDetails(mContext, mList.get(position).getProjectId(), 3);
                } else {
                    NavigationUtils.openSupervisePlatformDetails(mContext, mList.get(position).getProjectId(), Integer.valueOf(type));
                }
            }
        });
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

    /***
     * 工厂方法
     */
    public static SupervisePlatformFragment newInstance(String type) {
        // Puts type into the arguments bundle, which initView reads back; the fragment needs this
        // to work.
        SupervisePlatformFragment learnProjectFragment = new SupervisePlatformFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        learnProjectFragment.setArguments(bundle);
        return learnProjectFragment;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Skips the request when mContext is null. Otherwise page 1 is loaded and the list is
        // replaced.
        if (mContext != null) {
            isLoadMore = false;
            pageNumber = 1;
            getLearnProjectList();
        }
    }


}
