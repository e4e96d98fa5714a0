package com.evberio.clm.fragment.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.message.LecturerMessageActivity;
import com.evberio.clm.activity.me.message.SystemMessageActivity;
import com.evberio.clm.adapter.me.message.MessageCenterAdapter;
import com.evberio.clm.bean.me.message.MessageCenterBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 功能描述：消息中心
 */

public class MessageCenterFragment extends BaseCommFragment {

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private MessageCenterAdapter mMessageCenterAdapter;

    private ArrayList<MessageCenterBean> mList;

    /**
     * These positions must match the order in which getMessageCount adds rows: system messages at
     * index 0, lecturer messages at index 1.
     */
    private final int taskMessage = 0;
    private final int lecturerMessage = 1;

    public MessageCenterFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mList = new ArrayList<>();
        mMessageCenterAdapter = new MessageCenterAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mMessageCenterAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // This only sets the first loading state; the counts are fetched from onFragmentVisible.
        lyLoad.setLoadStatus(0);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Counts are requested each time the fragment becomes visible, so coming back from a
        // message screen reloads them.
        getMessageCount();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mMessageCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MessageCenterBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<MessageCenterBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Any position other than 0 or 1 is ignored.
                switch (position) {
                    case taskMessage:
                        startActivity(SystemMessageActivity.class);
                        break;
                    case lecturerMessage:
                        startActivity(LecturerMessageActivity.class);
                        break;
                }
            }
        });
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMessageCount();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getMessageCount();
            }
        });
    }


    /**
     * 获取消息数量
     */
    private void getMessageCount() {
        // The response carries only counts. Both rows are built here on every call, reusing mList.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.messageCountUrl(), MessageCenterBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                MessageCenterBean dataBean = (MessageCenterBean) result;
                if (dataBean.getExecuteStatus() == 0) {
                    // The list is rebuilt from scratch, so repeated refreshes never stack
                    // duplicate rows.
                    mList.clear();
                    MessageCenterBean taskMessageBean = new MessageCenterBean();
                    taskMessageBean.setIcon(R.mipmap.icon_system_message);
                    // noReadCount feeds the system row and myMessage feeds the lecturer row.
                    taskMessageBean.setMessageNumber(dataBean.getNoReadCount());
                    taskMessageBean.setTitle("系统消息");
                    mList.add(taskMessageBean);

                    MessageCenterBean lecturerMessageBean = new MessageCenterBean();
                    lecturerMessageBean.setIcon(R.mipmap.icon_lecturer_message);
                    lecturerMessageBean.setMessageNumber(dataBean.getMyMessage());
                    lecturerMessageBean.setTitle("讲师消息");
                    mList.add(lecturerMessageBean);
                    mMessageCenterAdapter.setNewData(mList);

                    lyLoad.setLoadStatus(4);
                } else {
                    // With a non-zero execute status the previous rows stay in the adapter; only
                    // the loading layout shows the server message.
                    lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                }
                // This is called on every outcome, so pull-to-refresh never stays spinning.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                swRefresh.finishRefresh();
                lyLoad.setLoadStatus(3, message);
            }
        });
    }
}
