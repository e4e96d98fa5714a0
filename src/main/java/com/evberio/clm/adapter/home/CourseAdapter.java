/*
 * Binds the shared course-list row: cover, name, credits, watch, like and comment counts, job and
 * role tags, a featured badge and a hidden marker. Most values have two sources on the bean, and
 * the second is used when the first is empty. Every optional view is set to visible or gone on
 * each bind, so a recycled row never carries over another course's state.
 */
package com.evberio.clm.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * Description:课程列表适配器
 */
public class CourseAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    private boolean isHide;

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public CourseAdapter() {
        super(R.layout.item_comm_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        TextView tvCourseName = helper.getView(R.id.tv_course_name);

        ImageView ivRecommededCourse = helper.getView(R.id.iv_recommeded_course);

        ImageView ivHide = helper.getView(R.id.iv_hide);

        TextView tvJobs = helper.getView(R.id.tv_jobs);

        TextView tvRole = helper.getView(R.id.tv_role);

        TextView tvCredits = helper.getView(R.id.tv_credits);

        TextView tvLookNumber = helper.getView(R.id.tv_look_number);

        TextView tvLike = helper.getView(R.id.tv_like);

        TextView tvComments = helper.getView(R.id.tv_comments);

        tvLike.setText(item.getPraise() + "赞");

        // The comment count comes from getRemarkNumber, or from the lowercase-named
        // getRemarknumber when that is null or empty, followed by "人评论".
        if (TextUtils.isEmpty(item.getRemarkNumber())) {
            tvComments.setText(item.getRemarknumber() + "人评论");
        } else {
            tvComments.setText(item.getRemarkNumber() + "人评论");
        }

        tvLookNumber.setText(item.getCompleteNumber() + "人观看");

        // Credits prefer source and fall back to score; both are shown with the "学分" suffix.
        if (TextUtils.isEmpty(item.getSource())) {
            tvCredits.setText(item.getScore() + "学分");
        } else {
            tvCredits.setText(item.getSource() + "学分");
        }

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

        // The job and role tags appear only when their text is non-empty; an empty value hides the
        // view instead of showing a blank tag.
        if (!TextUtils.isEmpty(item.getPost())) {
            tvJobs.setVisibility(View.VISIBLE);
            tvJobs.setText(item.getPost());
        } else {
            tvJobs.setVisibility(View.GONE);
        }

        // The featured badge shows when either perfect or isPerfect is the string "1"; any other
        // value, including null, hides it.
        if ("1".equals(item.getPerfect()) || "1".equals(item.getIsPerfect())) {
            ivRecommededCourse.setVisibility(View.VISIBLE);
        } else {
            ivRecommededCourse.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getPosition())) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(item.getPosition());
        } else {
            tvRole.setVisibility(View.GONE);
        }

        if (item.isHidden()) {
            ivHide.setVisibility(View.VISIBLE);
        } else {
            ivHide.setVisibility(View.GONE);
        }
    }
}
