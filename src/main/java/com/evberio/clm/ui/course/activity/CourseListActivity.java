/*
 * Hosts a CourseListManager as a whole screen: it builds the manager, feeds it the intent extras,
 * uses the derived category name as the title, shows the manager's list view and forwards
 * onDestroy.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;

import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.CourseListManager;

/**
 * 课程列表
 */
public class CourseListActivity extends BaseStyleActivity {

    private CourseListManager mCourseListManager;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);

        mCourseListManager = new CourseListManager(this);
        mCourseListManager.onCreate(saveInstanceBundle);
        // Must run before getCategoryName is read; with no extras, getCategoryName returns null.
        mCourseListManager.setArguments(getIntent().getExtras());

        setTitle(mCourseListManager.getCategoryName());
        setDisplayBackImage(true);
        setContentView(mCourseListManager.loadCourseList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCourseListManager.onDestroy();
    }
}
