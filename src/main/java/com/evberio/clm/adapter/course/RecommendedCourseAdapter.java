/*
 * Binds recommended-course cards: a cover image with a default drawable, the title, the
 * description, likes, comments, the completion count and a duration label built from the class
 * hours.
 */
package com.evberio.clm.adapter.course;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * Description:推荐课程
 */
public class RecommendedCourseAdapter extends BaseQuickAdapter<RecommendedCourseBean, BaseViewHolder> {
    public RecommendedCourseAdapter() {
        super(R.layout.item_new_recommended_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendedCourseBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        TextView tvTitle = helper.getView(R.id.tv_title);

        TextView tvContent = helper.getView(R.id.tv_content);

        TextView tvVideoTime = helper.getView(R.id.tv_video_time);

        TextView tvLookNumber = helper.getView(R.id.tv_look_number);

        TextView tvLike = helper.getView(R.id.tv_like);

        TextView tvComments = helper.getView(R.id.tv_comments);

        // Likes, comments and the completion count are set straight from the bean, without the
        // suffixes the other course lists add.
        tvLike.setText(item.getPraise());
        tvComments.setText(item.getRemarkNumber());

        ImageLoaderUtlis.displayImage(mContext,item.getLogoPath(),R.drawable.image_default,ivPhoto);

        tvTitle.setText(item.getCourseTitle());
        tvContent.setText(item.getDescription());
        // The hours are parsed as an integer only to decide on a leading zero, then the original
        // string is formatted as hours:00, so "5" gives "05:00" and "12" gives "12:00".
        tvVideoTime.setText(
                Integer.valueOf(item.getClassHours()) < 10 ? "0" + item.getClassHours() + ":00" : item.getClassHours()
                        + ":00");
        tvLookNumber.setText(item.getCompleteNumber());
    }
}
