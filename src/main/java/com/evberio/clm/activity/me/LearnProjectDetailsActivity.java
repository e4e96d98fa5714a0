/*
 * Shows one learning project: its name as the title, a list of course items and, when present, the
 * first exam entry. The project id and a type value come from the intent. Every onResume and every
 * tap on the loading layout's tips re-posts the details request, so the data refreshes each time
 * the screen returns to the front. A successful response sets the title, refills the course list
 * with per-item copies of the server time and project dates, and shows or hides the exam row.
 * Tapping an item opens a course or shows a not-started toast. The exam row opens exam details,
 * with an extra argument when type is 2.
 */
package com.evberio.clm.activity.me;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.LearnProjectAdapter;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.bean.me.LearnProjectDetailsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LearnProjectDetailsActivity extends BaseCommActivity {

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_course)
    MyRecyclerView rvCourse;
    @BindView(R.id.tv_test_title)
    TextView tvTestTitle;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.rl_learn_test)
    RelativeLayout rlLearnTest;
    @BindView(R.id.ll_course_research)
    LinearLayout llCourseResearch;
    @BindView(R.id.rv_book)
    MyRecyclerView rvBook;
    @BindView(R.id.ll_course_new)
    LinearLayout llCourseNew;


    private LearnProjectAdapter mLearnProjectAdapter;
    private ArrayList<LearnProjectBean> mLearnProjectList;
    /**
     * Holds the last response from the details request whatever its status; the exam row click
     * reads its exam content.
     */
    private LearnProjectDetailsDataBean dataBean;
    /**
     * Read from the "taskId" extra and sent as the projectId parameter.
     */
    private String taskId;
    /**
     * Read from the "type" extra with a default of 0; it is passed to the adapter and picks which
     * exam-details call is made.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_project_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "", null, null, 0, 0, null);
        taskId = getIntent().getStringExtra("taskId");
        type=getIntent().getIntExtra("type",0);
        mLearnProjectList = new ArrayList<>();
        mLearnProjectAdapter = new LearnProjectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvCourse.setLayoutManager(layoutManager);
        rvCourse.setAdapter(mLearnProjectAdapter);
        mLearnProjectAdapter.setType(type);
        // Nested scrolling is turned off so the list moves with its scrolling parent rather than
        // on its own.
        rvCourse.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // Only sets the initial loading state; the request itself is sent from onResume.
        lyLoad.setLoadStatus(0);
    }

    private void getLearnProjectDetails() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("projectId", taskId);    //projectId
        mapParameter.put("pageNo", pageNumber);   //pageNo
        // A page size of 1000 asks for up to 1000 items in one page; a response replaces the list
        // rather than adding to it.
        mapParameter.put("pageSize", 1000);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnProjectDetails(), LearnProjectDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is stored before its status is checked, so the exam click later sees
                // the latest response even after a failure.
                dataBean = (LearnProjectDetailsDataBean) result;
                if (dataBean.getExecuteStatus() == 0) {
                    if (dataBean.getValues() != null) {
                        setTitleText(dataBean.getValues().getName());
                    }

                    // When study content is missing or empty, the list is left as it was, so a
                    // refresh keeps the previous items.
                    if (dataBean.getStudyContent() != null && !DataUtils.isListEmpty(dataBean.getStudyContent().getValues().getResult())) {
                        mLearnProjectList.clear();
                        ArrayList<LearnProjectBean> list = dataBean.getStudyContent().getValues().getResult();
                        for (int i = 0; i < list.size(); i++) {
                            LearnProjectBean learnProjectBean = list.get(i);
                            // Server time is copied onto every row item; project-level start date,
                            // deadline and task days are copied when values is present.
                            learnProjectBean.setLocalTime(DateUtil.getDate(dataBean.getLocalTime()));
                            if (dataBean.getValues() != null) {
                                learnProjectBean.setStartDate(dataBean.getValues().getStartDate());
                                learnProjectBean.setDeadlineDate(dataBean.getValues().getDeadlineDate());
                                learnProjectBean.setTaskDays(Integer.valueOf(dataBean.getValues().getTaskDays()));
                            }
                            learnProjectBean.setShowTaskNumber(false);
                            mLearnProjectList.add(learnProjectBean);
                        }
                        // The adapter gets the response list itself; mLearnProjectList holds the
                        // same item objects, so both see the copied fields.
                        mLearnProjectAdapter.setNewData(list);
                    }

                    // The exam row is hidden first and shown again only when exam values are
                    // non-empty, so each refresh resets its visibility; only the first exam entry
                    // is displayed.
                    llCourseResearch.setVisibility(View.GONE);
                    if (dataBean.getExamContent() != null && !DataUtils.isListEmpty(dataBean.getExamContent().getValues())) {
                        tvTestTitle.setText(dataBean.getExamContent().getValues().get(0).getTaskName());      //考试标题名字
                        // For example, a duration of 30 gives "时长：30分钟".
                        tvTestTime.setText("时长：" + dataBean.getExamContent().getValues().get(0).getExamDuration() + "分钟");

                        llCourseResearch.setVisibility(View.VISIBLE);
                    }
                    lyLoad.setLoadStatus(4);
                    // isInstance is cleared after the first success, so later failures no longer
                    // switch the layout to status 3 and the loaded content stays visible.
                    isInstance = false;

                } else {
                    if(isInstance){
                        lyLoad.setLoadStatus(3,dataBean.getErrorMsg());
                    }
                }
            }


            @Override
            public void onError(String msg) {
                if(isInstance){
                    lyLoad.setLoadStatus(3, msg);
                }

            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mLearnProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnProjectBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnProjectBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The item is taken from the adapter's own data at the clicked position, which is
                // the list passed to setNewData.
                LearnProjectBean learnProjectBean = mLearnProjectAdapter.getData().get(position);
                // A task that has not started shows its start date in a toast instead of opening
                // the course; taskId goes through parseInt, so it must be a decimal integer
                // string.
                if (!learnProjectBean.isStartTask()) {
                    ToastUtils.showCustomToast(mContext, "当前学习任务还未开始,开始时间:" + learnProjectBean.getStartDate());
                } else {
                    NavigationUtils.openLearnTaskCourseDetail(mContext, learnProjectBean.getZbxCourseId(), learnProjectBean.getResourceId(), learnProjectBean.getOriginType(), Integer.parseInt(learnProjectBean.getTaskId()));
                }
            }
        });

        rlLearnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Type 2 uses the call with an extra trailing 1, and any other type uses the
                    // three-argument form. Any exception, for example from an empty exam list, is
                    // caught and printed, and the tap then has no effect.
                    if(type == 2){
                        NavigationUtils.openExamTaskDetails((Activity) mContext, Long.valueOf(dataBean.getExamContent().getValues().get(0).getTaskId()),1,1);
                    }else {
                        NavigationUtils.openExamTaskDetails((Activity) mContext, Long.valueOf(dataBean.getExamContent().getValues().get(0).getTaskId()), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Tapping the tips area sends the same request again.
                getLearnProjectDetails();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details are fetched on every resume, so returning from a course or exam screen
        // reloads the project.
        getLearnProjectDetails();
    }
}
