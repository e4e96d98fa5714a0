/*
 * Shows a two-row message centre, one row for system messages and one for lecturer messages, each
 * with a count from a single request. getMessageCount runs from onResume, pull-to-refresh and the
 * retry tip. It rebuilds mList from scratch and hands it to the adapter. Tapping a row opens the
 * matching message list, chosen by the row's position. Because the counts are fetched in onResume,
 * coming back from either list refreshes the numbers.
 */
package com.evberio.clm.activity.me.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.message.MessageCenterAdapter;
import com.evberio.clm.bean.me.message.MessageCenterBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseCommActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private ArrayList<MessageCenterBean> mList;
    private MessageCenterAdapter mMessageCenterAdapter;

    /**
     * Row positions used by the click switch. They must match the order in which getMessageCount
     * adds the rows: the system row at 0 and the lecturer row at 1.
     */
    private final int taskMessage = 0;
    private final int lecturerMessage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "消息中心", null, null, 0, 0, null);
        ButterKnife.bind(this);

        mList = new ArrayList<>();

        mMessageCenterAdapter = new MessageCenterAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mMessageCenterAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        // Only the loading status is set here. The request is left to onResume, which Android runs
        // after creation and again each time the screen comes back to the foreground.
        lyLoad.setLoadStatus(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessageCount();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mMessageCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MessageCenterBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<MessageCenterBean, ? extends BaseViewHolder> baseQuickAdapter, View view, int position) {
                // Positions other than 0 and 1 match no case and do nothing.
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
     * 获取消息中心列表
     */
    private void getMessageCount() {
        // Sends no parameters. The response type is also the row type, and it carries the two
        // counts read below.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.messageCountUrl(), MessageCenterBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                MessageCenterBean dataBean = (MessageCenterBean) result;

                if (dataBean.getExecuteStatus() == 0) {
                    // Clearing first stops repeated refreshes from stacking extra rows, so a
                    // successful response always leaves exactly two entries.
                    mList.clear();

                    MessageCenterBean systemMessageBean = new MessageCenterBean();
                    systemMessageBean.setIcon(R.mipmap.icon_system_message);
                    // noReadCount goes to the system row and myMessage goes to the lecturer row.
                    systemMessageBean.setMessageNumber(dataBean.getNoReadCount());
                    systemMessageBean.setTitle("系统消息");
                    mList.add(systemMessageBean);

                    MessageCenterBean lecturerMessageBean = new MessageCenterBean();
                    lecturerMessageBean.setIcon(R.mipmap.icon_lecturer_message);
                    lecturerMessageBean.setMessageNumber(dataBean.getMyMessage());
                    lecturerMessageBean.setTitle("讲师消息");
                    mList.add(lecturerMessageBean);

                    mMessageCenterAdapter.setNewData(mList);
                    lyLoad.setLoadStatus(4);
                } else {
                    // On failure, status 3 shows the server's error text even if rows are already
                    // shown, and its tip runs the count request again.
                    lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                }

                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String error) {
                swRefresh.finishRefresh();
                lyLoad.setLoadStatus(3, error);
            }
        });
    }


}
