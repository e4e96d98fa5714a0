/*
 * Fills a task detail header from a StudyTask: the name and icon, the time range, the assigner,
 * the description and the progress. The child views are looked up once after layout inflation.
 * setStudyTaskDetails then writes the task's values into them. The progress bar is driven by one
 * reused ValueAnimator whose listener copies each animated value into the bar.
 */
package com.evberio.clm.ui.task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.task.TaskUiHelp;

public class StudyTaskDetailsHeadView extends LinearLayout {
    private TextView mTvTaskName;
    private ImageView mImageTaskIcon;
    private TextView mTvTaskTime;
    private TextView mTvTaskAssign;
    private TextView mTvDescribe;
    private TextView mTvTaskProgress;
    private ProgressBar mPbTaskProgress;

    /**
     * Created on the first setStudyTaskDetails call and reused afterwards, so the update listener
     * is attached only once.
     */
    private ValueAnimator mProgressAnimator;
    /**
     * Milliseconds, passed to ValueAnimator.setDuration.
     */
    private static final int ANIMATOR_DURATION = 500;

    public StudyTaskDetailsHeadView(Context context) {
        super(context);
    }

    public StudyTaskDetailsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so the lookups happen here.
        // setStudyTaskDetails must not run before this, or the view fields are still null.
        super.onFinishInflate();
        setupNameView();
        setupSummaryView();
    }

    private void setupNameView() {
        mTvTaskName = (TextView) findViewById(R.id.tv_task_name);
        mImageTaskIcon = (ImageView) findViewById(R.id.img_task_icon);

    }

    private void setupSummaryView() {
        mTvTaskTime = (TextView) findViewById(R.id.tv_task_time);
        mTvTaskAssign = (TextView) findViewById(R.id.tv_task_assign);
        mTvDescribe = (TextView) findViewById(R.id.tv_task_describe);
        mTvTaskProgress = (TextView) findViewById(R.id.tv_task_course_progress);
        mPbTaskProgress = (ProgressBar) findViewById(R.id.study_task_course_progress);
    }

    public void setStudyTaskDetails(StudyTask studyTask) {
        // A null task leaves every view unchanged.
        if (studyTask != null) {
            Resources resources = getResources();
            String taskNameTxt = studyTask.getTaskName();
            TaskUiHelp.setStudyTaskIcon(getContext(), mImageTaskIcon, taskNameTxt);
            mTvTaskName.setText(taskNameTxt);
            String startDate = studyTask.getStartDate();
            String endDate = studyTask.getEndDate();
            TaskUiHelp.setTaskTime(getContext(), mTvTaskTime, startDate, endDate, 0);
            //分配者
            String assignName = studyTask.getAssignName();
            TaskUiHelp.setAssignText(getContext(), mTvTaskAssign, assignName);
            String describeDataTxt = studyTask.getDescription();
            // TextUtils.isEmpty is true for both null and "". A missing description therefore
            // formats as an empty string after the title.
            if (TextUtils.isEmpty(describeDataTxt)) {
                describeDataTxt = "";
            }
            String describeTxt = resources.getString(R.string.task_describe_title, describeDataTxt);
            mTvDescribe.setText(describeTxt);
            int progressRate = studyTask.getProgressRate();
            // A rate of 45 shows as "45%".
            mTvTaskProgress.setText(String.format("%s", progressRate + "%"));
            startProgressAnimator(progressRate);
        }
    }

    /**
     * Runs on each animation frame and copies the current int into the progress bar.
     */
    private final ValueAnimator.AnimatorUpdateListener mProgressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            mPbTaskProgress.setProgress(value);
        }
    };

    private void startProgressAnimator(int progress) {
        if (mProgressAnimator == null) {
            int duration = ANIMATOR_DURATION;

            mProgressAnimator = new ValueAnimator();
            mProgressAnimator.addUpdateListener(mProgressUpdateListener);
            mProgressAnimator.setDuration(duration);
        }

        // Every call restarts from 0. For example, a rate of 60 animates the bar 0→60 over 500 ms.
        // Int values keep getAnimatedValue an Integer, which the listener's cast needs.
        mProgressAnimator.setIntValues(0, progress);
        mProgressAnimator.start();
    }

}
