/*
 * Shows the management screen for one training task as two tabs: one fragment for signup
 * management and one for check-in management. Both are built from the serialized TrainBean in the
 * launching Intent. initView reads the bean, gives both fragments the same argument Bundle, and
 * wires them into the ViewPager and TabLayout. It then requests the task detail. When the detail
 * arrives, it replaces the stored bean and is passed to both fragments through the
 * TrainDetailFinishManager singleton, one call per fragment.
 */
package com.evberio.clm.ui.trainsys.trainmanage.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.trainsys.trainmanage.fragment.ManageBaoMingsFragment;
import com.evberio.clm.ui.trainsys.trainmanage.fragment.ManageSignUpsFragment;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishManager;

import java.util.ArrayList;

/**
 * Description:培训任务管理页面中，单个培训任务进入重管理，报名管理和签到管理界面
 */
public class BaomingSignupManagementActivity extends BaseCommActivity {

    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Tab titles, listed in the same order the two fragments are added to mFragmentList below.
     */
    private String[] titles = new String[]{"报名管理", "签到管理"};
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;
    private Bundle bundle;
    /**
     * Starts as the bean passed in the Intent and is replaced by the detail response in
     * getTrainDetail.
     */
    private TrainBean trainBean;//培训任务对象

    @Override
    public int getLayoutId() {
        return R.layout.activity_baomingsignup_management;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // Both the Bundle and a bean under the R.string.bunle key must be present; if either is
        // missing, no tabs or adapter are built and only a failure toast is shown.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            trainBean = (TrainBean) bundle.getSerializable(getString(R.string.bunle));
        }
        if (bundle != null && trainBean != null) {
            setTitleBar(false, trainBean.getName(), null, null, 0, 0, null);
            mFragmentList = new ArrayList<>();
            ManageBaoMingsFragment manageBaoMingsFragment = new ManageBaoMingsFragment();
            ManageSignUpsFragment manageSignUpsFragment = new ManageSignUpsFragment();
            // This local Bundle shadows the field, and the same instance, holding the bean under
            // the same key, is set as the arguments of both fragments.
            Bundle bundle = new Bundle();
            bundle.putSerializable(getString(R.string.bunle), trainBean);
            manageBaoMingsFragment.setArguments(bundle);
            manageSignUpsFragment.setArguments(bundle);
            mFragmentList.add(manageBaoMingsFragment);
            mFragmentList.add(manageSignUpsFragment);
            viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
            viewPager.setAdapter(viewPageFragmentAdapter);
            tlLayout.setupWithViewPager(viewPager);
            // With only two pages, a limit of 2 keeps both fragments from being destroyed while
            // the user switches tabs.
            viewPager.setOffscreenPageLimit(2);
            // Called last, after both fragments exist and the pager is set up, because its success
            // path notifies both of them.
            getTrainDetail();//获取培训任务详情
        } else {
            ToastUtils.showFailToast(mContext, "参数异常");
        }
    }

    /**
     * 获取培训任务详情
     */
    private void getTrainDetail() {
        // The dialog stays up for the whole request; onRequestFinish dismisses it.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        TrainBizImp.getInstance().trainTaskDetail(trainBean.getTaskId(), new ResponseCallback<TrainBean>() {
            @Override
            public void onRequestFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Response<TrainBean> result) {
                // An execute status of 1 marks a server-side failure, and only its error message
                // is toasted; any other status is taken as success.
                if (result.getExecuteStatus() == 1) {
                    ToastUtils.showFailToast(mContext, result.getErrorMsg());
                } else {
                    // Overwrites the Intent copy, so later reads of trainBean see the detail
                    // result; both notifications below pass this new object.
                    trainBean = result.getValues();
                    //通知报名管理页面培训任务详情已获取
                    TrainDetailFinishManager.getInstant().trainDetailFinish_baoming(trainBean);
                    //通知签到管理页面培训任务详情已获取
                    TrainDetailFinishManager.getInstant().trainDetailFinish_signup(trainBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A request failure only toasts, so the tabs keep working with the bean they were
                // built from.
                ToastUtils.showFailToast(mContext, errorMsg);
            }
        });
    }
}
