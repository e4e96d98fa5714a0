/*
 * Shows a training task's registrant list one page at a time and lets the manager send a reminder
 * to every listed row whose sign-up status is "N". onLoadView binds the views, reads the TrainBean
 * from the arguments, builds the adapter around it and registers a callback with
 * TrainDetailFinishManager. It makes no request itself, so the first load comes from that
 * callback, a pull-to-refresh or a tap on the loading tips. requestData shares pageNo and
 * trainBean with these triggers and writes each page into the adapter. remindAll later reads the
 * adapter's rows back.
 */
package com.evberio.clm.ui.trainsys.trainmanage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.SignerBean;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.trainsys.trainmanage.adapter.BaomingManageAdapter;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishListener;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishManager;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描    述:报名管理Fragment
 */

public class ManageBaoMingsFragment extends BaseFragment {
    /**
     * Assigned by ManageBaoMingsFragment_ViewBinding during ButterKnife.bind and set to null by
     * its unbind, which is why the network callbacks test isFragmentDestroy before touching them.
     */
    @BindView(R.id.xlv_baoming_manage) XListView listView;
    @BindView(R.id.rl_xlv_baoming) LinearLayout rlXlistview;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;
    private BaomingManageAdapter adapter;

    /**
     * Page index sent to the server, starting at 1. A refresh sets it back to 1 and each load-more
     * increments it before the request, so a refresh followed by two load-mores asks for page 3,
     * with 10 rows per page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Never null once initArgs has run. Its task id picks the list to fetch and its teacher user
     * id picks the row to drop, and trainDetailFinish replaces it with the bean it receives.
     */
    private TrainBean trainBean;

