/*
 * Binds internal-training category rows: the name, a divider shown only on the first row, and an
 * icon that tells folders from files.
 */
package com.evberio.clm.adapter.course;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseCategoryBean;

/**
 * 内训课程分类
 */
public class InsideCourseCategoryAdapter extends BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> {

    public InsideCourseCategoryAdapter() {
        super(R.layout.item_internal_course_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean item) {

        Log.d(TAG, "convert: " + item.getName());

        helper.setText(R.id.tv_course_category_name, item.getName());

        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        View vLine = helper.getView(R.id.v_line);

        // Visibility is set in both branches so a recycled row never keeps the divider state of an
        // earlier position.
        if (helper.getLayoutPosition() == 0) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }

        // A category with at least one sub-folder gets the folder icon; a count of zero or below
        // gets the file icon.
        if (item.getFolderCount() > 0) {
            ivPhoto.setImageResource(R.mipmap.icon_course_folder);
        } else {
            ivPhoto.setImageResource(R.mipmap.icon_course_file);
        }
    }
}
