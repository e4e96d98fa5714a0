/*
 * Runs one step of a three-step profile questionnaire; the step number arrives as the TYPE extra.
 * Each step picks option categories out of the bean passed as DATA and shows them as groups in a
 * RecyclerView. Taps store the chosen option ids in that same bean, and the bean is then passed
 * forward to the next step. Step 3 posts all seven ids to the server, marks the cached user info
 * and opens the account or main screen. A saved profile passed as "PersonPortraitInfo" pre-selects
 * its options, and a source of 0 marks the registration flow.
 */
package com.evberio.clm.activity.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.me.SelectedArchivesInfoOneAdapter;
import com.evberio.clm.bean.me.PersonPortraitInfoBean;
import com.evberio.clm.bean.me.PersonPortraitInfoValuesBean;
import com.evberio.clm.listener.OnItemClickListener;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @filename SelectedArchivesInfoActivity.java <p>
 * @desc 勾选-档案信息(一)
 */
public class SelectedArchivesInfoActivity extends BaseCommActivity {

    // 按钮
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    // 取消 跳过
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    // 适配器
    private SelectedArchivesInfoOneAdapter mAdapter;
    // 列表
    @BindView(R.id.rv_data)
    RecyclerView rvData;


    // 布局类型
    private int type;
    // 用户源
    private int source;
    // 数据集合
    private ArrayList<PersonPortraitInfoValuesBean> mList;
    // 获取到后台的数据
    private PersonPortraitInfoValuesBean mDataBean;
    /**
     * Previously saved profile, or null when there is none; addData copies its ids into mDataBean
     * as defaults, and it is handed unchanged to each following step.
     */
    private PersonPortraitInfoValuesBean infoValuesBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_archives_info;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(true, null, null, null, 0, 0, null);
        // Binding must happen before any of the bound views are touched below, or btnSubmit,
        // tvCancel and rvData are still null.
        ButterKnife.bind(this);
        DisplayUtils.setStatusBar(mContext, true, R.color.white);

        // Holds both the option list (getResult) and the ids chosen so far; passing it on at each
        // step is how step 3 ends up with the selections from steps 1 and 2.
        mDataBean = (PersonPortraitInfoValuesBean) getIntent().getSerializableExtra(LoginUtils.DATA);
        // Defaults to 0 when the extra is absent, which matches no step in initData, so no groups
        // are built.
        type = getIntent().getIntExtra(LoginUtils.TYPE, 0);
        infoValuesBean = (PersonPortraitInfoValuesBean) getIntent().getSerializableExtra("PersonPortraitInfo");
        // 0 is treated as the registration flow throughout (skip label, back key ignored, main
        // screen after submit); any other value as editing.
        source = getIntent().getIntExtra("source", 0);

