/*
 * Binds each child category row to its name and makes the name clickable, opening a screen chosen
 * by whether the item has a code.
 */
package com.evberio.clm.adapter.course;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseChildCategoryBean;
import com.evberio.clm.navigation.NavigationUtils;

/***
 * 课程子分类
 */
public class CourseChildCategoryAdapter extends BaseQuickAdapter<CourseChildCategoryBean, BaseViewHolder> {
    public CourseChildCategoryAdapter() {
        super(R.layout.item_course_child_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseChildCategoryBean item) {

        AppCompatTextView tvName = helper.getView(R.id.tv_category_name);
        tvName.setText(item.getName());

        // A new listener is set on every bind, so a recycled view always opens the item it
        // currently shows.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty code opens the tutor detail for the item's id; an empty or null code
                // opens the plan screen with the id and origin type.
                if (!TextUtils.isEmpty(item.getCode())) {
                    NavigationUtils.startTutorDetail(mContext, item.getId());
                } else {
                    NavigationUtils.openPlanActivity(mContext, item.getId(), item.getOriginType()); // 跳转到planCourse
                }
            }
        });
    }
}
