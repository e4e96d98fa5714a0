/*
 * Builds or starts the intents that open the exam and study task detail screens, each carrying the
 * task id under the shared EXTRA_TASK_ID key that ExamTaskDetailsActivity reads back.
 */
package com.evberio.clm.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.evberio.clm.ui.task.activity.StudyTaskDetailsActivity;

/**
 * 导航类 <br>
 */

public final class TaskOpenHelpers {

    /**
     * 打开 考试任务详情 <br>
     */
    public static Intent buildExamTaskDetailsIntent(Context context, long taskId) {
        Intent intent = new Intent(context, ExamTaskDetailsActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        return intent;
    }

    public static void openSelfStudyActivity(Activity activity) {

    }

    /**
     * Unlike the exam builder, which only returns the intent, this starts the study screen
     * directly from the given activity.
     */
    public static void openStudyTaskDetails(Activity activity, long taskId) {
        Intent intent = new Intent(activity, StudyTaskDetailsActivity.class);
        intent.putExtra(EXTRA_TASK_ID,taskId);
        activity.startActivity(intent);
    }

    /**
     * 任务ID
     */
    public static final String EXTRA_TASK_ID = "taskId";

    private TaskOpenHelpers() {
    }
}
