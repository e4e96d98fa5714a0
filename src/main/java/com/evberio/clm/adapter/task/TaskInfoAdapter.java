/*
 * Lists the tasks of one group: each row shows the name, progress percentage, duration and a type
 * icon, and tapping the row or the icon opens a detail screen chosen by task type. The parent
 * adapter calls setData with the group's tasks and whether the group is last. That flag hides the
 * separator under the final task of the final group only.
 */
package com.evberio.clm.adapter.task;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.task.TaskBean;
import com.evberio.clm.navigation.NavigationUtils;

import java.util.ArrayList;

public class TaskInfoAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    /**
     * Set by setData and read in convert; false until setData runs.
     */
    private boolean isLast;

    public TaskInfoAdapter() {
        super(R.layout.item_enterprise_task_info, null);
    }

    public void setData(boolean isLast, ArrayList<TaskBean> data) {
        // Stored before setNewData so that rows bound after the data change read the new flag.
        this.isLast = isLast;
        setNewData(data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskBean item) {
        View v_line = helper.getView(R.id.v_line);
        LinearLayout ll_item = helper.getView(R.id.ll_item);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_task_course_progress = helper.getView(R.id.tv_task_course_progress);
        TextView tv_time = helper.getView(R.id.tv_time);
        ImageView iv_photo = helper.getView(R.id.iv_photo);


        tv_title.setText(item.getName());//标题

        tv_task_course_progress.setText("进度：" + item.getProgress_rate() + "%");//进度

        // The time is a numeric string: a negative value shows the no-limit text, and zero or more
        // shows hours. A non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(item.getTime_zone()) < 0) {
            tv_time.setText("不限时间");
        } else {
            tv_time.setText("时长：" + item.getTime_zone() + "小时");//时间
        }


        // INVISIBLE keeps the line's space in the layout. With 4 tasks in the last group, only
        // position 3 hides it.
        if ((isLast && helper.getLayoutPosition() == getData().size() - 1)) {
            v_line.setVisibility(View.INVISIBLE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }

        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(item);
            }
        });

        // Any other task type leaves the image as it was.
        switch (item.getTaskType()) {
            case "tsk_task":
                iv_photo.setImageResource(R.mipmap.icon_task_learn);
                break;
            case "ex_exam_task":
                iv_photo.setImageResource(R.mipmap.icon_the_test);
                break;
            case "train_task":
                iv_photo.setImageResource(R.mipmap.icon_training);
                break;
            case "learn_project":
                iv_photo.setImageResource(R.mipmap.icon_my_learn_project);
                break;
            case "learn_map":
                iv_photo.setImageResource(R.mipmap.icon_my_learn_map);
                break;
        }


        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openTask(item);
            }
        });


    }

    /**
     * Three types parse the id with Long.valueOf and cast mContext to Activity, so this adapter
     * must be shown in an Activity. learn_project passes the id as a string with 0, and learn_map
     * passes it unchanged. Unmatched types do nothing.
     */
    private void openTask(TaskBean item) {
        switch (item.getTaskType()) {
            case "tsk_task":
                NavigationUtils.openStudyTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()));
                break;
            case "ex_exam_task":
                NavigationUtils.openExamTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()));
                break;
            case "learn_project":
                NavigationUtils.openLearnProjectDetails(mContext, item.getTaskId() + "", 0);
                break;
            case "learn_map":
                NavigationUtils.openLearnMap(mContext, item.getTaskId());
                break;
            case "train_task":
                NavigationUtils.openTrainTaskDetails((Activity) mContext, Long.valueOf(item.getTaskId()), item.getName());
                break;
        }


    }

}
