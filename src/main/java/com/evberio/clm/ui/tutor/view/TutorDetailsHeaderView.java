/*
 * Header for a tutor's detail page, showing the lecturer's name, photo and introduction, the
 * course count and a show-all control. The child views are looked up in onFinishInflate. Both
 * setTutorLecturer and setOnClickListener therefore need the view to have been inflated from XML
 * first.
 */
package com.evberio.clm.ui.tutor.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 导师详情头信息
 * 
 */
public class TutorDetailsHeaderView extends LinearLayout {
    /**
     * Colour given to the course-count number inside the HTML text.
     */
    private static final String COUNT_RED_COLOR = "#E84E4E";

    private TextView mTutorLecturerName;
    private TextView mTutorSummary;
    private TextView mTutorCourseCount;
    private ImageView mTutorLecturerImage;
    private View mShowAll;

    public TutorDetailsHeaderView(Context context) {
        super(context);
    }

    public TutorDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTutorLecturerName = (TextView) findViewById(R.id.lecturer_name);
        mTutorLecturerImage = (ImageView) findViewById(R.id.lecturer_img);
        mTutorSummary = (TextView) findViewById(R.id.tutor_summary);
        mTutorCourseCount = (TextView) findViewById(R.id.course_count);
        mShowAll = findViewById(R.id.tutor_show_all);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mShowAll.setOnClickListener(l);
    }

    public void setTutorLecturer(TutorBean tutorLecturer) {
        mTutorLecturerName.setText(tutorLecturer.lecturerName);
        ImageLoaderUtlis.displayImage(getContext(), tutorLecturer.lecturerImgPath, mTutorLecturerImage);
        mTutorSummary.setText(tutorLecturer.introduction);
        // When courses is null, the course-count text keeps whatever it showed before.
        if (tutorLecturer.courses != null) {
            // The count is the size of the courses list, wrapped by SpannedUtils with the red
            // colour. The result is inserted into tutor_detail_course_count and parsed with
            // Html.fromHtml, so the markup shows as styled text.
            String countStr = SpannedUtils.convertHtmStringNoPrefixSuffix(COUNT_RED_COLOR, tutorLecturer.courses.size());
            mTutorCourseCount.setText(Html.fromHtml(getResources().getString(R.string.tutor_detail_course_count, countStr)));
        }
    }
}
