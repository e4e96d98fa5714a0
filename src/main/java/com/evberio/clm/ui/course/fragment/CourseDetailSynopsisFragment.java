/*
 * Shows a course's name, category, release date and description from a CourseBean. updateUi runs
 * both when the view is built and when setData supplies a bean, so whichever happens second fills
 * the views. Each row becomes visible only when its value is non-empty, and nothing here hides a
 * row again.
 */
package com.evberio.clm.ui.course.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseFragment;

/**
 * 视频简介
 */
public class CourseDetailSynopsisFragment extends BaseFragment {

    private CourseBean mCourseBean;
    private TextView mTVName, mTVCategory, mTVTime, mTVDesc;

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_course_detail_jianjie, null);
        initView(view);
        updateUi();
        return view;
    }

    private void initView(View view) {
        mTVName = (TextView) view.findViewById(R.id.course_detail_sy_name);
        mTVCategory = (TextView) view.findViewById(R.id.course_detail_sy_category);
        mTVTime = (TextView) view.findViewById(R.id.course_detail_sy_time);
        mTVDesc = (TextView) view.findViewById(R.id.course_detail_sy_desc);
    }

    private void updateUi() {

        // Skips the update once the fragment is destroyed.
        if (isFragmentDestroy(this))
            return;

        if (null != mCourseBean) {
            Resources resources = getContext().getResources();
            String name = mCourseBean.getName();

            // The null checks on the views cover setData being called before onLoadView has found
            // them.
            if (null != mTVName && !TextUtils.isEmpty(name)) {
                mTVName.setVisibility(View.VISIBLE);
                mTVName.setText(resources.getString(R.string.course_detail_coursename, name));
            }

            String category = mCourseBean.getCategoryName();

            if (null != mTVCategory && !TextUtils.isEmpty(category)) {
                mTVCategory.setVisibility(View.VISIBLE);
                mTVCategory.setText(resources.getString(R.string.course_detail_coursecategory, category));
            }

            String time = mCourseBean.getReleaseDate();
            if (null != mTVTime && !TextUtils.isEmpty(time)) {
                mTVTime.setVisibility(View.VISIBLE);
                mTVTime.setText(resources.getString(R.string.course_detail_coursetime, time));
            }

            String description = mCourseBean.getDescription();

            if (null != mTVDesc && !TextUtils.isEmpty(description)) {
                mTVDesc.setVisibility(View.VISIBLE);
                // The description is set as is, unlike the other rows, which go through format
                // strings.
                mTVDesc.setText(description);
            }
        }
    }

    public void setData(CourseBean courseBean) {
        mCourseBean = courseBean;
        updateUi();
    }

    public CourseBean getmCourseBean() {
        return mCourseBean;
    }
}
