/*
 * Binds one day's learning-record entries. Each row shows the name, a date range built from the
 * start and end dates, a progress percentage and a failed or completed label. A tap dispatches on
 * the entry's task type to the matching detail screen.
 */
package com.evberio.clm.adapter.me;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.navigation.NavigationUtils;

/**
 * 学习记录详情适配器
 *
 */
public class LearnRecordInfoAdapter extends BaseQuickAdapter<LearnProjectBean, BaseViewHolder> {

    public LearnRecordInfoAdapter() {
        super(R.layout.item_learn_record_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnProjectBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvLearnTime = helper.getView(R.id.tv_learn_time);
        TextView tvPeriodOfTime = helper.getView(R.id.tv_period_of_time);
        final TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        TextView tvStatus = helper.getView(R.id.tv_status);
        LinearLayout llItem = helper.getView(R.id.ll_item);
        tvTitle.setText(item.getName());
        // Stays null when the bean has no start date; the empty check below relies on this to show
        // only the end date.
        String startTime = null;
        if (!TextUtils.isEmpty(item.getStartDate())) {
            // Keeps the date part before the first space, splits it on '-', and joins month and
            // day, so a "yyyy-MM-dd HH:mm:ss" value becomes "MM.dd". Fewer than two dashes makes
            // the index lookup throw.
            String[] startTempArrayTime = item.getStartDate().split(" ")[0].split("-");
            startTime = startTempArrayTime[1] + "." + startTempArrayTime[2];
        }
        // The end date is parsed the same way but without an empty check, so every bean must carry
        // one.
        String[] endTempArrayTime = item.getEndDate().split(" ")[0].split("-");
        String endTime = endTempArrayTime[1] + "." + endTempArrayTime[2];
        // This check comes before taskDays, so a row with no start date shows only the end date
        // even when taskDays is -1.
        if (TextUtils.isEmpty(startTime)) {
            tvPeriodOfTime.setText(endTime);
        } else if (-1 == item.getTaskDays()) {
            tvPeriodOfTime.setText("不限时间");
        } else {
            tvPeriodOfTime.setText(startTime + "-" + endTime); // 01.01-05.20
        }
        tvTaskProgress.setText("完成" + item.getProgress_rate() + "%");
        // Made visible again on every bind, because a recycled view may still be hidden from an
        // earlier training or exam row.
        tvTaskProgress.setVisibility(View.VISIBLE);
        // Only status "F" shows as failed; any other status, including null, shows as completed.
        if ("F".equals(item.getStatus())) {
            tvStatus.setText("已失败");
        } else {
            tvStatus.setText("已完成");
        }
        switch (item.getTaskType()) {
            case "train_task":// 培训任务
            case "ex_exam_task"://考试任务
                tvTaskProgress.setVisibility(View.GONE);
                break;
        }
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Task types not listed here do nothing. Several branches cast mContext to
                // Activity, so the list must be shown from an Activity context.
                switch (item.getTaskType()) {
                    case "tsk_task":// 学习任务
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTask_id()));
                        break;
                    case "ex_exam_task"://考试任务
                        NavigationUtils.openExamTaskDetails((Activity) mContext, Long.valueOf(item.getTask_id()));
                        break;
                    case "learn_project":// 学习项目
                        NavigationUtils.openLearnProjectDetails(mContext, item.getTask_id() + "", 0);
                        break;
                    case "plan":// 计划
                        NavigationUtils.openPlanActivity(mContext, Integer.valueOf(item.getCourse_id()), item.getOrigin_type(), "T_P");
                        break;
                    case "train_task":// 培训任务
                        // Hides the progress text on click as well, matching what convert already
                        // does for training tasks.
                        tvTaskProgress.setVisibility(View.GONE);
                        NavigationUtils.openTrainTaskDetails((Activity) mContext, Long.valueOf(item.getTask_id()), item.getName());
                        break;
                    case "course":// 课程
                        NavigationUtils.openLearnTaskCourseDetail(mContext, item.getZbxCourseId(), item.getCourse_id(), item.getOrigin_type(), 0);
                        break;
                }
            }
        });
    }
}
