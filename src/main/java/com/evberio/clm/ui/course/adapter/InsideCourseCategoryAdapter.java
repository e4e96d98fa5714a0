/*
 * Shows a list of internal course categories, one category name per row. The row view comes from
 * the base adapter's inflater helper.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 内部课程分类适配器
 */
public class InsideCourseCategoryAdapter extends CommonAdapter<CategoryBean> {
    public InsideCourseCategoryAdapter(Context context) {
        super(context);
    }


    @Override
    protected void onBindView(int position, ViewHolder viewHolder, CategoryBean data) {
        // A null item leaves the row as it was. A recycled row keeps the text it had before.
        if (data != null){
            InsideCourseCategoryHolder holder = (InsideCourseCategoryHolder)viewHolder;
            holder.mTvCategoryName.setText(data.getName());
        }

    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // No parent is given, so the root layout's layout parameters are not applied.
        View view = inflater(R.layout.item_of_inside_course_category_layout_layout,null);
        return new InsideCourseCategoryHolder(view);
    }

    /**
     * Caches the name text view so that onBindView does not look it up again.
     */
    class InsideCourseCategoryHolder extends ViewHolder{

        TextView mTvCategoryName;

        public InsideCourseCategoryHolder(View convertView) {
            super(convertView);
            mTvCategoryName = (TextView)convertView.findViewById(R.id.tv_category_name);
        }
    }
}
