package com.evberio.clm.fragment.shopping;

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
import com.evberio.clm.adapter.shopping.ExchangeGoodOrderAdapter;
import com.evberio.clm.bean.shopping.OrderDetailsDataBean;
import com.evberio.clm.bean.shopping.OrderDetailsResultBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeGoodOrderFragment extends BaseCommFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange_good_order;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mList = new ArrayList<>();

        mAdapter = new ExchangeGoodOrderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);

    }

    private ExchangeGoodOrderAdapter mAdapter;
    private ArrayList<OrderDetailsResultBean> mList;
    private String orderState;

    @Override
    public void initData() {
        super.initData();
        // Arguments are set only by newInstance. A fragment created any other way has null
        // arguments, and this line throws.
        orderState = getArguments().getString("orderState");

        lyLoad.setLoadStatus(0);
        getLearnShoppingOrderQuery();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Go back to page 1 and turn off append mode, so the next success clears mList
                // before adding rows.
                pageNumber = 1;
                isLoadMore = false;
                getLearnShoppingOrderQuery();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<OrderDetailsResultBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<OrderDetailsResultBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Orders with state 1 only show a toast and never open the detail screen.
                if (mAdapter.getData().get(position).getOrderState() == 1){
                    ToastUtil.showCustomToast(mContext, "失败订单不能查看详情哦~");
                }else {
                    NavigationUtils.startExchangeOrderDetailActivity(mContext,
                            mAdapter.getData().get(position).getId(),
                            null, mAdapter.getData().get(position).getAddress());
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage holds the hasNext flag from the last page that returned rows.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnShoppingOrderQuery();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // A retry keeps the current pageNumber and isLoadMore, so it repeats the request
                // that failed.
                getLearnShoppingOrderQuery();
            }
        });
    }

    public static ExchangeGoodOrderFragment newInstance(String orderState) {
        ExchangeGoodOrderFragment fragment = new ExchangeGoodOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", orderState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 查询商城的订单
     */
    private void getLearnShoppingOrderQuery() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("orderState", orderState);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnShoppingOrderQuery(), OrderDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                OrderDetailsDataBean bean = (OrderDetailsDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // A first load or a refresh clears mList even when the page is empty. An empty
                    // page leaves isNextPage and pageNumber as they were.
                    if (!isLoadMore) {
                        mList.clear();
                        mAdapter.setNewData(mList);
                    }
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        ArrayList<OrderDetailsResultBean> resultList = bean.getValues().getResult();
                        isNextPage = bean.getValues().isHasNext();
                        // The next page number comes from the server and is not incremented here.
                        // For example, pageNo 1 returns nextPage 2 with hasNext true, so the next
                        // load-more sends pageNo 2 and appends its rows.
                        pageNumber = bean.getValues().getNextPage();
                        // Rows replace the list on the first load or a refresh, and are appended
                        // on load-more.
                        if (!isLoadMore) {
                            mList.clear();
                        }
                        mList.addAll(resultList);
                        mAdapter.setNewData(mList);
                    }
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Order matters here: status 1 overrides the status 4 just set when no orders
                    // have been loaded at all.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无任何订单");
                    }
                } else {
                    // An error replaces the screen only when no rows are shown. When rows are
                    // present, only the load-more footer is marked failed and the rows stay.
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(3, bean.getErrorMsg());
                    } else {
                        mAdapter.loadMoreFail();
                    }
                }
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                if (DataUtils.isListEmpty(mList)) {
                    lyLoad.setLoadStatus(3, message);
                } else {
                    mAdapter.loadMoreFail();
                }
                swRefresh.finishRefresh();
            }
        });
    }

}
