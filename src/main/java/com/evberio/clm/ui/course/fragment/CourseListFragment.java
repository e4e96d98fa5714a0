/*
 * Hosts a course list whose setup, view and teardown are handed to CourseListManager. newInstance
 * packs the category id, search type and origin type into the arguments. onCreate gives the
 * manager the saved state and those arguments, onLoadView returns the manager's view, and
 * onDestroy calls its onDestroy.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.CourseListManager;

/**
 * 课程列表的fragment
 */
public class CourseListFragment extends BaseFragment {

    private static final String TAG = CourseListFragment.class.getSimpleName();

    private CourseListManager mCourseListManager;

    public static CourseListFragment newInstance(long categoryId, String searchType, String originType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("searchType", searchType);
        // Stored under "category", not "categoryId".
        arguments.putLong("category", categoryId);
        arguments.putString("originType", originType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created in onCreate, and onLoadView and onDestroy rely on it. The saved
        // state is passed before the arguments.
        mCourseListManager = new CourseListManager(getContext());
        mCourseListManager.onCreate(savedInstanceState);
        mCourseListManager.setArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCourseListManager.onDestroy();
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mCourseListManager.loadCourseList();
    }

}
