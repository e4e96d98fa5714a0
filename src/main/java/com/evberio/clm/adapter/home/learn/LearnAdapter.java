/*
 * Binds LearnBean rows into the item_learn layout in one of three display modes chosen by the type
 * field (0, 2 or 3), and wires each row's click to a navigation target for the same mode. convert
 * first builds a month.day range from the start and end dates and a status label, then fills the
 * title, time, progress and background for the mode. The click listener reads type when tapped,
 * not when bound, so changing type without rebinding leaves rows drawn in one mode but clicking as
 * another. Any other type value gets only the status label and a click that does nothing.
 */
package com.evberio.clm.adapter.home.learn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.LearnProgressBar;

public class LearnAdapter extends BaseQuickAdapter<LearnBean, BaseViewHolder> {

    /**
     * Display mode: 0, 2 and 3 have branches in convert and in the click handler, and 0 applies
     * until setType is called.
     */
    private int type = 0;

    public LearnAdapter() {
        super(R.layout.item_learn);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnBean item) {
        final TextView tvTitle = helper.getView(R.id.tv_title);
        LearnProgressBar pbLearnProgress = helper.getView(R.id.pb_learn_progress);
        FrameLayout flItem = helper.getView(R.id.fl_item);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvPeriodTime = helper.getView(R.id.tv_period_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        String startTime = null;
        String endTime = null;
        // Both dates must be non-empty, or both labels stay null and each mode shows its no-time
        // text. The date part before the first space is split on hyphens and pieces 2 and 3 are
        // joined with a dot, so pieces [yyyy, MM, dd] become MM.dd; a date with fewer than three
        // pieces throws.
        if (!TextUtils.isEmpty(item.getStartDate()) && !TextUtils.isEmpty(item.getEndDate())) {
            String[] startTempArrayTime = item.getStartDate().split(" ")[0].split("-");
            startTime = startTempArrayTime[1] + "." + startTempArrayTime[2];
            String[] endTempArrayTime = item.getEndDate().split(" ")[0].split("-");
            endTime = endTempArrayTime[1] + "." + endTempArrayTime[2];
        }

        if (!item.isStartTask()) {
            tvStatus.setText("未开始");
        } else if ("N".equals(item.getStatus())) {
            tvStatus.setText("未开始");
        } else if ("I".equals(item.getStatus())) {
            tvStatus.setText("已开始");
        } else if ("F".equals(item.getStatus())) {
            tvStatus.setText("已失败");
        } else {
            tvStatus.setText("已完成");
        }

        switch (type) {
            case 0:
                tvTitle.setText(item.getTaskName());
                tvTime.setText(item.getRemainDays());
                tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
                flItem.setBackgroundResource(R.drawable.view_round_white_background_4dp);
                tvScore.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    tvTime.setText(startTime + "-" + endTime);
                } else {
                    tvTime.setText("不限时间");
                }
                break;
            case 2:
                pbLearnProgress.setCurrentCount(item.getProgressRate());
                tvTitle.setText(item.getResourceName());
                // Status M replaces the percentage with the deleted text, and the click handler
                // also skips course navigation for M.
                if (!"M".equals(item.getStatus())) {
                    tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
                } else {
                    tvTaskProgress.setText("(已删除)");
                }
                flItem.setBackgroundResource(R.drawable.view_learn_project_stroke_white);
                tvPeriodTime.setVisibility(View.VISIBLE);
                tvTime.setText("课时：" + item.getClassHour() + "分钟");
                tvScore.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    tvPeriodTime.setText(startTime + "-" + endTime);
                } else {
                    tvPeriodTime.setText("不限时间");
                }
                break;
            case 3:
                tvTitle.setText(item.getTaskName());
                tvTaskProgress.setVisibility(View.GONE);
                // A null status is switched on as an empty string, so it falls to the default
                // case.
                switch (item.getStatus() == null ? "" : item.getStatus()) {
                    case "N"://未开始
                    case "I"://进行中
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
                            tvTime.setText(startTime + "-" + endTime);
                        else
                            tvTime.setText("不限时间");

                        tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
                        tvTaskProgress.setVisibility(View.VISIBLE);
                        break;
                    case "C"://完成
                    case "P":
                        tvTime.setText("完成时间：" + item.getFinishDate().toString());
                        break;
                    case "F"://失败
                        tvTime.setText("失败时间：" + item.getFinishDate().toString());
                        break;
                    default:
                        break;
                }
                flItem.setBackgroundResource(R.drawable.view_round_white_background_4dp);
                tvPeriodTime.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                break;
        }
        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        // Modes 0 and 3 both open task details; mContext is cast to Activity, and
                        // taskId must parse as a long.
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()));
                        break;
                    case 2: {
                        // An unstarted task stops here with a toast carrying its raw start date,
                        // so neither navigation below runs.
                        if (!item.isStartTask()) {
                            ToastUtils.showCustomToast(mContext, "当前学习任务还未开始，开始时间:" + item.getStartDate());
                            return;
                        }
                        String resourceType = item.getResourceType();
                        // Resource type P opens a plan. Anything else is treated as a course and
                        // is opened only when the status is not M, so a deleted course row does
                        // nothing on tap; taskId must parse as an int here.
                        if ("P".equals(resourceType)) {
                            //计划
                            NavigationUtils.openPlanActivity(mContext, item.getResourceId(), item.getOriginType(), "T_P");
                        } else {
                            if (!"M".equals(item.getStatus())) {
                                NavigationUtils.planOpenCourseDetail(mContext, item.getZbxCourseId(), item.getResourceId(), item.getOriginType(), "T", item.getPlanResourceType(), item.getPlanId(), Integer.parseInt(item.getTaskId()));
                            }
                        }
                        break;
                    }
                    case 3:
                        NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()));
                        break;
                }
            }
        });
    }
}
