/*
 * Lists training tasks in a pull-to-refresh XListView, loaded page by page from
 * TrainBizImp.trainTaskList, and opens BaomingSignupManagementActivity for a tapped task. onCreate
 * binds the views, wires the listeners in initView, then makes the first request. requestData is
 * the single entry point for the initial load, pull refresh, load-more and the retry tip. Its
 * shared state is pageNo, which is reset to 1 for a refresh and advanced by one before each
 * load-more. LoadUtil switches the LoadingLayout between its loading, content and failure states.
 */
package com.evberio.clm.ui.trainsys.trainmanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.trainsys.trainmanage.adapter.TrainListManageAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:培训任务管理页面
 */
public class TrainTaskManagementActivity extends BaseStyleActivity {

    @BindView(R.id.xlv_traintask_manage)
    XListView listView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private TrainListManageAdapter adapter;

    /**
     * Number of the page sent with the next request; the first page is 1.
     */
    private int pageNo = 1;

    /**
     * Rows asked for per page.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_traintask_management);
        // Binding must happen before initView, which uses listView and loadingLayout.
        ButterKnife.bind(this);
        initView();
        requestData(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitleBarTitle("培训任务管理");
        adapter = new TrainListManageAdapter(this);
        listView.setAdapter(adapter);
        //是否可以加载更多
        listView.setPullLoadEnable(false);
        //设置监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });

        //设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before indexing the adapter, so
                // position 1 opens the first task.
                TrainBean bean = adapter.getItem(position - 1);
                //点击后跳转培训任务的报名管理和签到管理界面
                Bundle bundle = new Bundle();
                // The bean is stored under the same string-resource key that
                // BaomingSignupManagementActivity reads back.
                bundle.putSerializable(activity.getString(R.string.bunle), bean);
                gotoActivity(BaomingSignupManagementActivity.class, bundle);
            }
        });

        loadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                requestData(true);
            }
        });
    }

    /**
     * 加载数据
     * @param isUpdate  true-下拉刷新，false-上拉加载更多
     */
    private void requestData(final boolean isUpdate) {
        // Example: the first load sends page 1, a load-more sends 2 and the next sends 3; a
        // refresh sends 1 again and replaces the list.
        if (isUpdate) {
            pageNo = 1;
            // Only a refresh shows the full loading state; a load-more keeps the current rows
            // visible.
            LoadUtil.isLoading(loadingLayout, listView);
        } else {
            pageNo++;
        }
        TrainBizImp.getInstance().trainTaskList(this, "I", pageNo, pageSize, new ResponseCallback<ArrayList<TrainBean>>() {

            @Override
            public void onRequestFinish() {
                // Each callback checks isActivityDestroy first, so a late response does not touch
                // the views of a finished screen.
                if (!isActivityDestroy()) {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onSuccess(Response<ArrayList<TrainBean>> result) {
                if (!isActivityDestroy()) {
                    if (result.getExecuteStatus() == 1) {
                        showToast(result.getErrorMsg());
                        LoadUtil.loadFail(loadingLayout, listView, result.getErrorMsg());
                    } else {
                        // The page info's hasNext decides whether pull-up loading is offered for
                        // the following page.
                        if (result.getPageBean().isHasNext()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        List<TrainBean> list = result.getValues();
                        // An empty page shows the empty-content tip in both refresh and load-more
                        // mode, and the adapter is left unchanged.
                        if (list.size() == 0) {
                            LoadUtil.loadFail(loadingLayout, listView, "暂无相关内容");
                        } else {
                            LoadUtil.loadSuccess(loadingLayout, listView);
                            // A refresh replaces the adapter's list with this one; a load-more
                            // adds these rows after the existing ones.
                            if (isUpdate) {
                                adapter.updateList(list);
                            } else {
                                adapter.appendList(list);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy()) {
                    // The error is shown in the loading layout, whose tip click calls
                    // requestData(true) to retry from page 1.
                    LoadUtil.loadFail(loadingLayout, listView, errorMsg);
                }
            }
        });
    }


}
