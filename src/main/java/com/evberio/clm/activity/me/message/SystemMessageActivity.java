/*
 * Shows a paged list of system messages under a banner for the newest announcement, and lets the
 * user delete all loaded messages at once. initData sets the first loading status and starts two
 * separate requests: getSystemMessageList for page 1 and getAnnouncement for the banner. Paging
 * uses the inherited fields pageNumber, pageSize, isNextPage and isLoadMore. loadData restarts at
 * page 1 for refresh and retry, while load-more asks for the next page the server last reported
 * and adds it to the list. Tapping the banner recolours its tag as read and opens the announcement
 * screen.
 */
package com.evberio.clm.activity.me.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.message.SystemMessageAdapter;
import com.evberio.clm.bean.me.message.SystemMessageBean;
import com.evberio.clm.bean.me.message.SystemMessageDataBean;
import com.evberio.clm.request.MessageHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.message.MessageHelper;
import com.evberio.clm.ui.message.MessageIntentHelper;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageActivity extends BaseCommActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Keeps the visibility the layout gives it until getAnnouncement finds at least one
     * announcement and makes it visible.
     */
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.tv_new_notice_tag)
    TextView tvNewNoticeTag;
    @BindView(R.id.tv_new_notice_time)
    TextView tvNewNoticeTime;

    /**
     * Collects every loaded page and is always handed to the adapter as the same reference.
     * Whether it is empty decides between the adapter footer and the full-screen status, and it
     * also controls the delete button.
     */
    private ArrayList<SystemMessageBean> mList;
    private SystemMessageAdapter mSystemMessageAdapter;

    /**
     * Built on the first delete tap and reused after that. Its handler reads mList when it is
     * clicked.
     */
    private CustomDialog mDeleteMessageDialog;
    private String teacherId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        setTitleBar(false, "系统消息", null, null, 0, R.mipmap.icon_message_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete icon does nothing while no messages are loaded.
                if (!DataUtils.isListEmpty(mList)) {
                    showDeleteMessageDialog();
                }
            }
        });

        mList = new ArrayList<>();

        mSystemMessageAdapter = new SystemMessageAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mSystemMessageAdapter);

        teacherId = SharedPreferencesUtils.get(mContext, "userId",0l)+"";
    }

    @Override
    public void initData() {
        super.initData();

        lyLoad.setLoadStatus(0);

        // The two requests do not wait on each other. The banner fills in whenever its response
        // arrives, whatever happens to the list request.
        getSystemMessageList();
        getAnnouncement();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mSystemMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last successful response. When it is false, the footer
                // is closed and no request is sent.
                if (isNextPage) {
                    isLoadMore = true;
                    getSystemMessageList();
                } else {
                    mSystemMessageAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tag colour changes here, just before the announcement screen opens.
                setAnnouncementReadStatus(true);
                MessageIntentHelper.openAnnouncementActivity(SystemMessageActivity.this);
            }
        });
    }

    /**
     * Refresh and retry both restart at page 1 with isLoadMore false, so the response replaces
     * mList. The banner is not reloaded by this path.
     */
    private void loadData() {
        pageNumber = 1;
        isLoadMore = false;
        getSystemMessageList();
    }

    private void getSystemMessageList() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("type", "1");

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getSystemMessageListUrl(), SystemMessageDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    SystemMessageDataBean dataBean = (SystemMessageDataBean) result;
                    if (dataBean.getExecuteStatus() == 0) {
                        isNextPage = dataBean.getValues().isHasNext();
                        // Page numbers come from the server. For example, a page 1 response with
                        // nextPage 2 and hasNext true makes the next load-more send pageNo 2,
                        // while a refresh always restarts at 1.
                        pageNumber = dataBean.getValues().getNextPage();

                        //刷新操作，清空列表
                        if (!isLoadMore) {
                            // Only a refresh or retry clears the list. A load-more response adds
                            // to the pages already held.
                            mList.clear();
                        }

                        //数据操作
                        if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                            // An empty page adds nothing and leaves the footer as it was. The
                            // mList check below then decides between the list and the
                            // empty-message status.
                            mList.addAll(dataBean.getValues().getResult());

                            if (isNextPage) {
                                mSystemMessageAdapter.loadMoreComplete();
                            } else {
                                mSystemMessageAdapter.loadMoreEnd();
                            }

                        }

                        //列表显示操作
                        lyLoad.setLoadStatus(4);
                        if (!DataUtils.isListEmpty(mList)) {
                            mSystemMessageAdapter.setNewData(mList);
                        } else {
                            lyLoad.setLoadStatus(1, "暂无任何消息");
                        }
                    } else {
                        // If messages are already shown, a failure only marks the load-more footer
                        // as failed. Otherwise status 3 shows the server's error text, and its tip
                        // retries through loadData.
                        if (!DataUtils.isListEmpty(mList)) {
                            mSystemMessageAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                        }
                    }
                }
                // Runs after every onSuccess outcome, including a null result, so the refresh
                // spinner always stops.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String error) {
                swRefresh.finishRefresh();

                if (!DataUtils.isListEmpty(mList)) {
                    mSystemMessageAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, error);
                }
            }
        });
    }


    /**
     * 显示删除消息对话框
     */
    private void showDeleteMessageDialog() {
        if (mDeleteMessageDialog == null) {
            mDeleteMessageDialog = DialogUtil.createWarningDialog(this, getString(R.string.dialog_delete_tips), new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // Sends the ids of the loaded messages only, as a list and not a joined
                    // string. On success the local list is cleared and the empty-message status is
                    // shown, with no reload.
                    MessageHttpRequest.deleteSystemMessage(mContext, getMessageIdList(mList), new MessageHttpRequest.OnMessageHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            mList.clear();
                            mSystemMessageAdapter.setNewData(mList);
                            lyLoad.setLoadStatus(1, "暂无任何消息");
                        }
                    });
                }
            });
        }

        mDeleteMessageDialog.show();
    }

    /**
     * 获取消息id列表
     */
    private ArrayList<String> getMessageIdList(List<SystemMessageBean> list) {
        // Keeps the list order, one id per message. For example, messages with ids a and b give
        // [a, b], and an empty input gives an empty list.
        ArrayList<String> arrayList = new ArrayList<>();
        for (SystemMessageBean messageBean : list) {
            arrayList.add(messageBean.getId());
        }
        return arrayList;
    }

    /**
     * 获取最新公告
     */
    private void getAnnouncement() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getNewestAnnouncementUrl(), SystemMessageDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                SystemMessageDataBean dataBean = (SystemMessageDataBean) result;
                // The banner is filled only when the response succeeds with at least one result,
                // and only the first result is used. Otherwise the banner stays as it was.
                if (dataBean.getExecuteStatus() == 0 && !DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                    SystemMessageBean messageBean = dataBean.getValues().getResult().get(0);
                    llMessage.setVisibility(View.VISIBLE);
                    setAnnouncementReadStatus(messageBean.isReadStatus());
                    tvNewNoticeTime.setText(MessageHelper.findMessageDate(messageBean.getCreateDateStr()));
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 设置公告阅读标签显示
     */
    private void setAnnouncementReadStatus(boolean readStatus) {
        // true picks message_read_color and false picks message_noread_color. The tag's text stays
        // the same.
        tvNewNoticeTag.setTextColor(readStatus ? mContext.getResources().getColor(R.color.message_read_color) : mContext.getResources().getColor(R.color.message_noread_color));
    }
}
