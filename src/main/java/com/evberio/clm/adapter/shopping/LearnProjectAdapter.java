/*
 * Binds learning-project entries into rows whose time text, progress visuals and background depend
 * on a mode set through setType. convert first derives the title, a short date range and a status
 * label from the item, then switches on the mode, and finally fills the percentage text and task
 * count.
 */
package com.evberio.clm.adapter.shopping;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.service.weight.LearnProgressBar;

/**
 * 学习项目页面的适配器
 *
 */
public class LearnProjectAdapter extends BaseQuickAdapter<LearnProjectBean,BaseViewHolder> {

    /**
     * This is the display mode, read by convert on every bind. It is 0 until setType is called,
     * and values outside 0 to 3 skip the mode switch.
     */
    private int type;

    public LearnProjectAdapter() {
        super(R.layout.item_learn_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnProjectBean item) {
        FrameLayout flItem = helper.getView(R.id.fl_item);
        LearnProgressBar pbLearnProgress = helper.getView(R.id.pb_learn_progress);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTaskNumber = helper.getView(R.id.tv_task_number);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        TextView tvStatus = helper.getView(R.id.tv_status);
        String startTime = null;
        String endTime = null;
        // Falls back to the resource name when the project name is null or empty.
        if (TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getResourceName());
        }else{
            tvTitle.setText(item.getName());
        }
        // Both dates must be non-empty. Each is cut at the first space and split on '-', so a
        // value shaped like YYYY-MM-DD hh:mm:ss becomes MM.DD. If either date is missing,
        // startTime and endTime stay null.
        if (!TextUtils.isEmpty(item.getStartDate()) && !TextUtils.isEmpty(item.getDeadlineDate())) {
            String[] tempArrayTime = item.getStartDate().split(" ")[0].split("-");
            startTime = tempArrayTime[1] + "." + tempArrayTime[2];
            tempArrayTime = item.getDeadlineDate().split(" ")[0].split("-");
            endTime = tempArrayTime[1] + "." + tempArrayTime[2];
        }

        if (!item.isStartTask()){
            tvStatus.setText("未开始");
        }else{
            if ("N".equals(item.getStatus())){
                tvStatus.setText("未开始");
            }else if ("I".equals(item.getStatus())){
                tvStatus.setText("已开始");
            }else if ("F".equals(item.getStatus())){
                tvStatus.setText("已失败");
            }else {
                tvStatus.setText("已完成");
            }
        }

        switch (type) {
            case 0:

                pbLearnProgress.setCurrentCount(item.getProgressRate());
                flItem.setBackgroundResource(R.drawable.view_learn_project_stroke_white);
                tvTaskProgress.setVisibility(View.VISIBLE);
                pbLearnProgress.setVisibility(View.VISIBLE);

                // A task-days value of -1 replaces the date range with the no-time-limit text.
                if (item.getTaskDays() == -1) {
                    tvTime.setText("不限时间");
                } else {
					tvTime.setText(startTime + "-" + endTime);
                }
                break;

            case 1:

                pbLearnProgress.setCurrentCount(100);
                pbLearnProgress.setVisibility(View.VISIBLE);
                tvTaskProgress.setVisibility(View.GONE);

                // finishedDate is preferred over finishDate; when neither is set, the same
                // unlimited-or-range rule as mode 0 applies.
                if (!TextUtils.isEmpty(item.getFinishedDate())) {
                    tvTime.setText("完成时间：" + item.getFinishedDate());
                } else if (!TextUtils.isEmpty(item.getFinishDate())){
                    tvTime.setText("完成时间：" + item.getFinishDate());
                } else {
                    if (item.getTaskDays() == -1) {
                        tvTime.setText("不限时间");
                    } else {
                        tvTime.setText(startTime + "-" + endTime);
                    }
                }
                flItem.setBackgroundResource(R.drawable.view_learn_project_stroke_white);
                break;

            case 2:
                // Without a deadline the range rule applies; otherwise the deadline is shown as
                // the failure time.
                if (TextUtils.isEmpty(item.getDeadlineDate())) {
                    if (item.getTaskDays() == -1) {
                        tvTime.setText("不限时间");
                    } else {
                        tvTime.setText(startTime + "-" + endTime);
                    }
                } else {
                    tvTime.setText("失败时间：" + item.getDeadlineDate());
                }
                pbLearnProgress.setVisibility(View.GONE);
                flItem.setBackgroundResource(R.drawable.view_learn_project_gray);
                tvTaskProgress.setVisibility(View.GONE);
                break;

            case 3:
                tvTime.setText("失败时间："+item.getDeadlineDate());
                pbLearnProgress.setCurrentCount(item.getProgressRate());
                // Below 100 the bar gets one color and at 100 or more another, so partly done and
                // fully done projects look different.
                if (item.getProgressRate()<100){
                    pbLearnProgress.setColorId(Color.parseColor("#ffe8e8e8"));
                }else{
                    pbLearnProgress.setColorId(Color.parseColor("#ffefffe8"));
                }
                tvTaskProgress.setVisibility(View.VISIBLE);
                pbLearnProgress.setVisibility(View.VISIBLE);
                flItem.setBackgroundResource(R.drawable.view_learn_project_stroke_white);
                break;
        }


        // A rate of 45 reads 完成45%, while 100 or more reads 已完成. This text is set in every mode,
        // even where its view is hidden.
        if (item.getProgressRate()<100){
            tvTaskProgress.setText("完成"+item.getProgressRate()+"%");
        }else{
            tvTaskProgress.setText("已完成");
        }


        // With 3 of 5 tasks finished, the label reads 任务数3/5.
        if (item.isShowTaskNumber()) {
            tvTaskNumber.setVisibility(View.VISIBLE);
            tvTaskNumber.setText("任务数" + item.getFinishTask() + "/" + item.getAllTask());
        } else {
            tvTaskNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Only rows bound after this call use the new mode, so rows already on screen need a refresh
     * to change.
     */
    public void setType(int type){
        this.type = type;
    }
}
