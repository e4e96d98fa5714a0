/*
 * Renders each CourseBean as a course card. onCreateView inflates the item layout into a
 * CourseHolder, and onBindView copies the course's name, grade, image path and release date into
 * the card's CourseItemLayout and toggles the hidden-course marker.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.view.CourseItemLayout;

import java.util.List;

/**
 * 课程列表适配器
 * 
 */
public class CourseAdapter extends CommonAdapter<CourseBean> {

    public CourseAdapter(Context context, List<CourseBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateView(int postion, ViewGroup parentView) {
        return new CourseHolder(inflater(R.layout.item_courses, null));
    }

    @Override
    protected void onBindView(int postion, ViewHolder holilder, CourseBean data) {

        // The cast relies on onCreateView having built a CourseHolder for this row.
        CourseHolder courseHolder = (CourseHolder) holilder;

        CourseItemLayout courseItemLayout = courseHolder.courseItemLayout;

        courseItemLayout.setCourseTitle(data.getName());
        courseItemLayout.setCourseRating(data.getGrade());
        courseItemLayout.setCourseImageUrl(data.getImgPath());
        courseItemLayout.setUpdateDate(data.getReleaseDate());
 
        // Both branches set the marker's visibility, so a recycled card does not keep the marker
        // of a hidden course it showed earlier.
        if(data.isHidden()){
        	//隐藏显示标志
        	courseItemLayout.getIvHide().setVisibility(View.VISIBLE);
        	
        }else {
        	//隐藏显示标志
        	courseItemLayout.getIvHide().setVisibility(View.GONE);
		}
      

    }

    private class CourseHolder extends ViewHolder {

        public CourseItemLayout courseItemLayout;

        public CourseHolder(View convertView) {
            super(convertView);
            // The cast requires item_course_layout in the item layout to be a CourseItemLayout.
            courseItemLayout = (CourseItemLayout) convertView.findViewById(R.id.item_course_layout);
        }

    }

}
