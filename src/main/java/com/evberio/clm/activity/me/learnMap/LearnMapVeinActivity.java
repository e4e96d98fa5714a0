/*
 * Shows the steps of one learning-map task, identified by the "taskId" extra, in a pull-to-refresh
 * list. initView reads taskId and passes it to the adapter. initData and onNewIntent show the
 * progress dialog and call getLearnMapVein, which posts the taskId and replaces the list with the
 * returned steps. Refresh repeats the same request for the current taskId. A map-list button opens
 * LearnMapListActivity with source 1, and that screen's row taps come back here with a new taskId.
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

import com.evberio.clm.R;
import com.evberio.clm.adapter.me.learnMap.LearnMapVeinAdapter;
import com.evberio.clm.bean.me.LearnMapVeinDataBean;
import com.evberio.clm.bean.me.LearnMapVeinListBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习地图页面
 */
public class LearnMapVeinActivity extends BaseCommActivity implements View.OnClickListener {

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
    @BindView(R.id.tv_map_list)
    TextView tvMapList;
    @BindView(R.id.tv_back_learn)
    TextView tvBackLearn;

    /**
     * Holds the current taskId alongside the rows; both are replaced together in initView and
     * onNewIntent.
     */
    LearnMapVeinAdapter mAdapter = null;
    /**
     * Step rows from the latest successful response. They are cleared before each refill, so steps
     * never accumulate.
     */
    ArrayList<LearnMapVeinListBean> mList = null;
    LearnMapVeinDataBean mBeanMapVeinData = null;
    /**
     * Sent as the only request parameter; it changes only when initView runs or a new intent
     * arrives.
     */
    String taskId = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_map_vein;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        DisplayUtils.setTransparencyStatusBar(mContext);
        DisplayUtils.setStatusBarViewHeight(mContext, vStatusBar);
        tvTitleText.setText("学习地图");
        hideTitle();

        mAdapter = new LearnMapVeinAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
        taskId = getIntent().getStringExtra("taskId");
        // The adapter gets the same taskId as the request, so its rows and the id it holds refer
        // to the same task.
        mAdapter.setTaskId(taskId);
        swRefresh.setColorSchemeResources(R.color.color_theme);
    }

    @Override
    public void initData() {
        super.initData();
        mList = new ArrayList<>();
        showDialog(null);
        getLearnMapVein();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvBackLearn.setOnClickListener(this);
        flBack.setOnClickListener(this);
        tvMapList.setOnClickListener(this);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the task list, there is no paging here: a refresh simply re-fetches every
                // step of the current task.
                getLearnMapVein();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
            case R.id.tv_back_learn:
                finish();
                break;
            case R.id.tv_map_list:
                openLearnMapList();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到学习地图列表
     */
    private void openLearnMapList() {
        Intent intent = new Intent(mContext, LearnMapListActivity.class);
        // Source 1 makes the list screen open this activity for the tapped task and then close
        // itself.
        intent.putExtra("source", 1);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDialog(null);
        taskId = intent.getStringExtra("taskId");
        mAdapter.setTaskId(taskId);
        getLearnMapVein();
    }

    /**
     * 获取学习地图脉络
     */
    private void getLearnMapVein() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", taskId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnMapVein(), LearnMapVeinDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mBeanMapVeinData = (LearnMapVeinDataBean) result;
                        // An executeStatus of 0 means success. Any other value shows the server's
                        // error message and keeps the previous steps on screen.
                        if (mBeanMapVeinData.getExecuteStatus() == 0) {
                            mList.clear();

                            if (mBeanMapVeinData != null && !DataUtils.isListEmpty(mBeanMapVeinData.getValues().getMapTaskStep())) {
                                mList.addAll(mBeanMapVeinData.getValues().getMapTaskStep());
                            }
                            // setNewData runs even when no steps arrive, so a task with no steps
                            // clears the list rather than showing stale rows.
                            mAdapter.setNewData(mList);
                        } else {
                            //提示错误信息
                            ToastUtils.showCustomToast(mContext, mBeanMapVeinData.getErrorMsg());
                        }
                        // The dialog and spinner are stopped on both success and server-reported
                        // failure.
                        hideDialog();
                        swRefresh.setRefreshing(false);

                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        swRefresh.setRefreshing(false);
                        ToastUtils.showCustomToast(mContext, message);
                    }
                });
    }

}
