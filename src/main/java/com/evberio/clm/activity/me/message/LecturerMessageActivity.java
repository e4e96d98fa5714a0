/*
 * Shows a paged list of lecturer messages for the stored user and lets the user delete all loaded
 * messages at once. initView builds the adapter and reads the user id, and initData sets the first
 * loading status and asks for page 1. initEvent wires load-more, pull-to-refresh and the retry
 * tip. Every request goes through getLecturerMessage, which uses the inherited paging fields
 * pageNumber, pageSize, isNextPage and isLoadMore. mList is the one list the adapter is given, so
 * adding to it or clearing it is what the user sees.
 */
package com.evberio.clm.activity.me.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.message.LecturerMessageAdapter;
import com.evberio.clm.bean.me.message.LecturerMessageBean;
import com.evberio.clm.bean.me.message.LecturerMessageDataBean;
import com.evberio.clm.request.MessageHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LecturerMessageActivity extends BaseCommActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Holds every message loaded so far across pages. Whether it is empty decides three things:
     * the adapter footer versus the full-screen status, the empty-message status, and whether the
     * delete button does anything.
     */
    private ArrayList<LecturerMessageBean> mList;
    private LecturerMessageAdapter mLecturerMessageAdapter;

    /**
     * Created on the first delete tap and reused after that. Its click handler reads mList when it
     * is clicked, so the ids it sends are the ones loaded at that moment.
     */
    private CustomDialog mDeleteMessageDialog;
    private String teacherId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_message;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        setTitleBar(false, "讲师消息", null, null, 0, R.mipmap.icon_message_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete icon does nothing while no messages are loaded, so the dialog cannot
                // open on an empty list.
                if (!DataUtils.isListEmpty(mList)) {
                    showDeleteMessageDialog();
                }
            }
        });

        mList = new ArrayList<>();

        mLecturerMessageAdapter = new LecturerMessageAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mLecturerMessageAdapter);

        teacherId = SharedPreferencesUtils.get(mContext, "userId",0l)+"";
    }

    @Override
    public void initData() {
        super.initData();

        lyLoad.setLoadStatus(0);

        getLecturerMessage();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mLecturerMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last successful response. Once the server reports no
                // further page, the footer is closed instead of sending another request.
                if (isNextPage) {
                    isLoadMore = true;
                    getLecturerMessage();
                } else {
                    mLecturerMessageAdapter.loadMoreEnd();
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
    }

    /**
     * Used by refresh and the retry tip. Page 1 with isLoadMore false makes the response replace
     * mList instead of adding to it.
     */
    private void loadData() {
        pageNumber = 1;
        isLoadMore = false;
        getLecturerMessage();
    }

    private void getLecturerMessage() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("teacherId", teacherId);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.lecturerMessageListUrl(), LecturerMessageDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    LecturerMessageDataBean dataBean = (LecturerMessageDataBean) result;
                    if (dataBean.getExecuteStatus() == 0) {
                        // The server supplies the next page number and whether one exists, so
                        // pageNumber is never incremented here. For example, a page 1 response
                        // with nextPage 2 and hasNext true makes the next load-more send pageNo 2.
                        isNextPage = dataBean.getValues().isHasNext();
                        pageNumber = dataBean.getValues().getNextPage();

                        //刷新操作，清空列表
                        if (!isLoadMore) {
                            mList.clear();
                        }

                        //数据操作
                        if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {
                            // An empty page adds nothing and leaves the footer state as it was.
                            // The mList check below then decides what is shown.
                            mList.addAll(dataBean.getValues().getResult());

                            if (isNextPage) {
                                mLecturerMessageAdapter.loadMoreComplete();
                            } else {
                                mLecturerMessageAdapter.loadMoreEnd();
                            }

                        }

                        //列表显示操作
                        lyLoad.setLoadStatus(4);
                        // The same mList reference is passed every time, so the adapter shows the
                        // whole list built up so far and not just the newest page.
                        if (!DataUtils.isListEmpty(mList)) {
                            mLecturerMessageAdapter.setNewData(mList);
                        } else {
                            lyLoad.setLoadStatus(1, "暂无任何消息");
                        }
                    } else {
                        // A failed response keeps the messages already shown and only marks the
                        // load-more footer as failed. With nothing shown yet, status 3 shows the
                        // server's error text, and its tip calls loadData.
                        if (!DataUtils.isListEmpty(mList)) {
                            mLecturerMessageAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
                        }
                    }
                }
                // Runs after every onSuccess outcome, including a null result, so the
                // pull-to-refresh spinner always stops.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String error) {
                swRefresh.finishRefresh();

                if (!DataUtils.isListEmpty(mList)) {
                    mLecturerMessageAdapter.loadMoreFail();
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
                    // Sends only the ids of the messages now in mList, which covers only the pages
                    // loaded so far. On success the local list is emptied and the empty-message
                    // status is shown, with no reload.
                    MessageHttpRequest.deleteLecturerMessage(mContext, getMessageId(mList), new MessageHttpRequest.OnMessageHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            mList.clear();
                            mLecturerMessageAdapter.setNewData(mList);
                            lyLoad.setLoadStatus(1, "暂无任何消息");
                        }
                    });
                }
            });
        }

        mDeleteMessageDialog.show();
    }

    /**
     * 获取以逗号分隔的消息id
     */
    private String getMessageId(List<LecturerMessageBean> list) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            LecturerMessageBean messageBean = list.get(i);
            if (i == list.size() - 1) {
                result.append(messageBean.getId());
            } else {
                result.append(messageBean.getId() + ",");
            }
        }

        return result.toString();
    }

}
