/*
 * Shows the paged list of training tasks fetched with status code F, loading pages of ten through
 * TrainBizImp into a TrainListAdapter inside an XListView. onLoadView builds the views and then
 * starts the first load. Pull-to-refresh, load-more and a tap on the LoadingLayout all go through
 * requestData, and they share the pageNo field. Each response decides whether further pages may be
 * pulled, then replaces or extends the adapter's rows or passes a message to the LoadingLayout.
 * Tapping a row opens TrainDetailActivity with the chosen bean.
 */
package com.evberio.clm.ui.trainsys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import com.evberio.clm.ui.trainsys.adapter.TrainListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已失败的fragment
 */
public class TrainFailedFragment extends BaseFragment {

    private XListView listView;
    private TrainListAdapter adapter;
    /**
     * Page counter shared by refresh and load-more: a refresh sets it back to 1, and each
     * load-more raises it by one before requesting.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private LoadingLayout loadingLayout;

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_failed, null);
        // initView has to run first so that listView, loadingLayout and adapter exist before
        // requestData and its callbacks use them.
        initView(view);
        requestData(true);
        return view;
    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.xlv_failed);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.load_failed);
        adapter = new TrainListAdapter(getContext());
        listView.setAdapter(adapter);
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
                // The click position is lowered by one before indexing the adapter, so a click
                // reported at position 1 reads item 0.
                TrainBean bean = adapter.getItem(position - 1);

                Bundle bundle = new Bundle();
                bundle.putSerializable(getContext().getString(R.string.bunle), bean);
                gotoActivity(TrainDetailActivity.class, bundle);
            }
        });

        // Tapping the loading layout requests the first page again.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }


    private void requestData(final boolean isUpdate) {

        // For example, the first load asks for page 1, two load-mores then ask for pages 2 and 3,
        // and a refresh goes back to page 1 with the loading state shown.
        if (isUpdate) {
            pageNo = 1;
            LoadUtil.isLoading(loadingLayout, listView);
        } else {
            pageNo++;
        }

        TrainBizImp.getInstance().trainTaskList(getActivity(), "F", pageNo, pageSize, new ResponseCallback<ArrayList<TrainBean>>() {
            @Override
            public void onRequestFinish() {
                // Callbacks come after the request completes, so each one checks isFragmentDestroy
                // before touching listView or loadingLayout.
                if (!isFragmentDestroy(TrainFailedFragment.this)) {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onSuccess(Response<ArrayList<TrainBean>> result) {
                if (!isFragmentDestroy(TrainFailedFragment.this)) {
                    // An executeStatus of 1 is treated as an error: getErrorMsg() is shown and the
                    // adapter keeps its rows.
                    if (result.getExecuteStatus() == 1) {
                        LoadUtil.loadFail(loadingLayout, listView, result.getErrorMsg());
                    } else {

                        // Load-more stays enabled only when a page bean is present and reports
                        // another page; a missing page bean disables it.
                        if (result.getPageBean() != null && result.getPageBean().isHasNext()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        List<TrainBean> list = result.getValues();
                        // A null or empty values list shows the no-data message through loadFail
                        // and leaves the adapter unchanged.
                        if (list != null && list.size() != 0) {

                            LoadUtil.loadSuccess(loadingLayout, listView);

                            // A refresh replaces the rows with this page, while a load-more
                            // appends it after the rows already shown.
                            if (isUpdate) {
                                adapter.updateList(list);
                            } else {
                                adapter.appendList(list);
                            }
                        } else {
                            LoadUtil.loadFail(loadingLayout, listView, "没有数据");
                        }

                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isFragmentDestroy(TrainFailedFragment.this)) {
                    LoadUtil.loadFail(loadingLayout, listView, errorMsg);
                }

            }
        });


    }

}
