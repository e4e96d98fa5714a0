/*
 * Binds subcategories into grid cells, each showing the subcategory name and its resource count.
 * The outer category adapter creates one of these per category, and it fills the nested grid.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 课程分类
 */
public class CourseSubCategoryAdapter extends CommonAdapter<CourseCategoryBean.CourseSubCategoryBean> {

    public CourseSubCategoryAdapter(Context context, List<CourseCategoryBean.CourseSubCategoryBean> datas) {
        super(context, datas);
    }

    public CourseSubCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(int position, ViewHolder viewHolder, CourseCategoryBean.CourseSubCategoryBean data) {
        CourseSubCategoryHolder holder = (CourseSubCategoryHolder) viewHolder;
        holder.contentView.setText(data.getSubCategoryName());
        // The count is turned into a string and passed as the format argument of a string
        // resource. For example, a count of 12 is substituted as "12".
        holder.countView.setText(getContext().getString(R.string.course_sub_category_str, String.valueOf(data.getResourceCount())));
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Each call builds a new cell view together with its holder, which caches the two text
        // views.
        View convertView = View.inflate(getContext(), R.layout.item_of_course_sub_category_layout, null);
        return new CourseSubCategoryHolder(convertView);
    }

    /**
     * The holder looks up its views once, so binding only sets text.
     */
    class CourseSubCategoryHolder extends ViewHolder {
        public TextView contentView;
        public TextView countView;

        public CourseSubCategoryHolder(View convertView) {
            super(convertView);
            contentView = ((TextView) convertView.findViewById(R.id.tv_content));
            countView = ((TextView) convertView.findViewById(R.id.tv_count));
        }
    }
}
