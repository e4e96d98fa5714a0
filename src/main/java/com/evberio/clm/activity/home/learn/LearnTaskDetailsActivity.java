/*
 * Shows one study task: a header with title, period, description, assigner, progress and course
 * count, and a list of its items. The task id comes from the launching Intent. initData only sets
 * load status 0, and each onResume sends the detail request, so returning to the screen reloads
 * it. The reply's taskDetail fills the header. Each item in taskItems keeps its own learnStatus as
 * status, takes the task's status as learnStatus, and gets the task id and, for timed tasks, the
 * task's start and end dates before it reaches the adapter.
 */
package com.evberio.clm.activity.home.learn;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习任务详情
 */
public class LearnTaskDetailsActivity extends BaseCommActivity {
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_period_time)
    TextView tvPeriodTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_designated_person)
    TextView tvDesignatedPerson;
    @BindView(R.id.tv_task_progress)
    TextView tvTaskProgress;
    @BindView(R.id.tv_course_number)
    TextView tvCourseNumber;

    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    private LearnAdapter mLearnAdapter;
    private ArrayList<LearnBean> mLearnList;

    private long taskId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_task_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        setTitleBar(false, "任务详情", null, null,
                0, 0, null);
        // A missing extra yields 0, which is still sent as the taskId parameter.
        taskId = getIntent().getLongExtra("taskId", 0);
        mLearnAdapter = new LearnAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mLearnAdapter);
        // Type 2 is set on this adapter; the home page's task list does not call setType.
        mLearnAdapter.setType(2);

        rvData.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mLearnList = new ArrayList<>();
        // No request is sent here; onResume sends it.
        lyLoad.setLoadStatus(0);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getStudyTaskDetails();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        getStudyTaskDetails();

    }

    private void getStudyTaskDetails() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", taskId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false
                , RequestUrlManager.getTaskDetailsForNewUrl(), LearnDataBean.class
                , mapParameter, new HttpRequestListener() {
                    @Override
                    public void onError(String msg) {
                        // A request error shows status 3 with the message, and the tip retries the
                        // same request.
                        lyLoad.setLoadStatus(3, msg);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        LearnDataBean mAdapterData = (LearnDataBean) response;
                        if (mAdapterData.getExecuteStatus() == 0) {
                            // taskDetail is assumed to be present whenever executeStatus is 0; if
                            // it is null, the next line throws NullPointerException.
                            LearnBean learnBean = mAdapterData.getValues().getTaskDetail();
                            tvTaskTitle.setText(learnBean.getTaskName());
                            tvContent.setText(learnBean.getDescription());
                            tvDesignatedPerson.setText("指派人:" + learnBean.getAssignName());
                            tvTaskProgress.setText("完成" + learnBean.getProgressRate() + "%");
                            tvCourseNumber.setText("课程数量：" + learnBean.getUserTaskItemCount());
                            // A taskDays value of -1 shows the no-time-limit text, and any other
                            // value builds the period from the dates.
                            if (-1 == learnBean.getTaskDays()) {
                                tvPeriodTime.setText("不限时间");
                            } else {
                                // The part before the first space is split on "-" and the second
                                // and third parts are joined with a dot, so a "yyyy-MM-dd
                                // HH:mm:ss" value becomes "MM.dd". A value with fewer than three
                                // dash parts throws ArrayIndexOutOfBoundsException.
                                String[] startTempArrayTime = learnBean.getStartDate().split(" ")[0].split("-");
                                String startTime = startTempArrayTime[1] + "." + startTempArrayTime[2];
                                String[] endTempArrayTime = learnBean.getEndDate().split(" ")[0].split("-");
                                String endTime = endTempArrayTime[1] + "." + endTempArrayTime[2];

                                tvPeriodTime.setText(startTime + "-" + endTime);
                            }


                            mLearnList.clear();
                            if (!DataUtils.isListEmpty(mAdapterData.getValues().getTaskItems())) {
                                for (LearnBean mLearnBean : mAdapterData.getValues().getTaskItems()) {
                                    mLearnBean.setLocalTime(DateUtil.getDate(mAdapterData.getLocalTime()));
                                    // The order matters: the item's own learnStatus must be copied
                                    // into status before learnStatus is overwritten with the
                                    // task's status, or it would be lost.
                                    mLearnBean.setStatus(mLearnBean.getLearnStatus());
                                    mLearnBean.setLearnStatus(mAdapterData.getValues().getTaskDetail().getStatus());
                                    // taskId is stored as a String built from the long read from
                                    // the Intent.
                                    mLearnBean.setTaskId(taskId + "");
                                }
                                mLearnList.addAll(mAdapterData.getValues().getTaskItems());
                                // Items of a timed task all take the task's start and end dates;
                                // untimed tasks leave the item dates as received.
                                if (-1 != learnBean.getTaskDays()) {
                                    for (LearnBean learn : mLearnList) {
                                        learn.setStartDate(learnBean.getStartDate());
                                        learn.setEndDate(learnBean.getEndDate());
                                    }

                                }

                            }
                            mLearnAdapter.setNewData(mLearnList);

                            // Status 4 is set only on a successful reply; a non-zero executeStatus
                            // shows status 3 with the server's error message.
                            lyLoad.setLoadStatus(4);
                        } else {
                            lyLoad.setLoadStatus(3, mAdapterData.getErrorMsg());
                        }

                    }

                });

    }
}
