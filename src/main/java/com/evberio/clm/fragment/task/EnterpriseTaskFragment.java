/*
 * Loads and shows one tab of enterprise tasks. The "type" argument chooses one of two request
 * URLs. A load starts when the tab becomes visible, on pull-to-refresh, or on a click of the
 * loading layout's tip. Groups with empty content are dropped, the loading layout status is
 * updated, and emptiness is reported to the parent fragment.
 */
package com.evberio.clm.fragment.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.task.TaskAdapter;
import com.evberio.clm.bean.task.TaskDataBean;
import com.evberio.clm.bean.task.TaskValuesBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class EnterpriseTaskFragment extends BaseCommFragment {

    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Holds "0" for the not-started list. Any other value, null included, selects the started
     * list.
     */
    String type;
    private TaskAdapter mAdapter;
    private ArrayList<TaskValuesBean> mList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enterprise_task;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        // Needs arguments set through newInstance. If the fragment is created another way,
        // getArguments returns null and this line throws.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new TaskAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Status codes used in this class: 0 at setup, 1 with the empty-list message, 3 with error
        // text, and 4 once there is data.
        lyLoad.setLoadStatus(0);

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getEnterpriseTaskList();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getEnterpriseTaskList();
            }
        });
    }

    public void getEnterpriseTaskList() {
        String url;
        // Calling equals on the constant means a null type does not throw; it falls through to the
        // started-list URL.
        if ("0".equals(type)) {
            url = RequestUrlManager.getLearnNoStart();
        } else {
            url = RequestUrlManager.getLearnHasStart();
        }

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, TaskDataBean.class, null, new HttpRequestListener() {

            @Override
            public void onSuccess(Object result) {
                TaskDataBean bean = (TaskDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // Rebuilds mList and keeps only groups whose content is non-empty. For
                    // example, three groups where one has empty content leave two entries.
                    if (!DataUtils.isListEmpty(bean.getValues())) {
                        mList.clear();
                        for (int i = 0; i < bean.getValues().size(); i++) {
                            if (!DataUtils.isListEmpty(bean.getValues().get(i).getContent())) {
                                mList.add(bean.getValues().get(i));
                            }
                        }
                    }
                    // An empty list at this point covers both a response with no groups and one
                    // whose groups all have empty content.
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂时还没有任何任务哦~");
                    } else {
                        lyLoad.setLoadStatus(4);
                    }
                    // The adapter gets the same mList instance, so the next load clears the very
                    // list the adapter holds.
                    mAdapter.setNewData(mList);
                } else {
                    // A non-zero execute status is shown as an error, using the server's message.
                    lyLoad.setLoadStatus(3, bean.getErrorMsg());
                }
                // Ends the pull-to-refresh indicator whichever branch ran above.
                swRefresh.finishRefresh();
                // Reports to the parent after every successful response, including error statuses.
                checkDataListEmpty();
            }

            @Override
            public void onError(String message) {
                // Skips the view updates when the bound refresh view is null, but the parent is
                // still told about mList.
                if (swRefresh != null) {
                    swRefresh.finishRefresh();
                    lyLoad.setLoadStatus(3, message);
                }
                checkDataListEmpty();
            }
        });
    }


    private void checkDataListEmpty() {
        Fragment fragment = getParentFragment();
        // Reports only when hosted inside EnterpriseFragment; any other host gets no callback.
        if (fragment instanceof EnterpriseFragment) {
            EnterpriseFragment frag = (EnterpriseFragment) fragment;
            frag.checkDataListCallback(mList.isEmpty());
        }
    }

    /**
     * Factory that puts the type into the arguments bundle that initView reads.
     */
    public static EnterpriseTaskFragment newInstance(String type) {
        EnterpriseTaskFragment enterpriseTaskFragment = new EnterpriseTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        enterpriseTaskFragment.setArguments(bundle);
        return enterpriseTaskFragment;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        System.out.println("hbh---onFragmentVisible-tab");
        // A null context means the fragment is not ready, so nothing loads. Otherwise the host
        // activity is cast to ClmMainActivity, so the tab must live inside that activity.
        if (null != mContext) {
            getEnterpriseTaskList();
            ((ClmMainActivity) getActivity()).getEnterpriseTaskNumber();
        }

    }
}
