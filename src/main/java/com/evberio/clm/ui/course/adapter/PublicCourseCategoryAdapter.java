/*
 * Adapts CategoryBean items to the shared category adapter base. It supplies id matching, the
 * bound name text and the id for each position, and the base class handles the rest.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;

import com.evberio.clm.service.resource.entity.CategoryBean;

import java.util.Collection;

/**
 * 公共分类栏目适配器
 */
public class PublicCourseCategoryAdapter extends AbstractCategoryAdapter<CategoryBean> {
    public PublicCourseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean matching(long categoryId, CategoryBean data) {
        boolean ath = false;
        if (categoryId == data.getId()){
            ath = true;
        }
        return ath;
    }

    @Override
    protected void onFullData(int position, ParentCategoryHolder holder, CategoryBean data) {
        holder.mCategoryName.setText(data.getName());
    }

    @Override
    public long getCategoryId(int position) {
        return getItem(position).getId();
    }

    @Override
    public void addAll(Collection<CategoryBean> collection) {
        super.addAll(collection);
    }
}
