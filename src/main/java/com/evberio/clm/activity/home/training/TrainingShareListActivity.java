/*
 * Shows a paged list of share summaries for one training task, with pull-to-refresh, bottom
 * load-more and a retry tip. The task id comes from the launching intent. initView reads that id
 * and builds the adapter, initEvent wires the listeners to that adapter, and initData creates the
 * list and issues the first request, so initView must come before the other two. All loading goes
 * through getShareList, which shares the inherited paging state with the listeners. A tapped row
 * opens a summary detail screen that receives only the row's id.
 */
package com.evberio.clm.activity.home.training;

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
import com.evberio.clm.adapter.home.training.TrainingShareListAdapter;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.bean.home.training.TrainingDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.trainsys.activity.ShareSummaryDetailActivity;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:分享总结列表
 */
public class TrainingShareListActivity extends BaseCommActivity {

    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private TrainingShareListAdapter mAdapter;//总结适配器
    /**
     * Holds the rows of every loaded page; it is replaced on refresh or retry, appended to on
     * load-more, and read by position on item click.
     */
    private ArrayList<TrainingBean> mList;//总结处理数据
    /**
     * Defaults to 0 when the intent has no "taskId" extra; it is sent unchanged with every page
     * request.
     */
    private long taskId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_self_study;
    }

    /**
     * 功能描述:初始化view的控件信息
     */
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "分享总结列表", null, null, 0, 0, null);
        taskId = getIntent().getLongExtra("taskId", 0);
        mAdapter = new TrainingShareListAdapter();
        LinearLayoutManager myLearnLayoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(myLearnLayoutManager);
        rvData.setAdapter(mAdapter);
    }

    /**
     * 功能描述:初始化控件取值
     */
    @Override
    public void initData() {
        super.initData();
        mList = new ArrayList<>();
        lyLoad.setLoadStatus(0);
        getShareList();
    }

    /**
     * 功能描述:初始化事件监听
     */
    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When no further page is known, the footer is ended without making a request.
                if (isNextPage) {
                    isLoadMore = true;
                    getShareList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        swRefresh.setOnRefreshListener(new OnRefreshListener() {//刷新功能
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing isLoadMore and going back to page 1 makes the next successful reply
                // replace mList instead of appending to it.
                isLoadMore = false;
                pageNumber = 1;
                getShareList();
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                isLoadMore = false;
                pageNumber = 1;
                getShareList();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TrainingBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TrainingBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Only the id of the tapped row is copied into a new ShareSummaryBean, which is
                // passed as a serializable extra under the key taken from R.string.bunle.
                ShareSummaryBean summaryBean = new ShareSummaryBean();
                summaryBean.setId(mList.get(position).getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable(getString(R.string.bunle), summaryBean);
                startActivity(ShareSummaryDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 功能描述:获取总结
     */
    private void getShareList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // Each request filters by summary type "1" and the current task id, and also sends the
        // page number and page size.
        mapParameter.put("summarytype", "1");
        mapParameter.put("taskId", taskId);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.trainTaskSharesList(), TrainingDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result skips all list handling, but the refresh spinner is still
                        // stopped below.
                        if (result != null) {
                            TrainingDataBean bean = (TrainingDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                isNextPage = bean.getValues().isHasNext();
                                // Guards against a reply that does not move forward: if nextPage
                                // is not above the requested page, paging stops even when hasNext
                                // is true. Example: requesting page 3 and getting nextPage 3 sets
                                // isNextPage to false and leaves pageNumber at 3, while nextPage 4
                                // moves pageNumber to 4.
                                if (bean.getValues().getNextPage() <= pageNumber) {
                                    isNextPage = false;
                                } else {
                                    pageNumber = bean.getValues().getNextPage();
                                }
                                //是否是加载更多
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
                                // Status 4 is applied first and is replaced by status 1 with the
                                // empty text only when no rows remain after this reply.
                                lyLoad.setLoadStatus(4);
                                if (DataUtils.isListEmpty(mList)) {
                                    lyLoad.setLoadStatus(1, "暂无相关内容~");
                                }
                                mAdapter.setNewData(mList);
                            } else {
                                // A failed reply keeps any rows already shown and marks the footer
                                // as failed; when nothing is loaded yet, the status view shows the
                                // server's error message.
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
                        // Network errors follow the same split as a failed reply, using the
                        // message passed to this callback.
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
