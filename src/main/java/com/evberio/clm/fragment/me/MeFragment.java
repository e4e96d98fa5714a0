/*
 * Drives the personal-center tab: it shows the signed-in user's profile, sign-in state, ranking,
 * points and credits, and four four-column grids of function shortcuts that open screens when
 * tapped. initView binds the views and creates the grid adapters, and initData then fills the
 * grids from a fresh MeDataBean, so initData must follow initView. Each time the fragment becomes
 * visible, refreshData asks the host activity for the message count and requests the sign-in state
 * and stats. It then shows the cached profile before the server copy and fetches the user's roles.
 * Those roles, and any later function setting, decide through setServiceData whether the '培训管理'
 * item stays in the last grid.
 */
package com.evberio.clm.fragment.me;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.HelpActivity;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.activity.me.message.MessageCenterActivity;
import com.evberio.clm.adapter.me.MeFunctionAdapter;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.bean.home.HomeAppFunctionSettingBean;
import com.evberio.clm.bean.home.HomeDataBean;
import com.evberio.clm.bean.me.ArchivesInfoDataBean;
import com.evberio.clm.bean.me.MeDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.MeHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.MessageNumberEntity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.PrefeUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的--首页
 */
public class MeFragment extends BaseCommFragment implements View.OnClickListener {

