/*
 * Binds each category row: shows its name and fills a nested vertical list with that category's
 * plans through a CourseChildCategoryAdapter. The name header shows only when a row starts a new
 * run of equal names, so consecutive rows with the same name read as one group under a single
 * header.
 */
package com.evberio.clm.adapter.course;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.service.weight.MyRecyclerView;

/***
 * 课程分类
 */
public class CourseCategoryAdapter extends BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> {
    public CourseCategoryAdapter() {
        super(R.layout.item_course_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean item) {

        TextView tvCategoryName = helper.getView(R.id.tv_category_name);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);

        tvCategoryName.setText(item.getName());

        // The child adapter is kept in the nested list's tag, so a recycled row reuses its adapter
        // and layout manager and only swaps the data below.
        CourseChildCategoryAdapter childCategoryAdapter = (CourseChildCategoryAdapter) rvData.getTag();

        if (childCategoryAdapter == null) {
            childCategoryAdapter = new CourseChildCategoryAdapter();

            LinearLayoutManager gridLayoutManager1 = new LinearLayoutManager(mContext);
            rvData.setLayoutManager(gridLayoutManager1);
            rvData.setAdapter(childCategoryAdapter);

            rvData.setTag(childCategoryAdapter);
        }

        childCategoryAdapter.setNewData(item.getPlans());

        // Tags 1, 2 and 3 mark the first row, a row that starts a new name and a row that
        // continues the previous name; names A, A, B give tags 1, 3, 2 with the header shown,
        // hidden, shown.
        if (helper.getLayoutPosition() == 0) {
            tvCategoryName.setVisibility(View.VISIBLE);
            helper.itemView.setTag(1);
        } else {
            if (!TextUtils.equals(item.getName(), getData().get(helper.getLayoutPosition() - 1).getName())) {
                tvCategoryName.setVisibility(View.VISIBLE);
                helper.itemView.setTag(2);
            } else {
                tvCategoryName.setVisibility(View.GONE);
                helper.itemView.setTag(3);
            }
        }

        helper.itemView.setContentDescription(item.getName());
    }
}
