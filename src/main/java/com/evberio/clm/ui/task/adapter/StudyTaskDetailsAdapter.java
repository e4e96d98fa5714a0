/*
 * Binds the items of a study task's details to rows that show a course image, a name, a progress
 * bar and an optional status label. onCreateView builds a StudyTaskDetailsHolder over
 * study_task_details_list_item. onBindView passes each non-null item to the holder's bindValue.
 * bindValue loads the image through ImageLoaderUtlis with the adapter's context and then applies
 * the item's text, progress and status.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.task.entity.StudyTaskDetails;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 学习任务详情页
 */
public class StudyTaskDetailsAdapter extends CommonAdapter<StudyTaskDetails.TaskDetailsItems> {

    public StudyTaskDetailsAdapter(Context context, List<StudyTaskDetails.TaskDetailsItems> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new StudyTaskDetailsHolder(inflater(R.layout.study_task_details_list_item, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, StudyTaskDetails.TaskDetailsItems item) {
        // A null item is skipped and its row keeps the previous values.
        if (item != null) {
            ((StudyTaskDetailsHolder) tag).bindValue(item);
        }
    }

    private class StudyTaskDetailsHolder extends ViewHolder{

        private ImageView mImgCourseIcon;
        private TextView mTvCourseName;
        private ProgressBar mCourseStudyProgress;
        private TextView mTvCourseStatus;

        public StudyTaskDetailsHolder(View view) {
            super(view);
            mImgCourseIcon = (ImageView) view.findViewById(R.id.img_course_icon);
            mTvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            mCourseStudyProgress = (ProgressBar) view.findViewById(R.id.course_study_progress);
            mTvCourseStatus = (TextView) view.findViewById(R.id.tv_course_status);
        }

        /**
         * Resources.getColor(int) is deprecated, hence the suppression.
         */
        @SuppressWarnings("deprecation")
        public void bindValue(StudyTaskDetails.TaskDetailsItems taskDetailsItems){
            ImageLoaderUtlis.displayImage(StudyTaskDetailsAdapter.this.mContext, taskDetailsItems.getImgPath(), mImgCourseIcon);
            mTvCourseName.setText(taskDetailsItems.getResourceName());
            // The progress rate goes straight into the bar, so it is measured against the bar's
            // maximum from the layout.
            mCourseStudyProgress.setProgress(taskDetailsItems.getProgressRate());

            // Status "M" greys the name and shows the course_remove_status text. Any other status,
            // null included because the literal is on the left of equals, restores light_black and
            // hides the label. Both branches set both color and visibility, so a reused row never
            // keeps the previous item's look.
            if ("M".equals(taskDetailsItems.getStatus())){
                mTvCourseName.setTextColor(StudyTaskDetailsAdapter.this.getResources().getColor(R.color.gray_c));
                mTvCourseStatus.setText(StudyTaskDetailsAdapter.this.getResources().getString(R.string.course_remove_status));
                mTvCourseStatus.setVisibility(View.VISIBLE);
            }else{
                mTvCourseName.setTextColor(StudyTaskDetailsAdapter.this.getResources().getColor(R.color.light_black));
                mTvCourseStatus.setVisibility(View.GONE);
            }
        }
    }
}
