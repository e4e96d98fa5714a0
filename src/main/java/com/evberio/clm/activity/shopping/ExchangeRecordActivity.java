/*
 * Lists the user's exchange records with pull-to-refresh. initData sets the loading state and
 * requests one page using pageNumber and pageSize from BaseCommActivity. A refresh resets the page
 * to 1 and requests it again. The success callback groups records by their 时间 value, with groups
 * in order of first appearance, and sorts each group with invertOrderList. It marks the first
 * record of each group to show a title, replaces the adapter data and ends load-more at once, so
 * only the fetched page is shown. Tapping a row opens the order detail with that record's id and
 * address.
 */
package com.evberio.clm.activity.shopping;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.ExchangeRecordAdapter;
import com.evberio.clm.bean.shopping.ExchangeRecordBean;
import com.evberio.clm.bean.shopping.ExchangeRecordDataBean;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExchangeRecordActivity extends BaseCommActivity {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;

    /**
     * Rebuilt from the grouped response on each successful non-empty request and passed to the
     * adapter.
     */
    private ArrayList<ExchangeRecordBean> mList;
    private ExchangeRecordAdapter mAdapter;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "兑换记录", null, null, 0, 0, null);

        mList = new ArrayList<>();
        mAdapter = new ExchangeRecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Status 0 is set before the first request; afterwards the callback moves the layout to 4
        // (has data), 1 (empty) or 3 (error).
        lyLoad.setLoadStatus(0);
        getLearnShoppingExchangeRecord();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 and clearing isLoadMore makes a pull re-fetch the first
                // page.
                pageNumber = 1;
                isLoadMore = false;
                getLearnShoppingExchangeRecord();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ExchangeRecordBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<ExchangeRecordBean, ? extends BaseViewHolder> adapter, View view, int position) {
                NavigationUtils.startExchangeOrderDetailActivity(mContext, mAdapter.getData().get(position).getId(), null, "" + mAdapter.getData().get(position).getAddress());
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Tapping the tip area after an error or empty result repeats the request with the
                // current page number.
                getLearnShoppingExchangeRecord();
            }
        });
    }

    private void getLearnShoppingExchangeRecord() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnShoppingExchangeRecord(), ExchangeRecordDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                ExchangeRecordDataBean bean = (ExchangeRecordDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    if (!DataUtils.isListEmpty(bean.getValues())) {
                        // Group the records by time; each group is sorted newest first and its first item shows the title
                        List<ArrayList<ExchangeRecordBean>> positionList = new ArrayList<>();
                        ArrayList<ExchangeRecordBean> list = new ArrayList<>();
                        list.addAll(bean.getValues());

                        // Each pass takes one record's time and moves every record with that time
                        // out of the working copy into a new group; times A, B, A give groups [A1,
                        // A2], [B1] and an empty third group, because the third pass finds nothing
                        // left.
                        for (int i = 0; i < bean.getValues().size(); i++) {
                            String time = bean.getValues().get(i).get时间();
                            Iterator<ExchangeRecordBean> it = list.iterator();
                            ArrayList<ExchangeRecordBean> payBeenList = new ArrayList<>();
                            while (it.hasNext()) {
                                ExchangeRecordBean payBean = it.next();
                                String shopId = payBean.get时间();
                                if (shopId.equals(time)) {
                                    payBeenList.add(payBean);
                                    it.remove();
                                }
                            }
                            positionList.add(payBeenList);
                        }

                        // Drops the empty groups produced by repeated times, so every remaining
                        // group has at least one record.
                        Iterator<ArrayList<ExchangeRecordBean>> it = positionList.iterator();
                        while (it.hasNext()) {
                            ArrayList<ExchangeRecordBean> beanArrayList = it.next();
                            if (beanArrayList.size() == 0) {
                                it.remove();
                            }
                        }

                        mList.clear();
                        for (int i = 0; i < positionList.size(); i++) {
                            ArrayList<ExchangeRecordBean> payBeenList = positionList.get(i);
                            // invertOrderList reorders and returns the same list object it
                            // receives, so the cast back to ArrayList holds.
                            ArrayList<ExchangeRecordBean> payBeenList1 = (ArrayList<ExchangeRecordBean>) invertOrderList(payBeenList);
                            // Safe because empty groups were removed above; after sorting, the
                            // newest record of each group carries the title.
                            payBeenList1.get(0).setShowTitle(true);
                            mList.addAll(payBeenList1);
                        }
                    }
                    mAdapter.setNewData(mList);
                    // Ending load-more right after setting the data tells the adapter no further
                    // pages exist and shows "没有更多了" at the bottom.
                    mAdapter.setMoreText("没有更多了");
                    mAdapter.loadMoreEnd();

                    if (!DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(4);
                    } else {
                        lyLoad.setLoadStatus(1, "暂时还没有记录哦~");
                    }
                } else {
                    // The success path and onError both call finishRefresh, so the pull indicator
                    // stops whatever the outcome.
                    lyLoad.setLoadStatus(3, bean.getErrorMsg());
                }
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                lyLoad.setLoadStatus(3, message);
                swRefresh.finishRefresh();
            }
        });
    }

    /**
     * Sorts the list in place by exchange time, newest first.
     */
    @SuppressLint("SimpleDateFormat")
    private List<ExchangeRecordBean> invertOrderList(List<ExchangeRecordBean> L) {
        // Appending ":00" lets an exchange time written to the minute, such as the pattern
        // yyyy-MM-dd HH:mm, match this pattern with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ExchangeRecordBean temp_r = new ExchangeRecordBean();
        // For each position i, every later record with a newer time is swapped into i, so i ends
        // up holding the newest of the remaining records; a pair whose times fail to parse keeps
        // its order and only prints the stack trace.
        for (int i = 0; i < L.size() - 1; i++) {
            for (int j = i + 1; j < L.size(); j++) {
                try {
                    Date d1 = sdf.parse(L.get(i).getExchangeTime() + ":00");
                    Date d2 = sdf.parse(L.get(j).getExchangeTime() + ":00");
                    if (d1.getTime() < d2.getTime()) {
                        temp_r = L.get(i);
                        L.set(i, L.get(j));
                        L.set(j, temp_r);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return L;
    }
}
