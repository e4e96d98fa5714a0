/*
 * Shows a paged list of achievement rewards fetched by POST, and opens a detail screen that
 * matches the type of the tapped row. initView binds the views and creates the adapter and mList.
 * initData then requests the first page, and initEvent wires item clicks, the retry tip, load-more
 * and the popup menu. Every request goes through getAchievementsRewardList, whose callback either
 * replaces or appends to mList depending on isLoadMore, then hands the list back to the adapter.
 * The paging fields pageNumber, pageSize, isNextPage and isLoadMore are inherited from
 * BaseCommFragment.
 */
package com.evberio.clm.fragment.achievement;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.learnMap.LearnMapActivity;
import com.evberio.clm.adapter.achievement.AchievementRewardListAdapter;
import com.evberio.clm.bean.achievement.AchievementRewardBean;
import com.evberio.clm.bean.achievement.AchievementRewardDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AchievementRewardListFragment extends BaseCommFragment {


    @BindView(R.id.rv_reward_data)
    MyRecyclerView rvData;
    /**
     * Created in initView; initEvent registers listeners on it, so initView has to run first or
     * these calls hit a null adapter.
     */
    AchievementRewardListAdapter mAdapter;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.rl_selected)
    RelativeLayout rlSelected;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    /**
     * Holds the rows on screen: a fresh load clears it, a load-more appends to it, and each
     * successful response passes it to setNewData. Item clicks look rows up in it by adapter
     * position.
     */
    ArrayList<AchievementRewardBean> mList;
    /**
     * Created on the first tap of rlSelected and reused afterwards, so it stays anchored to the
     * view passed on that first call.
     */
    PopupMenu mPopupMenu;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_achievement_reward_list;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to come before the view calls below, otherwise rvData and the other bound
        // fields are still null.
        ButterKnife.bind(this, layoutView);
        mAdapter = new AchievementRewardListAdapter();
        mList = new ArrayList<>();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
        rvData.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(0);
        getAchievementsRewardList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvSelected.setFocusable(true);
        tvSelected.setFocusableInTouchMode(true);
        tvSelected.requestLayout();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<AchievementRewardBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<AchievementRewardBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The adapter position indexes mList directly, which is correct only while the
                // adapter shows the same rows as mList. A type that matches no case does nothing.
                AchievementRewardBean rewardBean = mList.get(position);
                switch (rewardBean.getType()) {
                    case AchievementRewardBean.LEARN_TASK: //学习任务
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(rewardBean.getTaskId()));
                        break;
                    case AchievementRewardBean.EXAM_TASK://考试任务
                        NavigationUtils.openExamTaskDetails((Activity) mContext, Long.valueOf(rewardBean.getTaskId()));
                        break;
                    case AchievementRewardBean.TRAINING_TASK://培训任务
                        NavigationUtils.openTrainTaskDetails((Activity) mContext, Long.valueOf(rewardBean.getTaskId()), rewardBean.getCourseName());
                        break;
                    case AchievementRewardBean.LEARN_MAP_TASK://学习路径
                        Intent intent = new Intent(mContext, LearnMapActivity.class);
                        intent.putExtra("taskId", mList.get(position).getTaskId());
                        intent.putExtra("source", 0);//0 成就处跳转
                        startActivity(intent);
                        break;
                    case AchievementRewardBean.LEARM_PROJECT_TASK://学习计划
                        // Here the task id is turned into a String by concatenation, while the
                        // other cases pass it as is or through Long.valueOf.
                        NavigationUtils.openLearnProjectDetails(mContext, rewardBean.getTaskId() + "", 0);
                        break;
                    case AchievementRewardBean.COURSE_TASK://学习类目
                        NavigationUtils.openLearnTaskCourseDetail(mContext, rewardBean.getZbxCourseId(), rewardBean.getTaskId(), rewardBean.getOriginType(), 0);
                        break;
                }
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry starts again from page 1 and clears isLoadMore, so the next successful
                // response replaces mList instead of appending to it.
                pageNumber = 1;
                isLoadMore = false;
                getAchievementsRewardList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the last response reported no further page, no request is sent; the footer
                // is only marked as finished.
                if (isNextPage) {
                    isLoadMore = true;
                    getAchievementsRewardList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        rlSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(tvSelected);
            }
        });


    }

    private void showPopupMenu(View view) {
        // View当前PopupMenu显示的相对View的位置
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(mContext, view);
            // menu布局
            mPopupMenu.getMenuInflater().inflate(R.menu.achievement_reward_menu, mPopupMenu.getMenu());
            // menu的item点击事件
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.get_score) {
                        ToastUtils.showCustomToast(mContext, "获取积分");
                    } else {
                        ToastUtils.showCustomToast(mContext, "获取学分");
                    }
                    // Returning false reports the click as not consumed. Either item only shows a
                    // toast; the list itself is not filtered or reloaded.
                    return false;
                }
            });

        }

        mPopupMenu.show();
    }

    /**
     * 成就奖励
     */

    private void getAchievementsRewardList() {
        // The page sent is 1 for the first or retried load. After that it is whatever nextPage the
        // server returned last.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo",pageNumber);
        mapParameter.put("pageSize",pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.achievementsRewardUrl(), AchievementRewardDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                AchievementRewardDataBean bean = (AchievementRewardDataBean) result;
                if (bean.getExecuteStatus() == 0 && bean.getValues() != null) {
                    // Paging state is taken from the server rather than counted here. For example,
                    // a response with nextPage 2 and hasNext true makes the next load-more send
                    // pageNo 2 and append its rows.
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();
                    // A fresh load (first or retry) drops the old rows, while a load-more keeps
                    // them.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        mList.addAll(bean.getValues().getResult());
                    }
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Status 4 is set first, then replaced by status 1 with the empty-data text
                    // when no rows were collected across all pages loaded so far.
                    lyLoad.setLoadStatus(4);
                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无数据,完成任务后即可\n  获得相对应的成就奖励");
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // If rows are already shown, a failed response only marks the load-more footer
                    // as failed and keeps the list. With no rows, the whole layout switches to
                    // status 3 with the server's error message.
                    if (!DataUtils.isListEmpty(mList)) {
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Transport errors follow the same split: existing rows stay with a failed footer,
                // otherwise status 3 shows the error message.
                if (!DataUtils.isListEmpty(mList)) {
                    mAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, message);
                }
            }
        });
    }

}
