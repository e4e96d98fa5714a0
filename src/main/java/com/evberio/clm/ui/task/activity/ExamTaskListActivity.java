/*
 * Shows the exam task screen: after the base class sets up the view, it sets the exam task title
 * and inflates the list layout.
 */
package com.evberio.clm.ui.task.activity;

import android.os.Bundle;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;

/**
 * 考试任务列表
 *
 */

public class ExamTaskListActivity extends BaseStyleActivity {

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        setTitleBarTitle(R.string.exam_task_title);
        setContentView(R.layout.activity_exam_task_list);
    }
}
