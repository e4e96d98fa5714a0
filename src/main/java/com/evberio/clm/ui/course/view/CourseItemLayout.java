/*
 * A RelativeLayout for one course list row that forwards an image URL, a rating, a title and a
 * date to its child views. The children are bound in onFinishInflate, so the setters work only on
 * an instance inflated from a layout that holds these ids.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 课程item的自定义
 */
public class CourseItemLayout extends RelativeLayout {

    private ImageView imgView;
    private TextView nameView;
    private RatingView ratingView;
    private TextView timeView;
    private View bottomLinView;
    private ImageView ivHide;

    public CourseItemLayout(Context context) {
        super(context);
    }

    public CourseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups happen here and not in the constructors, because the children exist only
        // after inflation finishes.
        imgView = (ImageView) findViewById(R.id.item_course_image);
        nameView = (TextView) findViewById(R.id.item_course_name);
        ratingView = (RatingView) findViewById(R.id.item_course_rating);
        timeView = (TextView) findViewById(R.id.item_course_time);
        bottomLinView = findViewById(R.id.bottom_lin_view);
        ivHide = (ImageView) findViewById(R.id.iv_hide); // 隐藏按钮
    }

    // 隐藏分割线
    public void hideBottomLineView() {
        bottomLinView.setVisibility(GONE);
    }

    // 设置课程图片url
    public void setCourseImageUrl(String url) {
        // Image fetching and display are handed to ImageLoaderUtlis with this view's context.
        ImageLoaderUtlis.displayImage(getContext(), url, imgView);
    }

    // 设置课程评分
    public void setCourseRating(int founds) {
        // The int score is widened to the double that RatingView.setRating takes, so no half star
        // is ever shown from here.
        ratingView.setRating(founds);
    }

    // 设置课程名称
    public void setCourseTitle(String courseTitle) {
        nameView.setText(courseTitle);
    }

    // 设置课程日期
    public void setUpdateDate(String courseDate) {
        timeView.setText(courseDate);
    }

    /**
     * Exposes the hide button so that callers can attach their own click handling to it.
     */
    public ImageView getIvHide() {
        return ivHide;
    }
}