        // With a saved profile, addData pre-fills every id for this step, so the step already
        // counts as complete and the button can start enabled.
        if (infoValuesBean != null) {
            // 已有个人画像时按钮直接可用
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.btn_blue_normal_click);
        }

        // The skip/cancel link only exists on step 1; steps 2 and 3 hide it and disable it so it
        // cannot receive clicks.
        if (type != 1) {
            tvCancel.setVisibility(View.INVISIBLE);
            tvCancel.setEnabled(false);
        } else {
            if (source == 0) {
                // 注册的跳过
                tvCancel.setText("跳过");
            } else {
                tvCancel.setText("取消");
            }
        }

        // Only the final step relabels the button: registration gets its own label, and editing
        // differs depending on whether a profile was already saved.
        if (type == 3) {
            if (source == 0) {
                // 注册的保存
                btnSubmit.setText("开启学习之旅");
            } else {
                if (infoValuesBean == null) {
                    btnSubmit.setText("提交个人画像");
                } else {
                    btnSubmit.setText("保存个人画像");
                }
            }

        }

        // 设置RecyclerView相关的属性
        mAdapter = new SelectedArchivesInfoOneAdapter();
        // Default LinearLayoutManager gives one vertical column of groups.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The order of addData calls fixes each group's index; initEvent reads the click's type
        // argument as that index, e.g. on step 1 index 0 is 职级 and index 1 is 岗位.
        mList = new ArrayList<>();
        switch (type) {
            case 1:
                // The loop and switch just call addData once per category in a fixed order; step 1
                // yields at most two groups.
                for (int i = 0; i < 2; i++) {
                    switch (i) {
                        case 0:
                            addData("职级", "positionname");
                            break;
                        case 1:
                            addData("岗位", "postname");
                            break;

                    }
                }
                break;
            case 2:
                for (int i = 0; i < 2; i++) {
                    switch (i) {
                        case 0:
                            addData("年限", "workyearsname");
                            break;
                        case 1:
                            addData("学历", "educationname");
                            break;

                    }
                }
                break;
            case 3:
                for (int i = 0; i < 3; i++) {
                    switch (i) {
                        case 0:
                            addData("团队人数", "teamnumbername");
                            break;
                        case 1:
                            addData("学习期望", "hopname");
                            break;
                        case 2:
                            addData("每日学习计划", "learningtimename");
                            break;

                    }
                }
                break;
        }

        // A group is missing when addData returns early, which shifts the indices of the groups
        // after it.
        mAdapter.setNewData(mList);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null on step 3, which submits instead of navigating; it is only
                // dereferenced when type is not 3.
                Intent intent = null;
                if (type != 3) {
                    intent = new Intent(mContext, SelectedArchivesInfoActivity.class);
                    intent.putExtra(LoginUtils.DATA, mDataBean);
                    intent.putExtra("PersonPortraitInfo", infoValuesBean);
                    intent.putExtra("source", source);
                }

                // Step 1 moves to step 2 and step 2 moves to step 3; only step 3 triggers the
                // network submit.
                switch (type) {
                    case 1:
                        intent.putExtra(LoginUtils.TYPE, 2);
                        break;
                    case 2:
                        intent.putExtra(LoginUtils.TYPE, 3);
                        break;
                    case 3:
                        // 提交画像数据
                        sumbitPersonPortraitInfo();
                        break;
                }

                if (type != 3) {
                    startActivity(intent);
                    // Finishing each step means back navigation does not return to earlier steps
                    // of the questionnaire.
                    finish();
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During registration the skip is handed to the shared request helper; when
                // editing, the screen simply closes without saving.
                if (source == 0) {
                    // 跳过保存个人画像
                    CommonHttpRequest.skipPersonPortraitInfo(mContext);
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * 个人画像提交
     */
    private void sumbitPersonPortraitInfo() {
        // Collects the seven ids from mDataBean, which by step 3 holds what was tapped on all
        // three steps or was pre-filled from the saved profile.
        Map<String, Object> mapParameter = new HashMap<>();

        // 学历
        mapParameter.put("education", mDataBean.getEducation());
        // 学习期望值
        mapParameter.put("hop", mDataBean.getHop());
        // 学习时长
        mapParameter.put("learningtime", mDataBean.getLearningtime());
        // 职级
        mapParameter.put("position", mDataBean.getPosition());
        // 岗位
        mapParameter.put("post", mDataBean.getPost());
        // 团队人数
        mapParameter.put("teamnumber", mDataBean.getTeamnumber());
        // 年限
        mapParameter.put("workyears", mDataBean.getWorkyears());

        // The response is parsed as a BaseBean, and "正在提交..." is the message passed for the
        // duration of the request.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "正在提交...", true, RequestUrlManager.sumbitPersonPortraitInfoUrl(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // A null result produces no toast and no navigation.
                if (result != null) {
                    BaseBean bean = (BaseBean) result;
                    // An execute status of 0 counts as success; any other value shows the server's
                    // error message and leaves the user on this step.
                    if (bean.getExecuteStatus() == 0) {
                        // 修改UserInfoEntity

                        UserInfoEntity userInfoEntity = CacheUtils.getUserInfo(mContext);
                        // Writing "1" to the cached user entity means later reads through
                        // CacheUtils see the portrait category as set.
                        userInfoEntity.setOrgPortraitCategory("1");
                        CacheUtils.updateUserInfo(mContext, userInfoEntity);

                        Intent intent;
                        // Only source 1 returns to the account screen, with DATA "1" and TYPE 2;
                        // source 0 and any other value open the main screen.
                        if (source == 1) {
                            intent = new Intent(mContext, MyAccountActivity.class);
                            intent.putExtra(LoginUtils.DATA, "1");
                            intent.putExtra(LoginUtils.TYPE, 2);
                        } else {
                            intent = new Intent(mContext, ClmMainActivity.class);
                        }
                        startActivity(intent);
                        // The toast still uses mContext after finish() has been called on this
                        // activity.
                        finish();
                        ToastUtils.showSuccessToast(mContext, "保存成功");
                    } else {
                        ToastUtils.showFailToast(mContext, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showFailToast(mContext, error);
            }
        });

    }

    /**
     * Builds one group: the title and hint are made from the label, and the options are filtered
     * from mDataBean's result by category key. It adds nothing when mDataBean or its result list
     * is null or empty. When a saved profile exists, the matching option is marked selected and
     * its id is written into mDataBean. That way the button checks and the submit see it without a
     * tap.
     */
    private void addData(String title, String type) {
        if (mDataBean != null && mDataBean.getResult() != null && mDataBean.getResult().size() != 0) {
            PersonPortraitInfoValuesBean bean = new PersonPortraitInfoValuesBean();
            ArrayList<PersonPortraitInfoBean> list = new ArrayList<>();
            bean.setTitle("您的" + title);
            bean.setContent("我们会根据您的" + title + "给您推荐相应的学习课程");

            for (PersonPortraitInfoBean infoBean : mDataBean.getResult()) {
                // Category match is exact; a key with no matching options still produces a group,
                // just with an empty list.
                if (type.equals(infoBean.getCategory())) {
                    list.add(infoBean);
                }
            }

            // Example for key "postname": if the saved post id equals an option's id, that option
            // is shown selected and mDataBean's post becomes that id.
            if (infoValuesBean != null) {
                // 设置默认状态
                switch (type) {
                    case "positionname":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getPositionId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setPosition(infoValuesBean.getPositionId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                    case "postname":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getPostId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setPost(infoValuesBean.getPostId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                    case "workyearsname":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getWorkyearsId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setWorkyears(infoValuesBean.getWorkyearsId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                    case "educationname":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getEducationId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setEducation(infoValuesBean.getEducationId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                    case "teamnumbername":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getTeamnumberId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setTeamnumber(infoValuesBean.getTeamnumberId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                    case "hopname":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getHopId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setHop(infoValuesBean.getHopId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                    case "learningtimename":
                        for (PersonPortraitInfoBean personPortraitInfoBean : list) {
                            if (infoValuesBean.getLearningtimeId().equals(personPortraitInfoBean.getId())) {
                                mDataBean.setLearningtime(infoValuesBean.getLearningtimeId());
                                personPortraitInfoBean.setSelected(true);
                            }
                        }
                        break;
                }
            }
            bean.setResult(list);
            mList.add(bean);
        }


    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The listener is attached to the adapter created in initView, so initView must have run
        // first.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int type, int position) {
                // The tapped option; only its id is stored, overwriting any earlier choice for the
                // same group.
                PersonPortraitInfoBean infoBean = (PersonPortraitInfoBean) data;
                // The method parameter named type is the group index, so the step number must be
                // read from the field explicitly.
                switch (SelectedArchivesInfoActivity.this.type) {
                    case 1:
                        // 档案信息1
                        switch (type) {
                            case 0:
                                // 职级
                                mDataBean.setPosition(infoBean.getId());
                                break;
                            case 1:
                                // 岗位
                                mDataBean.setPost(infoBean.getId());
                                break;
                        }

                        // Enabling needs both ids non-empty; e.g. choosing 职级 alone leaves the
                        // button disabled until 岗位 is chosen too. Nothing here disables it again.
                        if (!TextUtils.isEmpty(mDataBean.getPosition()) && !TextUtils.isEmpty(mDataBean.getPost())) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.btn_blue_normal_click);
                        }

                        break;
                    case 2:
                        // 档案信息二
                        switch (type) {
                            case 0:
                                // 年限
                                mDataBean.setWorkyears(infoBean.getId());
                                break;
                            case 1:
                                // 学历
                                mDataBean.setEducation(infoBean.getId());
                                break;
                        }
                        // Step 2 needs both the work-years and education ids before the button
                        // turns on.
                        if (!TextUtils.isEmpty(mDataBean.getWorkyears()) && !TextUtils.isEmpty(mDataBean.getEducation())) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.btn_blue_normal_click);
                        }

                        break;
                    case 3:
                        // 团队人数、学习期望、每日学习计划
                        switch (type) {
                            case 0:
                                mDataBean.setTeamnumber(infoBean.getId());
                                break;
                            case 1:
                                mDataBean.setHop(infoBean.getId());
                                break;
                            case 2:
                                mDataBean.setLearningtime(infoBean.getId());
                                break;
                        }
                        // Step 3 needs all three ids set before the submit button is enabled.
                        if (!TextUtils.isEmpty(mDataBean.getTeamnumber()) && !TextUtils.isEmpty(mDataBean.getHop()) && !TextUtils.isEmpty(mDataBean.getLearningtime())) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.btn_blue_normal_click);
                        }

                        break;
                }
            }
        });

    }

    // 注册流程中屏蔽返回键
    @Override
    public void onBackPressed() {
        // While in registration (source 0) the back key does nothing, so the user can only proceed
        // or skip.
        if (source != 0) {
            super.onBackPressed();
        }
    }
}