    @BindView(R.id.fl_scan)
    FrameLayout flScan;
    @BindView(R.id.fl_my_message)
    FrameLayout flMyMessage;
    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.fl_edit_head)
    FrameLayout flEditHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_sign_in)//签到
            TextView tvSignIn;
    @BindView(R.id.tv_ranking)//排名
            TextView tvRanking;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;
    @BindView(R.id.tv_integral)//积分
            TextView tvIntegral;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.tv_credits)//学分
            TextView tvCredits;
    @BindView(R.id.ll_credits)
    LinearLayout llCredits;
    @BindView(R.id.rv_my_task)//我的任务
            MyRecyclerView rvMyTask;
    @BindView(R.id.rv_my_learn)//我的学习
            MyRecyclerView rvMyLearn;
    @BindView(R.id.rv_learn_achievement)//学习成就
            MyRecyclerView rvLearnAchievement;
    @BindView(R.id.rv_other)//其他
            MyRecyclerView rvOther;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.cl_edit)
    ConstraintLayout clEdit;

    @BindView(R.id.tv_my_message_number)
    TextView tvMyMessageNumber;
    private float scrollY;

    /**
     * Holds the single photo path passed to the photo browser; it is created on the first tap and
     * then cleared and refilled on later taps rather than reallocated.
     */
    private ArrayList<String> imageUrlList;

    /**
     * Source of the grid item lists; set in initData and read again by updateShowHideAppFunction,
     * which therefore must not run before initData.
     */
    private MeDataBean mDataBean;//数据

    private MeFunctionAdapter mMyTaskAdapter;//我的任务
    private MeFunctionAdapter mMyLearnAdapter;//我的学习
    private MeFunctionAdapter mLearnAchievementAdapter;//学习成就
    private MeFunctionAdapter mOtherAdapter;//其他
    /**
     * Latest profile, taken first from the local cache and then replaced by the server copy; while
     * it is null, tapping the head photo does nothing.
     */
    private UserInfoEntity userInfoEntity;

    /**
     * Used only to refresh the unread hints on the task and learning grids in updateMessageNumber.
     */
    private HomeDataBean mHomeDataBean = new HomeDataBean();

    /**
     * Unfiltered items for the last grid; setServiceData copies from it and never changes it, so a
     * removed item can come back when the flag turns false.
     */
    ArrayList<FunctionBean> mOtherList;
    /**
     * Working copy handed to the last grid's adapter; it is cleared and refilled on every
     * setServiceData call, so repeated calls never pile up duplicates.
     */
    private ArrayList<FunctionBean> mOtherDataList = new ArrayList<FunctionBean>();
    private UserBiz userBiz;
    /**
     * Decides from the stored auth code and the returned roles whether the '培训管理' item is kept. It
     * is kept (false passed) only when the code is 02, 12, 03 or 13 and the user is an admin or
     * super admin; every other case removes it. For example, code 12 with a non-admin user leads
     * to setServiceData(true).
     */
    private ResponseCallback<User> mUserInfoResponse = new DefaultResponseCallback<User>() {
        @Override
        public void onSuccess(Response<User> result) {
            String userAuth = PrefeUtil.getUserAuth();
            if (userAuth.equals("02")
                    || userAuth.equals("12")) {
                if (result.getValues().isAdminUser() || result.getValues().isSuperAdmin()) {
                    setServiceData(false);
                } else {
                    setServiceData(true);
                }
            } else if (userAuth.equals("03")
                    || userAuth.equals("13")) {
                if (result.getValues().isAdminUser() || result.getValues().isSuperAdmin()) {
                    setServiceData(false);
                } else {
                    setServiceData(true);
                }
            } else {
                setServiceData(true);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
        }
    };
    /**
     * Last removal decision, stored by setServiceData so that updateShowHideAppFunction can filter
     * again with the same choice after the items change.
     */
    private boolean isRemoveTrainManage = false;

    /**
     * 获取layoutId
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        super.initView();
        // Fills the @BindView fields from the inflated layout; every view use below depends on
        // this running first.
        ButterKnife.bind(this, layoutView);
        //我的任务
        mMyTaskAdapter = new MeFunctionAdapter();
        // Every grid uses four columns, so items wrap to a new row after each fourth one.
        rvMyTask.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvMyTask.setAdapter(mMyTaskAdapter);
        //我的学习
        mMyLearnAdapter = new MeFunctionAdapter();
        rvMyLearn.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvMyLearn.setAdapter(mMyLearnAdapter);
        //学习成就
        mLearnAchievementAdapter = new MeFunctionAdapter();
        rvLearnAchievement.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvLearnAchievement.setAdapter(mLearnAchievementAdapter);
        //其他
        mOtherAdapter = new MeFunctionAdapter();
        rvOther.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvOther.setAdapter(mOtherAdapter);
        // Turning off nested scrolling on the grids leaves scrolling to the outer ScrollView, so
        // the page scrolls as one piece.
        rvMyTask.setNestedScrollingEnabled(false);
        rvMyLearn.setNestedScrollingEnabled(false);
        rvLearnAchievement.setNestedScrollingEnabled(false);
        rvOther.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // A new MeDataBean supplies the default item lists, which the grids show until
        // updateShowHideAppFunction applies a setting.
        mDataBean = new MeDataBean();
        mMyTaskAdapter.setNewData(mDataBean.getMyTaskList());
        mMyLearnAdapter.setNewData(mDataBean.getMyLearnList());
        mLearnAchievementAdapter.setNewData(mDataBean.getLearnAchievementList());

        mOtherList = mDataBean.getOtherList();
        // Hides '培训管理' by default until the user-info response decides otherwise.
        setServiceData(true);
        // userBiz is set only here, so getUserInfoFromNet does nothing if it is called before
        // initData.
        userBiz = UserBizImpl.getInstance();
    }


    /**
     * Rebuilds all four grids from the function setting. Assigning mOtherList alone does not reach
     * the adapter, so setServiceData copies it over and filters it again with the previous removal
     * choice.
     */
    public void updateShowHideAppFunction(HomeAppFunctionSettingBean bean) {
        mMyTaskAdapter.setNewData(mDataBean.getMyTaskListBySetting(bean));
        mMyLearnAdapter.setNewData(mDataBean.getMyLearnListBySetting(bean));
        mLearnAchievementAdapter.setNewData(mDataBean.getLearnAchievementListBySetting(bean));
        mOtherList = mDataBean.getOtherListBySetting(bean);
        setServiceData(isRemoveTrainManage);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The task, achievement and other grids open the tapped item's class directly.
        mMyTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                FunctionBean functionBean = adapter.getData().get(position);
                startActivity(functionBean.getaClass());
            }
        });
        mMyLearnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The title decides the action: '学习地图' sends a request instead of opening an
                // activity, and any other title opens the item's class.
                FunctionBean functionBean = mMyLearnAdapter.getData().get(position);
                switch (functionBean.getTitle()) {
                    case "学习地图":
                        CommonHttpRequest.getLearnMapList(mContext);
                        break;
                    default:
                        startActivity(functionBean.getaClass());
                        break;
                }
            }
        });
        mLearnAchievementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                FunctionBean functionBean = adapter.getData().get(position);
                startActivity(functionBean.getaClass());
            }
        });
        mOtherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                startActivity(adapter.getData().get(position).getaClass());
            }
        });
        // All these views share onClick, which tells them apart by view id.
        flEditHead.setOnClickListener(this);
        llRanking.setOnClickListener(this);
        llCredits.setOnClickListener(this);
        llIntegral.setOnClickListener(this);
        tvSignIn.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        clEdit.setOnClickListener(this);
        flMyMessage.setOnClickListener(this);
        flScan.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_edit:
                startActivity(MyAccountActivity.class);
                break;
            case R.id.fl_scan:
                NavigationUtils.startScanCodeActivity(mContext, 1);
                break;
            case R.id.fl_edit_head:
                // No profile has been loaded yet from the cache or the server, so there is no
                // photo to show.
                if (userInfoEntity == null) {
                    break;
                }
                if (imageUrlList == null) {
                    imageUrlList = new ArrayList();
                } else {
                    imageUrlList.clear();
                }
                imageUrlList.add(userInfoEntity.getPhotoPath());
                // Opens the browser at index 0, the only entry in the list.
                NavigationUtils.startPhotoBrowseActivity(mContext, false, imageUrlList, 0);
                break;
            case R.id.ll_ranking:
                // Ranking, points and credits all open RankingActivity, and the TYPE extra selects
                // which one: 0 for ranking, 1 for points and 2 for credits.
                Bundle bundle = new Bundle();
                bundle.putInt(LoginUtils.TYPE, 0);
                startActivity(RankingActivity.class, bundle);
                break;
            case R.id.ll_integral://积分
                bundle = new Bundle();
                bundle.putInt(LoginUtils.TYPE, 1);
                startActivity(RankingActivity.class, bundle);
                break;
            case R.id.ll_credits://学分
                bundle = new Bundle();
                bundle.putInt(LoginUtils.TYPE, 2);
                startActivity(RankingActivity.class, bundle);
                break;
            case R.id.tv_sign_in:
                /**
                 * 签到
                 */
                MeHttpRequest.singIn(mContext, tvSignIn);

                break;

            case R.id.rl_help:
                /**
                 * 帮助与反馈
                 */
                startActivity(HelpActivity.class);
                break;
            case R.id.rl_setting:
                /**
                 * 设置
                 */
                startActivity(MoreActivity.class);
                break;
            case R.id.fl_my_message:
                startActivity(MessageCenterActivity.class);
                break;
        }

    }

    /**
     * 从网络获取用户信息，结果交给 mUserInfoResponse
     */
    private void getUserInfoFromNet() {
        // Does nothing before initData has set userBiz.
        if (null != userBiz && null != mUserInfoResponse) {
            userBiz.getUserInfo(mUserInfoResponse);
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Any exception in refreshData, such as a host that is not a ClmMainActivity, is printed
        // and swallowed, and the steps after the one that threw are skipped.
        try {
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on each visibility: the message count from the host, the sign-in state, the stats, the
     * cached and then server profile, and finally the roles request that filters the last grid.
     * The host must be a ClmMainActivity or the cast throws before any request is sent.
     */
    private void refreshData() {
        ((ClmMainActivity) getActivity()).getMessageNumber();
        // 获取签到状态
        MeHttpRequest.getSingInState(mContext, tvSignIn);

        // 获取用户信息
        getUserInfo();
        getUserInfoFromNet();

    }

    /**
     * Requests ranking, credits and points, passing the TextView each one targets, then shows the
     * cached profile at once so the header is filled before the server answers.
     */
    private void getUserInfo() {
        //获取排名信息
        MeHttpRequest.getSchoolData(mContext, tvRanking);
        //获取学分信息
        MeHttpRequest.getCreditsData(mContext, tvCredits);
        //获取积分
        MeHttpRequest.getScoreData(mContext, tvIntegral);

        // The cached profile appears immediately; the server reply below overwrites both the
        // screen and the cache.
        userInfoEntity = CacheUtils.getUserInfo(mContext);
        setUserInfo(userInfoEntity);
        // Posts to the user-info URL and parses the reply into ArchivesInfoDataBean. A null result
        // is ignored, status 0 stores and shows the profile, and any other status shows the
        // server's error message.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getUserInfoUrl()
                , ArchivesInfoDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            ArchivesInfoDataBean bean = (ArchivesInfoDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                userInfoEntity = bean.getValues();
                                // Caching first lets the next refresh show this profile before its
                                // own request returns.
                                CacheUtils.insertUserInfo(mContext, userInfoEntity);

                                setUserInfo(bean.getValues());
                            } else {
                                ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }

    /**
     * Null input is ignored. An empty name leaves the previous name on screen, while the
     * department line and head photo are always rewritten, with R.mipmap.icon_default_head passed
     * as the default image.
     */
    public void setUserInfo(UserInfoEntity userInfo) {
        if (null != userInfo) {
            if (!TextUtils.isEmpty(userInfo.getName())) {
                tvUserName.setText(userInfo.getName());
            }
            tvDepartment.setText("部门：" + userInfo.getDepartmentName());
            ImageLoaderUtlis.displayHeadImage(mContext, userInfo.getPhotoPath(), R.mipmap.icon_default_head, ivHeadPhoto);
        }
    }

    /**
     * Copies mOtherList into mOtherDataList and, when the flag is true, drops every item titled
     * '培训管理'. For example, the source [A, 培训管理, B] gives [A, B] for true and all three items for
     * false. Removal goes through the iterator so the list can shrink during the loop without a
     * ConcurrentModificationException.
     */
    private void setServiceData(boolean isRemoveTrainManage) {
        // Stored before filtering so that later setting changes reuse this choice.
        this.isRemoveTrainManage = isRemoveTrainManage;
        mOtherDataList.clear();
        mOtherDataList.addAll(mOtherList);
        if (isRemoveTrainManage) {
            for (Iterator<FunctionBean> iterator = mOtherDataList.iterator(); iterator.hasNext(); ) {
                FunctionBean next = iterator.next();
                if ("培训管理".equals(next.getTitle())) {
                    iterator.remove();
                }
            }
        }
        mOtherAdapter.setNewData(mOtherDataList);
    }

    /*更新消息数量*/
    public void updateMessageNumber() {
        // The whole update is skipped when mContext is null.
        if (mContext != null) {
            // Refreshes the unread hints on the task and learning grids; the casts need each
            // adapter's data to be an ArrayList.
            mHomeDataBean.updateMessageHint(mContext, (ArrayList<FunctionBean>) mMyTaskAdapter.getData(), mMyTaskAdapter);
            mHomeDataBean.updateMessageHint(mContext, (ArrayList<FunctionBean>) mMyLearnAdapter.getData(), mMyLearnAdapter);

            MessageNumberEntity messageNumberEntity = CacheUtils.getMessageNumber(mContext);

            if (messageNumberEntity != null) {
                // A positive count shows the number. Zero or less hides the badge with INVISIBLE,
                // which keeps its space in the layout. With no cached entity, the badge keeps its
                // last state.
                if (messageNumberEntity.getNoReadCount() > 0) {
                    tvMyMessageNumber.setText(String.valueOf(messageNumberEntity.getNoReadCount()));
                    tvMyMessageNumber.setVisibility(View.VISIBLE);
                } else {
                    tvMyMessageNumber.setVisibility(View.INVISIBLE);
                }
            }

        }

    }
}
