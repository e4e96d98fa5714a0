/*
 * Shows the study task list screen: after the base class initialises its views, it sets the title
 * bar text and inflates the list layout.
 */
package com.evberio.clm.ui.task.activity;

import android.os.Bundle;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;

public class StudyTaskListActivity extends BaseStyleActivity {

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		setTitleBarTitle(R.string.task_study);
		setContentView(R.layout.activity_study_task_list);
	}

}
