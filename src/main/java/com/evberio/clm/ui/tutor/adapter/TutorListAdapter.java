/*
 * Renders tutor summaries in a list, each row showing the tutor image, title, lecturer name and
 * course count. onCreateView builds a TutorHolder that finds its four views once from
 * tutor_list_item. onBindView reuses that holder and writes the item's fields into it.
 */
package com.evberio.clm.ui.tutor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public class TutorListAdapter extends CommonAdapter<TutorBean> {
    public TutorListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new TutorHolder(getContext(), R.layout.tutor_list_item);
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, TutorBean item) {
        TutorHolder tutorHolder = (TutorHolder) tag;
        // The row image comes from doctrineImgPath, while the detail header loads lecturerImgPath.
        ImageLoaderUtlis.displayImage(mContext, item.doctrineImgPath, tutorHolder.tutorImg);
        tutorHolder.tutorTitle.setText(item.title);
        tutorHolder.lecturerName.setText(item.lecturerName);
        // courseAmount is the format argument of tutor_course_count, so that string resource must
        // hold a placeholder for it.
        tutorHolder.courseCount.setText(getResources().getString(R.string.tutor_course_count, item.courseAmount));
    }

    private class TutorHolder extends ViewHolder {
        private ImageView tutorImg;
        private TextView tutorTitle;
        private TextView lecturerName;
        private TextView courseCount;

        public TutorHolder(Context context, int layoutId) {
            super(context, layoutId);
            tutorImg = (ImageView) findViewById(R.id.tutor_img);
            tutorTitle = (TextView) findViewById(R.id.tutor_title);
            lecturerName = (TextView) findViewById(R.id.lecturer_name);
            courseCount = (TextView) findViewById(R.id.course_count);
        }
    }
}
