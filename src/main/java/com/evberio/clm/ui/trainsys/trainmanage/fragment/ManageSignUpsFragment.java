/*
 * Shows a training task's sign-in list one page at a time and lets the manager sign in, in one
 * request, every listed row whose sign-in time is empty. onLoadView binds the views, reads the
 * TrainBean argument, builds the adapter with it and registers with TrainDetailFinishManager.
 * Loading starts from that callback, a pull or a tap on the tips. requestData keeps pageNo in step
 * with refresh and load-more and fills the adapter. signupAll reads the adapter's rows back and
 * marks them once the server accepts.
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
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.trainsys.trainmanage.adapter.SignupManageAdapter;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishListener;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishManager;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageSignUpsFragment extends BaseFragment {

    /**
     * Assigned by ManageSignUpsFragment_ViewBinding during ButterKnife.bind and set to null by
     * unbind, so the callbacks test isFragmentDestroy before using them.
     */
    @BindView(R.id.xlv_signup_manage) XListView listView;
    @BindView(R.id.rl_xlv_signup) LinearLayout rlXlistview;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

    private SignupManageAdapter adapter;
    /**
     * Never null once initArgs has run. It supplies the task id for every request and the teacher
     * user id whose row is dropped, and trainDetailFinish replaces it.
     */
    private TrainBean trainBean;

    /**
     * Page index, starting at 1. A refresh resets it to 1 and a load-more increments it first, so
     * refresh plus one load-more requests page 2, with 10 rows per page.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override public View onLoadView(LayoutInflater inflater, ViewGroup
            container, Bundle
                                             savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_signups, null);
        ButterKnife.bind(this, view);
        // initArgs must run before initView because the adapter is constructed with trainBean.
        initArgs();
        initView();
        initListener();
        return view;
    }

    private void initArgs() {
        // Reads the task under the key held in the string resource bunle; if none is stored there,
        // an empty TrainBean stands in so getTaskId has an object to call.
        trainBean = (TrainBean) getArguments().getSerializable(getContext().getString(R
                .string.bunle));
        if (null == trainBean) {//防空处理
            trainBean = new TrainBean();
        }
    }

    private void initView() {

        adapter = new SignupManageAdapter(getContext(), trainBean);
        listView.setAdapter(adapter);
        // Load-more starts off and is switched on only when a response reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {
                requestData(true);
            }

            @Override public void onLoadMore() {
                requestData(false);
            }
        });
        // The tips appear after a failure or an empty page, and tapping them reloads from page 1.
        loadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override public void onTipsClick() {
                requestData(true);
            }
        });
    }

    private void initListener() {
        // Uses the signup slot of the shared manager; each trainDetailFinish call replaces
        // trainBean and reloads from page 1.
        TrainDetailFinishManager
                .getInstant().setTrainDetailFinishListener_signup(new TrainDetailFinishListener
                () {
            @Override
            public void trainDetailFinish(TrainBean bean) {
                trainBean = bean;
                requestData(true);
            }
        });
    }

    @OnClick({R.id.tv_signup_onekey}) public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_signup_onekey://一键签到
                signupAll();
                break;
        }
    }

    /**
     * A refresh restarts at page 1 and shows the loading state, while a load-more requests the
     * next page and keeps the current rows. The callback picks the error tip, the empty tip or an
     * adapter update.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            LoadUtil.isLoading(loadingLayout, rlXlistview);
        } else {
            pageNo++;
        }

        TrainBizImp.getInstance().trainManageSignUpList(trainBean.getTaskId(), pageNo,
                pageSize, new PageConverter.PageResponseCallback<SignerBean>() {

                    // Stops the pull-to-refresh animation unless the fragment is already
                    // destroyed.
                    @Override public void onRequestFinish() {
                        if (!isFragmentDestroy(ManageSignUpsFragment.this))
                            listView.stopRefresh();
                    }

                    @Override public void onSuccess(Response<PageResponse<SignerBean>> result) {
                        if (!isFragmentDestroy(ManageSignUpsFragment.this)) {
                            // Status 1 counts as failure; every other status is read as a page.
                            if (result.getExecuteStatus() == 1) {//加载异常
                                LoadUtil.loadFail(loadingLayout, rlXlistview, result
                                        .getErrorMsg());
                            } else {//加载成功

                                PageResponse<SignerBean> pageResponse = result.getValues();
                                // The last page disables the footer so onLoadMore is no longer
                                // triggered.
                                if (pageResponse.hasNext()) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                List<SignerBean> list = pageResponse.getResult();
                                // An empty page shows the no-content tip and leaves the adapter as
                                // it is.
                                if (list.size() == 0) {
                                    LoadUtil.loadFail(loadingLayout, rlXlistview,
                                            "暂无相关内容");
                                } else {
                                    LoadUtil.loadSuccess(loadingLayout, rlXlistview);

                                    // 移除老师学员
                                    for (int i = 0; i < list.size(); i++) {
                                        // Rows whose user id equals the task's teacher user id are
                                        // taken out of the page before it reaches the adapter.
                                        SignerBean signerBean = list.get(i);
                                        if (trainBean.getTeacherUserId() == signerBean
                                                .getUserid()) {//移除讲师学员
                                            list.remove(i);
                                        }
                                    }

                                    // A refresh replaces all rows; a load-more appends the page
                                    // after them.
                                    if (isRefresh) {
                                        adapter.updateList(list);
                                    } else {
                                        adapter.appendList(list);
                                    }
                                }

                            }
                        }
                    }

                    // A transport failure shows its message through the same error tip as status
                    // 1.
                    @Override public void onFailure(int errorCode, String errorMsg) {
                        if (!isFragmentDestroy(ManageSignUpsFragment.this))
                            LoadUtil.loadFail(loadingLayout, rlXlistview, errorMsg);
                    }
                });
    }

    /**
     * Collects the user ids of the adapter's rows whose sign-in time is the empty string. For
     * example, with times "", a time, "" the request carries two ids. When none qualify, an alert
     * is shown instead and no request is made.
     */
    private void signupAll() {
        final List<SignerBean> list = adapter.getList();
        ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SignerBean signerBean = list.get(i);
            if (signerBean.getSignbefortime().equals("")) {//未签到的
                userIds.add(Long.valueOf(signerBean.getUserid()));
            }
        }
        // With no ids, only the alert appears: no dialog is opened and nothing is sent.
        if (userIds.size() == 0) {
            DialogUtil.createAlertDialogPositive(getActivity(),
                    "当前学员都已签到,下拉查看更多学员状态", null);
        } else {
            // Stays up until onRequestFinish dismisses it.
            final LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.show();

            TrainBizImp.getInstance()
                    .trainManageHelpSignUp(trainBean.getTaskId(), userIds, new
                            ResponseCallback<Response>() {

                        @Override
                        public void onRequestFinish() {
                            if (!isFragmentDestroy(ManageSignUpsFragment.this))
                                dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response result) {

                            // Skipped once the fragment is destroyed, since the adapter's views
                            // may be gone.
                            if (!isFragmentDestroy(ManageSignUpsFragment.this)) {
                                // Status 1 shows the server's message in a toast and leaves the
                                // rows unchanged.
                                if (result.getExecuteStatus() == 1) {//加
                                    // 载异常
                                    ToastUtil.show(getContext(), result
                                            .getErrorMsg());
                                } else {
                                    // Sets the empty sign-in time of the same rows that were sent
                                    // to the text 已签到. They are then no longer empty, so a later
                                    // tap on the button leaves them out.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignbefortime().equals("")) {
                                            list.get(i).setSignbefortime("已签到");
                                        }
                                    }
                                    adapter.updateList(list);
                                }
                            }
                        }

                        // A failure shows no message and leaves the rows unchanged.
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {

                        }
                    });
        }
    }
}
