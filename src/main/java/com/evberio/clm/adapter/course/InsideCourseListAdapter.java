/*
 * Binds internal-training course rows, filling each text and image from a primary field, with a
 * fallback when that field is empty. The type set through setType picks which number the
 * RatingView shows; it is read at bind time, so rows already on screen keep the old value until
 * they are rebound.
 */
package com.evberio.clm.adapter.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.course.view.RatingView;

/**
 * Description:内训课程列表
 */
public class InsideCourseListAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    // 0 显示评分，其他显示报名人数
    private int type = 0;

    public InsideCourseListAdapter() {
        super(R.layout.item_inside_course_list);
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        TextView tvCourseName = helper.getView(R.id.tv_course_name);

        RatingView rvRating = helper.getView(R.id.rv_rating);

        TextView tvTime = helper.getView(R.id.tv_time);

        TextView statusLayerView = helper.getView(R.id.status_layer_view);

        // Hidden courses get the "已屏蔽" overlay; other courses have it removed so a recycled row
        // doesn't keep it.
        if (!item.isHidden()) {
            statusLayerView.setVisibility(View.GONE);
        } else {
            statusLayerView.setText("已屏蔽");
            statusLayerView.setVisibility(View.VISIBLE);
        }

        // The title falls back to courseTitle, the image to logoPath and the date to updateDate
        // whenever the primary field is null or empty.
        if (TextUtils.isEmpty(item.getName())) {
            tvCourseName.setText(item.getCourseTitle());
        } else {
            tvCourseName.setText(item.getName());
        }

        if (TextUtils.isEmpty(item.getImgPath())) {
            ImageLoaderUtlis.displayImage(mContext, item.getLogoPath(), ivPhoto);
        } else {
            ImageLoaderUtlis.displayImage(mContext, item.getImgPath(), ivPhoto);
        }

        if (TextUtils.isEmpty(item.getReleaseDate())) {
            tvTime.setText(item.getUpdateDate());
        } else {
            tvTime.setText(item.getReleaseDate());
        }

        if (type == 0) {
            rvRating.setRating(item.getGrade());
        } else {
            rvRating.setRating(item.getEnrollCount());
        }
    }
}
