/*
 * Shows the user's learning records as one paged list with no date filter, with pull-to-refresh,
 * load-more and a title bar icon that opens LearnRecordCalendarActivity. Every path calls
 * getLearnRecordList, which posts the current pageNumber and pageSize. Each response sets
 * isNextPage and pageNumber, and replaces or extends mList depending on isLoadMore. The paging
 * fields come from BaseCommActivity, and every response, including a null result, ends the refresh
 * animation.
 */
package com.evberio.clm.activity.me;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.LearnRecordListAdapter;
import com.evberio.clm.bean.me.LearnRecordBean;
import com.evberio.clm.bean.me.LearnRecordDataBean;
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

public class LearnRecordListActivity extends BaseCommActivity {


    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    private LearnRecordListAdapter mAdapter;
    private ArrayList<LearnRecordBean> mList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_record_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "学习记录", null, null, 0, R.mipmap.icon_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LearnRecordCalendarActivity.class);
            }
        });
        mList = new ArrayList<>();
        mAdapter = new LearnRecordListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        // The first load uses whatever pageNumber BaseCommActivity starts with; only the refresh
        // listener resets it to 1 in this class.
        lyLoad.setLoadStatus(0);
        getLearnRecordList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears isLoadMore so the response replaces mList;
                // this is the only place in this class that sets isLoadMore back to false.
                pageNumber = 1;
                isLoadMore = false;
                getLearnRecordList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isNextPage) {
                    // Once set, isLoadMore stays true until the next refresh, so later responses
                    // append to mList.
                    isLoadMore = true;
                    getLearnRecordList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retrying reposts with the current pageNumber and isLoadMore unchanged.
                getLearnRecordList();
            }
        });
    }

    private void getLearnRecordList() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("flag", "true");

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getLearnRecordList(),
                LearnRecordDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result skips all list and loading-state updates but still ends
                        // the refresh.
                        if (result != null) {

                            LearnRecordDataBean bean = (LearnRecordDataBean) result;

                            if (bean.getExecuteStatus() == 0) {

                                // Paging state is read from the response before the list is
                                // touched; pageNumber becomes the server's nextPage.
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();
                                if (!isLoadMore) {
                                    mList.clear();
                                }
                                if (!DataUtils.isListEmpty(bean.getValues().getResult()))
                                    mList.addAll(bean.getValues().getResult());

                                // Unlike the calendar screen, the load-more state is updated even
                                // when the page is empty.
                                if (isNextPage)
                                    mAdapter.loadMoreComplete();
                                else
                                    mAdapter.loadMoreEnd();

                                // Status 4 is set first and is replaced by status 1 with the
                                // empty-records message when mList ends up empty.
                                lyLoad.setLoadStatus(4);

                                if (DataUtils.isListEmpty(mList))
                                    lyLoad.setLoadStatus(1, "您还没有学习记录哦~");
                                mAdapter.setNewData(mList);
                            } else {
                                // With rows already shown, a failed page only marks load-more as
                                // failed; otherwise the error replaces the content, and its tips
                                // click retries.
                                if (!DataUtils.isListEmpty(mList)) {
                                    mAdapter.loadMoreFail();
                                } else {

                                    lyLoad.setLoadStatus(3, bean.getErrorMsg());
                                }

                            }

                        }
                        swRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(String message) {
                            // Same fallback as a failed status code: load-more fails when rows
                            // exist, otherwise status 3 shows the message.
                            if (!DataUtils.isListEmpty(mList)) {
                                mAdapter.loadMoreFail();
                            } else {
                                lyLoad.setLoadStatus(3, message);
                            }
                        swRefresh.finishRefresh();
                    }

                });
    }
}
