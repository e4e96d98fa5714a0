/*
 * Shows the summary of one map task: its name, time, course count, exam count and description,
 * fetched with the taskId and partId from the intent. LoadingLayout tracks the request: it is set
 * to status 0 before the first call, 4 after a good reply, and 3 with a message on any failure.
 * Tapping the layout's tip repeats the same request.
 */
package com.evberio.clm.activity.me.learnMap;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnMapDetailsBean;
import com.evberio.clm.bean.me.LearnMapDetailsDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图详情
 */
public class LearnMapDetailsInfoActivity extends BaseCommActivity {

    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_course_number)
    TextView tvCourseNumber;
    @BindView(R.id.tv_task_number)
    TextView tvTaskNumber;
    @BindView(R.id.tv_task_introduce)
    TextView tvTaskIntroduce;
    @BindView(R.id.ll_map_details_load)
    LoadingLayout llMapDetailsLoad;
    /**
     * Overwritten in initView by the intent extras, which yield null if they were not supplied.
     */
    String partId = "";
    String taskId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_map_details_info;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "任务详情", null, null, 0, 0, null);
        partId = getIntent().getStringExtra("partId");
        taskId = getIntent().getStringExtra("taskId");
    }


    @Override
    public void initData() {
        super.initData();
        // The loading state is set before the request, so the layout reflects it until one of the
        // callbacks replaces it.
        llMapDetailsLoad.setLoadStatus(0);
        getLearnMapDetailsInfo();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Retry path: the tip click sends the same request again, using the ids captured in
        // initView.
        llMapDetailsLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getLearnMapDetailsInfo();
            }
        });
    }

    /**
     * 获取地图任务信息
     */
    private void getLearnMapDetailsInfo() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", taskId);
        mapParameter.put("partId", partId);
        // Uses the part-details URL but parses the reply into the same bean type as the map
        // details screen.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnMapPartDetails(), LearnMapDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnMapDetailsDataBean bean = (LearnMapDetailsDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    LearnMapDetailsBean values = bean.getValues();
                    tvTaskName.setText(values.getName());
                    tvTime.setText("时间：" + values.getTaskDays());
                    tvCourseNumber.setText("课程数量：" + values.getTaskCount());
                    tvTaskNumber.setText("考试数量：" + values.getExamCount());
                    tvTaskIntroduce.setText(values.getSummary());
                    // Status 4 is set only after every text field is filled from the reply.
                    llMapDetailsLoad.setLoadStatus(4);

                } else {
                    // A status other than 0 and a transport error both end in status 3, carrying
                    // the message to show.
                    llMapDetailsLoad.setLoadStatus(3, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                llMapDetailsLoad.setLoadStatus(3, message);
            }
        });
    }

}
