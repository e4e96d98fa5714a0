/*
 * Binds tutor categories into the shared category list adapter, showing each category's name in
 * its row. Selection is decided by category id, so getCategoryId and matching must compare the
 * same id for the current category's row to be found. Selected rows get a white background.
 */
package com.evberio.clm.ui.tutor.adapter;

import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;

/**
 * 导师分类Adapter
 * 
 */
public class TutorCategoryAdapter extends AbstractCategoryAdapter<TutorCategoryBean> {
    public TutorCategoryAdapter(Context context) {
        super(context);
        setSelectBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public long getCategoryId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected boolean matching(long currentCategoryId, TutorCategoryBean data) {
        return currentCategoryId == data.getId();
    }

    @Override
    protected void onFullData(int position, ParentCategoryHolder holder, TutorCategoryBean data) {
        holder.mCategoryName.setText(data.getName());
    }
}
