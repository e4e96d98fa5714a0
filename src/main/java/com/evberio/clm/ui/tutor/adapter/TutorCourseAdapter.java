/*
 * Lists a tutor's courses, each row showing a two-digit ordinal and the course title. onCreateView
 * inflates tutor_course_item into a holder that looks up its two text views once. onBindView then
 * casts that holder back and fills it for the position.
 */
package com.evberio.clm.ui.tutor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 导师课程Adapter
 * 
 */
public class TutorCourseAdapter extends CommonAdapter<TutorBean.TutorCourse> {

    public TutorCourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new TutorCourseHolder(getContext(), R.layout.tutor_course_item);
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, TutorBean.TutorCourse item) {
        // The cast holds because onCreateView only ever returns a TutorCourseHolder.
        TutorCourseHolder tutorCourseHolder = (TutorCourseHolder) tag;
        tutorCourseHolder.mPosition.setText(makerSequence(position));
        tutorCourseHolder.mTutorCourseName.setText(item.courseTitle);
    }

    /**
     * Builds the one-based ordinal and pads single digits with a leading zero: position 0 gives
     * "01", position 8 gives "09", and position 9 gives "10" unchanged.
     */
    private String makerSequence(int position) {
        int pos = position + 1;
        String str = String.valueOf(pos);
        if (str.length() <= 1) {
            str = String.format("0%s", pos);
        }
        return str;
    }

    private class TutorCourseHolder extends ViewHolder {
        private TextView mPosition;
        private TextView mTutorCourseName;

        public TutorCourseHolder(Context context, int layoutId) {
            super(context, layoutId);
            mPosition = (TextView) findViewById(R.id.item_position);
            mTutorCourseName = (TextView) findViewById(R.id.course_name);
        }
    }
}
