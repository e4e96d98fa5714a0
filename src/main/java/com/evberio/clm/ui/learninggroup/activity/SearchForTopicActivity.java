/*
 * Turns the search screen into a course picker: tapping a course sends its id, image path, title
 * and origin type back to the calling activity and closes the screen.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;

import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.search.activity.SearchActivity;

public class SearchForTopicActivity extends SearchActivity
{

    @Override
    public void onCourseClicked(CourseBean course)
    {
        Intent data = new Intent();
        data.putExtra("course_id",
                String.valueOf(course.getId()));
        data.putExtra("course_img_src",
                course.getImgPath());
        data.putExtra("course_title",
                course.getName());
        data.putExtra("originType",
                course.getOriginType());
        // The caller must check for result code 10, and the id arrives as a String rather than a
        // number.
        setResult(10, data);
        finish();
    }
}
