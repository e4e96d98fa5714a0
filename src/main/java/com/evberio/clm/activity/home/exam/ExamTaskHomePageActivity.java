/*
 * Exam-task home page that fills three areas from three independent POST requests started together
 * by refreshData. These are exam statistics in four text views, unfinished exam tasks in one list,
 * and up to three recommended courses in another. Only the recommended-course request drives the
 * LoadingLayout, which starts at status 0 and moves to 4 or 3; tapping its tips re-runs all three
 * requests. Tapping a task opens its details for a result, and a commit or save result from that
 * screen or the exam screen reloads tasks and statistics only. Other taps open a course's details,
 * the learning-record list, or ClmMainActivity with TYPE 1.
 */
package com.evberio.clm.activity.home.exam;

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
import com.evberio.clm.adapter.home.test.TheTestAdapter;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.bean.home.RecommendedCourseDataBean;
import com.evberio.clm.bean.home.learn.LearnStatisticsDataBean;
import com.evberio.clm.bean.home.learn.TestStatisticsBean;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.bean.home.test.TheTestDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.navigation.RequestCode;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamTaskHomePageActivity extends BaseCommActivity implements View.OnClickListener {

    /**
     * Passed to the test adapter itself, so a click position indexes this list directly.
     */
    private ArrayList<TheTestBean> mTheTestList;
    /**
     * Refilled only when the server returns at least one course; an empty reply keeps the earlier
     * items.
     */
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList;

    private TheTestAdapter mTheTestAdapter;
    private RecommendedCourseAdapter mRecommendedCourseAdapter;

    @BindView(R.id.tv_average)
    TextView tvAverage;
    @BindView(R.id.iv_learn_footprint)
    ImageView ivLearnFootprint;
    @BindView(R.id.tv_test_number)
    TextView tvTestNumber;
    @BindView(R.id.tv_max_score)
    TextView tvMaxScore;
    @BindView(R.id.tv_min_score)
    TextView tvMinScore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rv_test)
    MyRecyclerView rvTest;
    @BindView(R.id.ll_course_research)
    LinearLayout llCourseResearch;
    @BindView(R.id.rv_recommended_course)
    MyRecyclerView rvRecommendedCourse;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_task_home_page;
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the annotated view fields; it must run before any of them is used below or in
        // initData and initEvent.
        ButterKnife.bind(this);
        setTitleBar(false, "考试任务", null, null, 0, 0, null);

        mTheTestAdapter = new TheTestAdapter();
        LinearLayoutManager theTestLayoutManager = new LinearLayoutManager(mContext);
        rvTest.setLayoutManager(theTestLayoutManager);
        rvTest.setAdapter(mTheTestAdapter);


        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        LinearLayoutManager recommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvRecommendedCourse.setLayoutManager(recommendedCourseLayoutManager);
        rvRecommendedCourse.setAdapter(mRecommendedCourseAdapter);
        mRecommendedCourseAdapter.setShowAddLearn(false);
        mRecommendedCourseAdapter.setCompressImage(false);

        rvTest.setNestedScrollingEnabled(false);
        rvRecommendedCourse.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        // Both lists are created before refreshData because each success callback clears or adds
        // into them.
        mRecommendedCoursList = new ArrayList<>();
        mTheTestList = new ArrayList<>();
        // Set before the requests start; afterwards only the recommended-course callback changes
        // this status.
        lyLoad.setLoadStatus(0);
        refreshData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivLearnFootprint.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The recommended adapter received mRecommendedCoursList itself, so the position
                // matches this list.
                NavigationUtils.openCourseDetailIfPublic(mContext, mRecommendedCoursList.get(position).getZbxCourseId(), Long.valueOf(mRecommendedCoursList.get(position).getId()),
                        mRecommendedCoursList.get(position).getOriginType(), "C", 0);
            }
        });

        mTheTestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TheTestBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TheTestBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The request code lets onActivityResult recognise the return from task details
                // and refresh.
                Intent intent = TaskOpenHelpers.buildExamTaskDetailsIntent(mContext, mTheTestList.get(position).getTaskId());
                startActivityForResult(intent, RequestCode.REQUEST_EXAM_TASK_DETAILS);
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                refreshData();
            }
        });
    }


    /**
     * The three requests run concurrently and their replies can arrive in any order; each callback
     * writes only its own views, so no ordering is needed.
     */
    private void refreshData() {
        //获取推荐课程
        getRecommendedCourse();
        //考试统计
        getTestStatistics();
        //获取未完成任务
        getExamTasksList();
    }

    private void getTestStatistics() {
        // Sends no parameters. The result is cast without a null check, and a non-zero
        // executeStatus or onError leaves the four text views unchanged.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getTestStatistics(), LearnStatisticsDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LearnStatisticsDataBean dataBean = (LearnStatisticsDataBean) result;
                        if (dataBean.getExecuteStatus() == 0) {
                            TestStatisticsBean testStatisticsBean = dataBean.getValues();
                            tvAverage.setText(DataUtils.formatOneNumber(testStatisticsBean.getAvgScore()));
                            // Min and max get the "分" suffix and the count gets "次"; the average
                            // goes through DataUtils.formatOneNumber with no suffix.
                            tvMinScore.setText(testStatisticsBean.getMinScor() + "分");
                            tvMaxScore.setText(testStatisticsBean.getMaxScore() + "分");
                            tvTestNumber.setText(testStatisticsBean.getCountTime() + "次");
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    private void getExamTasksList() {
        List<String> status = new ArrayList<>();
        status.add("I");
        status.add("N");
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("status", status);
        mapParameter.put("pageNo", 1);
        // Requests a single page of up to 100 tasks; no further pages are fetched, so tasks beyond
        // the first 100 are not shown.
        mapParameter.put("pageSize", 100);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getExamTasksUrl(), TheTestDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        TheTestDataBean dataBean = (TheTestDataBean) result;
                        if (dataBean.getExecuteStatus() == 0) {
                            // Cleared before checking for data, so an empty result empties the
                            // shown list, unlike the recommended-course handling.
                            mTheTestList.clear();

                            if (!DataUtils.isListEmpty(dataBean.getValues().getResult())) {//说明有数据
                                mTheTestList.addAll(dataBean.getValues().getResult());
                            }
                            // Called even when nothing was added, which refreshes the adapter to
                            // an empty list.
                            mTheTestAdapter.setNewData(mTheTestList);
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    private void getRecommendedCourse() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        // Requests page 1 with at most three courses.
        mapParameter.put("pageSize", 3);
        mapParameter.put("resourceType", "E");
        mapParameter.put("resourceId", "");
        mapParameter.put("driverType", "M");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getTaskRecommendedCourseUrl(), RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RecommendedCourseDataBean bean = (RecommendedCourseDataBean) result;

                        if (bean.getExecuteStatus() == 0) {


                            // Zero results leave the previous courses on screen; only a non-empty
                            // result replaces them.
                            if (bean.getValues().getResult() != null && bean.getValues().getResult().size() > 0) {//说明有数据
                                mRecommendedCoursList.clear();
                                mRecommendedCoursList.addAll(bean.getValues().getResult());
                                mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);
                            }
                            // Set whether or not any course came back, as long as executeStatus is
                            // 0.
                            lyLoad.setLoadStatus(4);
                        } else {//失败
                            // Both a server-side failure here and a transport error in onError set
                            // status 3 with the message text; the tips click then retries through
                            // refreshData.
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String result) {
                        lyLoad.setLoadStatus(3, result);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initEvent reach this switch.
        switch (v.getId()) {
            case R.id.iv_learn_footprint:
                startActivity(LearnRecordListActivity.class);
                break;
            case R.id.tv_more:
                Intent intent = new Intent(mContext, ClmMainActivity.class);
                // Passes LoginUtils.TYPE with value 1 to ClmMainActivity.
                intent.putExtra(LoginUtils.TYPE, 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles returns from REQUEST_EXAM or REQUEST_EXAM_TASK_DETAILS; any other request code
        // or result code does nothing here.
        if (requestCode == RequestCode.REQUEST_EXAM || requestCode == RequestCode.REQUEST_EXAM_TASK_DETAILS) {
            switch (resultCode) {
                // Commit and save fall through to the same refresh; recommended courses are not
                // reloaded.
                case ResultCode.RESULT_COMMIT_EXAM:
                case ResultCode.RESULT_SAVE_ANSWER:
                    //刷新考试任务列表
                    getExamTasksList();
                    //刷新考试统计
                    getTestStatistics();
                    break;
                default:
                    break;
            }
        }
    }
}
