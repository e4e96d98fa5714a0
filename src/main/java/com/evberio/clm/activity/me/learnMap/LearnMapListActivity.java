/*
 * Shows a paged list of learning-map tasks fetched by POST, five rows per page, with
 * pull-to-refresh and scroll-to-load-more. initView reads the intent extras "source", "taskId" and
 * an optional preloaded "beanData". initData then either renders that preloaded response or
 * requests the first page. getLearnMapList sends the inherited pageNumber, and its callback passes
 * each successful response to setLearnMapList. That method replaces or appends rows depending on
 * the inherited isLoadMore flag and stores the server's has-next and next-page values for the
 * following request. Tapping a row opens one of two task screens, chosen by source.
 */
package com.evberio.clm.activity.me.learnMap;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.learnMap.LearnMapListAdapter;
import com.evberio.clm.bean.me.LearnMapListDataBean;
import com.evberio.clm.bean.me.LearnMapListInfoBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习地图任务列表页面
 */
public class LearnMapListActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.iv_back_view)
    ImageView ivBackView;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title_text)
    RelativeLayout rlTitleText;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Backed by mList; setLearnMapList hands it the same list instance each time, so adapter
     * positions match mList indexes.
     */
    LearnMapListAdapter mAdapter = null;
    /**
     * Rows gathered across all loaded pages; item clicks read it by adapter position.
     */
    ArrayList<LearnMapListInfoBean> mList = null;
    /**
     * Most recent list response, taken either from the "beanData" extra or from the latest
     * successful request.
     */
    LearnMapListDataBean mBeanMapListData = null;
    /**
     * Caller tag from the "source" extra, default 2. Values 2 and 3 send row taps to
     * LearnMapActivity and any other value to LearnMapVeinActivity; 3 also keeps this screen open
     * after the tap.
     */
    int source = 2;
    String taskId = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_map_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        DisplayUtils.setTransparencyStatusBar(mContext);
        DisplayUtils.setStatusBarViewHeight(mContext, vStatusBar);
        tvTitleText.setText("学习地图");
        tvTitleText.setTextColor(getResources().getColor(R.color.black));
        ivBackView.setImageResource(R.mipmap.icon_back_black);
        hideTitle();
        mAdapter = new LearnMapListAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
        source = getIntent().getIntExtra("source", 2);
        taskId = getIntent().getStringExtra("taskId");
        // May be null; initData uses this to choose between a network fetch and direct display.
        mBeanMapListData = (LearnMapListDataBean) getIntent().getSerializableExtra("beanData");
        swRefresh.setColorSchemeResources(R.color.color_theme);
    }

    @Override
    public void initData() {
        super.initData();
        mList = new ArrayList<>();
        // No preloaded data, so the progress dialog is shown and the first page is fetched; both
        // request callbacks hide the dialog.
        if (mBeanMapListData == null) {
            showDialog(null);
            getLearnMapList();
        } else {
            // Preloaded data is shown without a request; its has-next and next-page values still
            // seed the paging state for load-more.
            setLearnMapList();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with isLoadMore false, so setLearnMapList clears
                // the old rows instead of appending to them.
                pageNumber = 1;
                isLoadMore = false;
                getLearnMapList();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnMapListInfoBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnMapListInfoBean, ? extends BaseViewHolder> adapter, View view, int position) {
                Intent intent;
                // For example, source 1 (set by LearnMapVeinActivity when it opens this list) goes
                // to LearnMapVeinActivity, while the default 2 goes to LearnMapActivity.
                if (source == 2 || 3 == source) {
                    intent = new Intent(mContext, LearnMapActivity.class);
                } else {
                    intent = new Intent(mContext, LearnMapVeinActivity.class);
                }
                intent.putExtra("taskId", mList.get(position).getTaskId());
                // The next screen is always told its source is 0, whatever this screen received.
                intent.putExtra("source", 0);
                startActivity(intent);
                // Only source 3 keeps this list on the back stack; for every other source this
                // screen closes once the chosen task opens.
                if (3 != source) {
                    finish();
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last response's has-next value; when it is false, the
                // adapter is told there are no more pages.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnMapList();
                } else {
                    mAdapter.loadMoreEnd(true);
                }
            }
        }, rvData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取学习地图任务列表
     */
    private void getLearnMapList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // pageNo is 1 after a refresh; otherwise it is the next-page number the server last
        // returned.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", 5);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnMapList(), LearnMapListDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mBeanMapListData = (LearnMapListDataBean) result;
                        // An executeStatus of 0 means success. Any other value shows the server's
                        // error message and leaves the current rows unchanged.
                        if (mBeanMapListData.getExecuteStatus() == 0) {
                            setLearnMapList();
                        } else {
                            //提示错误信息
                            ToastUtils.showCustomToast(mContext, mBeanMapListData.getErrorMsg());
                        }
                        // These three calls run after both success and server-reported failure, so
                        // the refresh spinner, the progress dialog and the load-more footer all
                        // stop.
                        swRefresh.setRefreshing(false);
                        hideDialog();
                        mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(String message) {
                        swRefresh.setRefreshing(false);
                        // Marks the load-more footer as failed rather than complete after a
                        // transport error.
                        mAdapter.loadMoreFail();
                        hideDialog();
                        ToastUtils.showCustomToast(mContext, message);
                    }
                });
    }

    /**
     * 设置学习地图列表
     */
    private void setLearnMapList() {
        // Example: a refresh sets isLoadMore to false, so page 1 replaces all rows; a load-more
        // sets it to true, so page 2's five rows are appended after the first five.
        if (!isLoadMore) {
            mList.clear();
        }
        // An empty result page leaves the rows untouched and shows the "no learning map task
        // assigned" dialog. This also happens on an empty load-more page.
        if (DataUtils.isListEmpty(mBeanMapListData.getValues().getResult())) {
            //无数据提示
            DialogUtil.createFinishDialog(this, "亲，您还未分配学习地图任务，请联系管理员分配学习地图任务哟~");
        } else {
            mList.addAll(mBeanMapListData.getValues().getResult());
        }
        // Example: hasNext true with nextPage 2 means the next scroll requests pageNo 2; hasNext
        // false makes the next scroll end load-more.
        isNextPage = mBeanMapListData.getValues().isHasNext();
        pageNumber = mBeanMapListData.getValues().getNextPage();

        mAdapter.setNewData(mList);
    }
}