    @Override public View onLoadView(LayoutInflater inflater, ViewGroup
            container, Bundle
                                             savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_baomings, null);
        ButterKnife.bind(this, view);
        // initArgs has to run before initView because the adapter is built with trainBean, which
        // would otherwise still be null.
        initArgs();
        initView();
        initListener();
        return view;
    }

    private void initArgs() {
        // The bundle key is the text of the string resource bunle. If nothing is stored under it,
        // an empty TrainBean is used so later getTaskId calls have an object to work on.
        trainBean = (TrainBean) getArguments().getSerializable(getContext().getString(R
                .string.bunle));
        if (null == trainBean) {//防空处理
            trainBean = new TrainBean();
        }
    }

    private void initListener() {
        // Registers this fragment in the baoming slot of the shared manager. Each
        // trainDetailFinish call swaps in the new task bean and reloads from page 1.
        TrainDetailFinishManager.getInstant().
                setTrainDetailFinishListener_baoming(new
                TrainDetailFinishListener() {
                    @Override
                    public void trainDetailFinish(TrainBean bean) {
                        trainBean = bean;
                        requestData(true);
                    }
                });
    }

    private void initView() {
        adapter = new BaomingManageAdapter(getContext(), trainBean);
        listView.setAdapter(adapter);
        // Load-more stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {
                requestData(true);
            }

            @Override public void onLoadMore() {
                requestData(false);
            }
        });
        // Tapping the tips shown after a failure or an empty result retries from page 1.
        loadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override public void onTipsClick() {
                requestData(true);
            }
        });
    }

    @OnClick({R.id.tv_remind_onekey}) public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_remind_onekey://一键点名
                remindAll();
                break;
        }
    }

    /**
     * With isRefresh true it restarts at page 1 and shows the loading state; with false it asks
     * for the next page and keeps the rows already shown. The callback then chooses between the
     * error tip, the empty tip and filling the adapter.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            LoadUtil.isLoading(loadingLayout, rlXlistview);
        } else {
            pageNo++;
        }
        TrainBizImp.getInstance().trainManageBaoMingList(trainBean.getTaskId(), pageNo,
                pageSize, new PageConverter.PageResponseCallback<SignerBean>() {

                    // Ends the pull-to-refresh animation; skipped once the fragment is destroyed,
                    // because the bound views may be gone.
                    @Override public void onRequestFinish() {
                        if (!isFragmentDestroy(ManageBaoMingsFragment.this))
                            listView.stopRefresh();
                    }

                    @Override public void onSuccess(Response<PageResponse<SignerBean>> result) {
                        if (!isFragmentDestroy(ManageBaoMingsFragment.this)) {
                            // Only status 1 is treated as a failure here; any other value goes on
                            // to read getValues.
                            if (result.getExecuteStatus() == 1) {//加载异常
                                LoadUtil.loadFail(loadingLayout, rlXlistview, result
                                        .getErrorMsg());
                            } else {//加载成功

                                PageResponse<SignerBean> pageResponse = result.getValues();
                                // Whether more pages exist decides if the footer can trigger
                                // onLoadMore, so reaching the last page turns pulling off.
                                if (pageResponse.hasNext()) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                List<SignerBean> list = pageResponse.getResult();
                                // An empty page shows the no-content tip through loadFail and
                                // leaves the adapter untouched.
                                if (list.size() == 0) {
                                    LoadUtil.loadFail(loadingLayout, rlXlistview,
                                            "暂无相关内容");
                                } else {
                                    LoadUtil.loadSuccess(loadingLayout, rlXlistview);
                                    // 移除老师学员
                                    for (int i = 0; i < list.size(); i++) {
                                        // Rows whose user id equals the task's teacher user id are
                                        // removed from the page list before it reaches the
                                        // adapter, so the teacher is not listed among the
                                        // registrants.
                                        SignerBean signerBean = list.get(i);
                                        if (trainBean.getTeacherUserId() == signerBean
                                                .getUserid()) {//移除讲师学员
                                            list.remove(i);
                                        }
                                    }
                                    // A refresh replaces the adapter's rows; a load-more adds the
                                    // page after the rows already shown.
                                    if (isRefresh) {
                                        adapter.updateList(list);
                                    } else {
                                        adapter.appendList(list);
                                    }
                                }
                            }

                        }
                    }

                    // A transport failure ends in the same error tip as status 1 and shows the
                    // message passed in.
                    @Override public void onFailure(int errorCode, String errorMsg) {
                        if (!isFragmentDestroy(ManageBaoMingsFragment.this))
                            LoadUtil.loadFail(loadingLayout, rlXlistview, errorMsg);
                    }
                });
    }

    /**
     * Reads the rows the adapter holds and collects the user ids of those whose sign-up status is
     * "N", then sends them in one reminder request. For example, with statuses N, Y, N the request
     * carries two ids. On success those same rows get setRemindBaoming(true) and the list is
     * handed back to the adapter to redraw.
     */
    private void remindAll() {
        final List<SignerBean> list = adapter.getList();
        ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SignerBean signerBean = list.get(i);
            if (signerBean.getSignupstatus().equals("N")) {//未报名的
                userIds.add(Long.valueOf(signerBean.getUserid()));
            }
        }
        // Covers the screen until onRequestFinish dismisses it.
        final LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.show();
        TrainBizImp.getInstance().trainManageRemindBaoMing(trainBean.getTaskId(), userIds,
                new ResponseCallback<Response>() {

                    @Override public void onRequestFinish() {
                        if (!isFragmentDestroy(ManageBaoMingsFragment.this))
                            dialog.dismiss();
                    }

                    @Override public void onSuccess(Response result) {

                        // Status 1 shows the server's message in a toast and leaves the rows
                        // unchanged.
                        if (result.getExecuteStatus() == 1) {//加载异常
                            ToastUtil.show(getContext(), result
                                    .getErrorMsg());
                        } else {
                            ToastUtils.showSuccessToast(getContext(), "提醒成功");
                            // 把点名状态更新
                            for (int i = 0; i < list.size(); i++) {
                                // Only rows still marked "N" in the list captured before the
                                // request get the reminded flag, which matches the ids that were
                                // sent.
                                SignerBean bean = list.get(i);
                                if (bean.getSignupstatus().equals("N")) {
                                    bean.setRemindBaoming(true);
                                }
                            }
                            adapter.updateList(list);

                        }

                    }

                    // A failure shows no message and leaves the rows unchanged.
                    @Override public void onFailure(int errorCode, String errorMsg) {

                    }
                });
    }

}
