/*
 * Builds the study home screen from four server requests: learning statistics, open study tasks,
 * the user's own study items, and up to three recommended courses. initData creates the backing
 * lists, sets load status 0 and calls refreshData, which sends the statistics, task and self-study
 * requests one after another without waiting for replies. Each reply fills its own views or
 * adapter on success. While isInstance is set, the task reply also starts the recommended-course
 * request for the first task, and a successful recommended-course reply clears isInstance. After
 * that, onResume repeats the three main requests but not the recommendation request.
 */
package com.evberio.clm.activity.home.learn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.LearnRecordListActivity;
import com.evberio.clm.adapter.home.RecommendedCourseAdapter;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.adapter.home.learn.MySelfLearnAdapter;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.bean.home.RecommendedCourseDataBean;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.bean.home.learn.LearnStatisticsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习任务首页
 */
public class LearnHomePageActivity extends BaseCommActivity implements View.OnClickListener {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_learn_footprint)
    ImageView ivLearnFootprint;

    @BindView(R.id.tv_task_number)
    TextView tvTaskNumber;
    @BindView(R.id.tv_learn_number)
    TextView tvLearnNumber;
    @BindView(R.id.tv_the_percentage)
    TextView tvThePercentage;
    @BindView(R.id.tv_more_task)
    TextView tvMoreTask;
    @BindView(R.id.rv_task)
    MyRecyclerView rvTask;
    @BindView(R.id.ll_course_research)
    LinearLayout llCourseResearch;
    @BindView(R.id.tv_more_learn)
    TextView tvMoreLearn;
    @BindView(R.id.rv_learn)
    MyRecyclerView rvLearn;
    @BindView(R.id.rv_recommended_course)
    MyRecyclerView rvRecommendedCourse;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.tv_add_learning)
    TextView tvAddLearning;


    private LearnAdapter mLearnTaskAdapter;//学习任务
    private RecommendedCourseAdapter mRecommendedCourseAdapter;//推荐课程
    private MySelfLearnAdapter mMyLearnAdapter;//我的自主学习

    /**
     * Each list is cleared and refilled on a successful reply and then passed to its adapter as
     * the same instance through setNewData; the course click handler indexes mRecommendedCoursList
     * by adapter position for this reason.
     */
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList;//推荐课程数据集合
    private ArrayList<LearnBean> mLearnTaskList;//学习任务集合
    private ArrayList<LearnBean> mMyLearnList;//自主学习集合

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_home_page;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        setTitleBar(false, "学习任务", null, null,
                0, 0, null);

        //学习任务
        mLearnTaskAdapter = new LearnAdapter();
        LinearLayoutManager mLearnTaskLayoutManager = new LinearLayoutManager(mContext);
        rvTask.setLayoutManager(mLearnTaskLayoutManager);
        rvTask.setAdapter(mLearnTaskAdapter);

        //我的学习
        mMyLearnAdapter = new MySelfLearnAdapter();
        LinearLayoutManager mMyLeamLayoutManager = new LinearLayoutManager(mContext);
        rvLearn.setLayoutManager(mMyLeamLayoutManager);
        rvLearn.setAdapter(mMyLearnAdapter);

        //推荐课程
        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        LinearLayoutManager mRecommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvRecommendedCourse.setLayoutManager(mRecommendedCourseLayoutManager);
        rvRecommendedCourse.setAdapter(mRecommendedCourseAdapter);
        mRecommendedCourseAdapter.setShowAddLearn(false);
        mRecommendedCourseAdapter.setCompressImage(false);

        // Nested scrolling is turned off on all three lists so that none of them scrolls on its
        // own inside the page.
        rvTask.setNestedScrollingEnabled(false);
        rvLearn.setNestedScrollingEnabled(false);
        rvRecommendedCourse.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mRecommendedCoursList = new ArrayList<>();
        mMyLearnList = new ArrayList<>();
        mLearnTaskList = new ArrayList<>();
        // Status 0 is set before any request is sent; later replies move the layout to 3 with a
        // message or to 4.
        lyLoad.setLoadStatus(0);
        refreshData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivLearnFootprint.setOnClickListener(this);
        tvMoreTask.setOnClickListener(this);
        tvMoreLearn.setOnClickListener(this);
        tvAddLearning.setOnClickListener(this);
        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The clicked course is read from mRecommendedCoursList at the adapter position,
                // which matches because the adapter holds that same list. Its id goes through
                // Long.valueOf, and the fixed type "C" and 0 are passed along with the origin
                // type.
                NavigationUtils.openCourseDetailIfPublic(mContext,
                        mRecommendedCoursList.get(position).getZbxCourseId(),
                        Long.valueOf(mRecommendedCoursList.get(position).getId()),
                        mRecommendedCoursList.get(position).getOriginType(), "C", 0);
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retrying from the loading tip reruns all three main requests; the recommendation
                // follows only if isInstance is still set when the task reply arrives.
                refreshData();
            }
        });


    }

    /**
     * The replies may come back in any order. Only the task request, and the recommendation it may
     * chain, change lyLoad, and the statistics and self-study requests ignore errors.
     */
    private void refreshData() {
        getStudyTask();//获取学习任务
        getLearnStatistics();//获取学习统计
        getSelfStudy();//获取我的学习
    }

    private void getLearnStatistics() {
        //获取学习统计
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false
                , RequestUrlManager.getLearnStatistics()
                , LearnStatisticsDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onSuccess(Object response) {
                        LearnStatisticsDataBean learnStatisticsDataBean = (LearnStatisticsDataBean) response;
                        // A non-zero executeStatus or an error leaves the four figures as they
                        // were.
                        if (learnStatisticsDataBean.getExecuteStatus() == 0) {
                            // The formatted total time is joined with an empty string so that
                            // setText receives a String. Both counts get the 门 suffix and the
                            // finish rate gets a % sign.
                            tvTime.setText(DataUtils.formatIntegerNumber(learnStatisticsDataBean.getTotalTime()) + "");
                            tvTaskNumber.setText(learnStatisticsDataBean.getTaskCount() + "门");
                            tvLearnNumber.setText(learnStatisticsDataBean.getCourseAndPlanCount() + "门");
                            tvThePercentage.setText(learnStatisticsDataBean.getFinishRate() + "%");
                        }
                    }

                });

    }

    /**
     * 获取推荐课程数据
     *
     * @param taskId
     * @param taskType
     */
    private void getRecommendedCourse(String taskId, String taskType) {
        // Asks for page 1 with at most three courses related to one resource. resourceType tells
        // the server what kind of id resourceId is, and driverType is fixed to "M".
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 3);
        mapParameter.put("resourceType", taskType);//C课程,T学习任务
        mapParameter.put("resourceId", taskId);
        mapParameter.put("driverType", "M");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false
                , RequestUrlManager.getTaskRecommendedCourseUrl()
                , RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (null != result) {
                            RecommendedCourseDataBean recommendedCourseDataBean = (RecommendedCourseDataBean) result;
                            if (recommendedCourseDataBean.getExecuteStatus() == 0) {
                                // isNextPage and pageNumber are stored from the reply, but this
                                // method itself always sends pageNo 1.
                                isNextPage = recommendedCourseDataBean.getValues().isHasNext();
                                pageNumber = recommendedCourseDataBean.getValues().getNextPage();
                                // A null or empty result keeps the recommendations already shown
                                // instead of clearing them.
                                if (null != recommendedCourseDataBean.getValues().getResult() && recommendedCourseDataBean.getValues().getResult().size() > 0) {
                                    mRecommendedCoursList.clear();
                                    mRecommendedCoursList.addAll(recommendedCourseDataBean.getValues().getResult());
                                    mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);
                                }
                            }
                        }
                        // Any non-null reply, even one with a non-zero executeStatus, clears
                        // isInstance and sets status 4. From then on, task replies set status 4
                        // themselves and onResume starts reloading. The error path sets status 4
                        // but leaves isInstance set.
                        isInstance = false;
                        lyLoad.setLoadStatus(4);
                    }

                    @Override
                    public void onError(String msg) {
                        lyLoad.setLoadStatus(4);
                    }
                });


    }

    /**
     * 获取学习任务
     */
    private void getStudyTask() {
        // Requests a single page of up to 100 tasks whose status is "N" or "I".
        List<String> statusList = new ArrayList<>();
        statusList.add("N");
        statusList.add("I");
        //学习任务
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 100);
        mapParameter.put("status", statusList);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false
                , RequestUrlManager.getTasksUrl(), LearnDataBean.class
                , mapParameter, new HttpRequestListener() {
                    @Override
                    public void onError(String msg) {
                        // A request error shows status 3 with the message, and tapping the tip
                        // retries through refreshData.
                        lyLoad.setLoadStatus(3, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        LearnDataBean mLearnData = (LearnDataBean) response;
                        if (mLearnData.getExecuteStatus() == 0) {
                            // The list is cleared even when the result is empty, so the adapter
                            // then shows no tasks.
                            mLearnTaskList.clear();
                            if (!DataUtils.isListEmpty(mLearnData.getValues().getResult())) {
                                mLearnTaskList.addAll(mLearnData.getValues().getResult());
                                for (LearnBean mLearnBean : mLearnTaskList) {
                                    // Every task gets the same local time, parsed by
                                    // DateUtil.getDate from the reply's top-level localTime.
                                    mLearnBean.setLocalTime(DateUtil.getDate(mLearnData.getLocalTime()));
                                }
                            }
                            mLearnTaskAdapter.setNewData(mLearnTaskList);
                            // While isInstance is set, status 4 is left to getRecommendedCourse,
                            // and the first task chooses its source. For example, a first task
                            // with taskType "course" and taskId "12" leads to
                            // getRecommendedCourse("12", "C"). Any other type sends its id with
                            // "T", and no tasks sends an empty id with "T".
                            if (isInstance) {
                                if (DataUtils.isListEmpty(mLearnTaskList)) {
                                    getRecommendedCourse("", "T");
                                } else {
                                    if ("course".equals(mLearnTaskList.get(0).getTaskType())) {
                                        getRecommendedCourse(mLearnTaskList.get(0).getTaskId(), "C");
                                    } else {
                                        getRecommendedCourse(mLearnTaskList.get(0).getTaskId(), "T");
                                    }
                                }
                            } else {
                                lyLoad.setLoadStatus(4);
                            }
                        } else {
                            lyLoad.setLoadStatus(3, mLearnData.getErrorMsg());
                        }

                    }

                });
    }

    //获取我的学习
    private void getSelfStudy() {
        // Requests the first five items. The same statusList object fills both courseStatus and
        // planStatus, so both filters are "N" and "I".
        List<String> statusList = new ArrayList<>();
        statusList.add("N");
        statusList.add("I");
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 5);
        mapParameter.put("courseStatus", statusList);
        mapParameter.put("planStatus", statusList);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false
                , RequestUrlManager.getSelfStudy()
                , LearnDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onSuccess(Object response) {
                        LearnDataBean learnDataBean = (LearnDataBean) response;
                        // Errors and a non-zero executeStatus keep the items already shown.
                        if (learnDataBean.getExecuteStatus() == 0) {
                            mMyLearnList.clear();
                            if (!DataUtils.isListEmpty(learnDataBean.getValues().getResult())) {
                                mMyLearnList.addAll(learnDataBean.getValues().getResult());
                            }
                            mMyLearnAdapter.setNewData(mMyLearnList);
                        }

                    }

                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_learn_footprint:
                //学习足迹
                startActivity(LearnRecordListActivity.class);
                break;
            case R.id.tv_add_learning:
                //添加学习
                CommonHttpRequest.getTopCourseSort(mContext, null, null);
                break;
            case R.id.tv_more_learn:
                //更多学习
                startActivity(MySelfStudyActivity.class);
                break;
            case R.id.tv_more_task:
                //更多任务
                Intent mIntent = new Intent(mContext, ClmMainActivity.class);
                mIntent.putExtra(LoginUtils.TYPE, 1);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isInstance is set, nothing is reloaded here, so the first load comes only from
        // initData. Once it is false, each resume resends statistics, tasks and own study, but
        // never the recommendations.
        if (!isInstance) {
            getLearnStatistics();//获取学习统计
            getStudyTask();//获取学习任务
            getSelfStudy();//获取我的学习
        }
    }
}
