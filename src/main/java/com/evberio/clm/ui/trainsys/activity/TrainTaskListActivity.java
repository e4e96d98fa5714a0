/*
 * Shows a paged list of training tasks, fetched through TrainBizImp, in a pull-to-refresh
 * XListView with a LoadingLayout for the loading, empty and error states. onCreate builds the
 * views and requests the first page. Pull-down refresh and tapping the error tip reload from page
 * 1 and replace the list, while pull-up load more requests the next page and appends it. Load more
 * is enabled only while the response's page info reports a next page. Tapping a row opens
 * TrainDetailActivity with the chosen TrainBean in a bundle.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.trainsys.adapter.TrainListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训任务列表
 */
public class TrainTaskListActivity extends BaseStyleActivity {

    /**
     * Lets the anonymous listeners reach the activity as a Context.
     */
    private Context context = this;
    private XListView listView;
    private LoadingLayout loadingLayout;
    private TrainListAdapter adapter;
    /**
     * A 1-based page number shared by refresh and load more; requestData resets or advances it
     * before each request.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setTitleBarTitle("培训任务");
        setContentView(R.layout.activity_traintask_list);
        initView();
        requestData(true);
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.xlv_traintask);
        loadingLayout = (LoadingLayout) findViewById(R.id.load_traintask);
        adapter = new TrainListAdapter(this);
        listView.setAdapter(adapter);
        // Load more stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing the adapter, so a tap at position
                // 1 opens item 0.
                TrainBean bean = adapter.getItem(position - 1);
                Bundle bundle = new Bundle();
                // The key comes from a string resource, so TrainDetailActivity must read the
                // bundle with that same key.
                bundle.putSerializable(context.getString(R.string.bunle), bean);
                gotoActivity(TrainDetailActivity.class, bundle);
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
     * When isUpdate is true, the list reloads from page 1 behind the loading state; when false,
     * the next page is loaded. For example, after pages 1 and 2 are shown, load more sends pageNo
     * 3, and a refresh then sends pageNo 1 again.
     */
    private void requestData(final boolean isUpdate) {
        if (isUpdate) {
            pageNo = 1;
            LoadUtil.isLoading(loadingLayout, listView);
        } else {
            pageNo = pageNo + 1;
        }
        // Results come back through the callback. Each handler checks isActivityDestroy first, so
        // no view is touched once the activity is gone.
        TrainBizImp.getInstance().trainTaskList(this, "I", pageNo, pageSize,
                new ResponseCallback<ArrayList<TrainBean>>() {
                    @Override
                    public void onRequestFinish() {
                        if (!isActivityDestroy()) {
                            listView.stopRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(Response<ArrayList<TrainBean>> result) {
                        if (!isActivityDestroy()) {
                            // An execute status of 1 counts as a failure even though a response
                            // arrived, and its error message is shown in the error state.
                            if (result.getExecuteStatus() == 1) {
                                LoadUtil.loadFail(loadingLayout, listView, result.getErrorMsg());
                            } else {
                                // The next-page flag decides whether pull-up load more stays
                                // available.
                                if (result.getPageBean().isHasNext()) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                List<TrainBean> list = result.getValues();
                                // An empty page switches the layout to its empty state with a
                                // no-data message and leaves the adapter unchanged.
                                if (list.size() == 0) {
                                    LoadUtil.loadEmpty(loadingLayout, listView, "没有数据");
                                } else {
                                    LoadUtil.loadSuccess(loadingLayout, listView);
                                    // A refresh replaces the adapter's items, while load more adds
                                    // the new page after the existing ones.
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
                        // A failed request shows the error state with the message. Tapping its tip
                        // calls requestData(true), which retries from page 1.
                        if (!isActivityDestroy()) {
                            LoadUtil.loadFail(loadingLayout, listView, errorMsg);
                        }
                    }
                });
    }

    /**
     * Adds nothing beyond the base class; late responses are handled by the isActivityDestroy
     * checks in the callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
