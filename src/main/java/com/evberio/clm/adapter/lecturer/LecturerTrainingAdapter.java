/*
 * Binds training entries to rows that show start and end dates, a logo, the title, a description
 * and an outline. Tapping a row opens the training task details for that entry's id and title.
 */
package com.evberio.clm.adapter.lecturer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerTrainingBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 讲师培训的适配器<br/>
 */
public class LecturerTrainingAdapter extends BaseQuickAdapter<LecturerTrainingBean, BaseViewHolder> {

    public LecturerTrainingAdapter() {
        super(R.layout.item_lecturer_training);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LecturerTrainingBean item) {

        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvTrainingTheme = helper.getView(R.id.tv_training_theme);
        TextView tvTrainingInfo = helper.getView(R.id.tv_training_info);
        TextView tvCourseDetailInfo = helper.getView(R.id.tv_course_detail_info);

        // Each date string is cut at its first space, so only the part before any time of day is
        // shown, with the start date above the end date. Both getters must return non-null text.
        tvTime.setText(item.getStartDate().split(" ")[0] + "\n" + item.getEndDate().split(" ")[0]);
        ImageLoaderUtlis.displayImage(mContext, item.getLogoUrl(), ivPhoto);
        tvTrainingTheme.setText(item.getTitle());
        tvTrainingInfo.setText(item.getCourseDesc());
        tvCourseDetailInfo.setText(item.getCourseOutline());

        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the list using this adapter must run in an
                // Activity context.
                NavigationUtils.openTrainTaskDetails((Activity) mContext, item.getId(),
                        item.getTitle());
            }
        });
    }

}
