/*
 * Binds study tasks to rows of study_task_list_item, showing an icon, a name, a finish-state text,
 * a progress bar and the remaining time. onBindView hands each item to StudyTaskHolder.bindValue,
 * but only when both the item and the holder are non-null. bindValue picks the finish text and
 * whether to set the progress from the task's status code.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.task.TaskUiHelp;

import java.util.List;

public class StudyTaskListAdapter extends CommonAdapter<StudyTask> {

    public StudyTaskListAdapter(Context context, List<StudyTask> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new StudyTaskHolder(inflater(R.layout.study_task_list_item, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, StudyTask item) {
        // If either the item or the holder is null, the row is left unchanged.
        if (item != null && tag!=null) {
            StudyTaskHolder studyTaskHolder = (StudyTaskHolder) tag;
            studyTaskHolder.bindValue(item);
        }
    }

    private class StudyTaskHolder extends ViewHolder {

        private ImageView mImgStudyTaskIcon;
        private TextView mTvStudyTaskName;
        private TextView mTvTaskFinishState;
        private TextView mTvTaskRemainTime;
        private ProgressBar mStudyTaskProgress;

        public StudyTaskHolder(View view) {
            super(view);
            mImgStudyTaskIcon = (ImageView) view.findViewById(R.id.img_study_task);
            mTvStudyTaskName = (TextView) view.findViewById(R.id.tv_study_task_name);
            mTvTaskFinishState = (TextView) view.findViewById(R.id.tv_study_task_finish_state);
            mTvTaskRemainTime = (TextView) view.findViewById(R.id.tv_remain_time);
            mStudyTaskProgress = (ProgressBar) view.findViewById(R.id.study_task_progress);
        }

        public void bindValue(StudyTask task) {

            // Resources are read through the adapter's context for each bind.
            Resources res = getContext().getResources();
            String taskName = task.getTaskName();
            // The task name and the image view go to TaskUiHelp, which sets the icon.
            TaskUiHelp.setStudyTaskIcon(getContext(), mImgStudyTaskIcon, taskName);
            mTvStudyTaskName.setText(taskName);
            String status = task.getStatus();
            //N.未学习 I.学习中
            if ("N".equals(status)){
                // For "N" only the not-started text is set; the progress bar is not written in
                // this branch.
                mTvTaskFinishState.setText(res.getString(R.string.study_task_not_start));//未开始
            }else if ("I".equals(status)){
                mStudyTaskProgress.setProgress(task.getProgressRate());
                // For "I" the rate is shown with a percent sign, e.g. 40 fills the
                // study_task_finish_progress placeholder with "40%".
                mTvTaskFinishState.setText(res.getString(R.string.study_task_finish_progress, task.getProgressRate()+"%"));//当前进度
            }else{
                // Any other status, null included, still sets the bar but fills the same format
                // with an empty string, so no number appears.
                mStudyTaskProgress.setProgress(task.getProgressRate());
                
                mTvTaskFinishState.setText(res.getString(R.string.study_task_finish_progress, ""));
            }
            mTvTaskRemainTime.setText(task.getRemainDays());//距结束
        }
    }
}
