/*
 * Base adapter for category lists in which the row matching one stored category id is drawn as
 * selected. A subclass fills each row in onFullData and decides selection in matching. onBindView
 * calls both, then paints the row background and the bottom marker. A change of selection goes
 * through setCategoryId, which stores the id and redraws the list.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 一二级目录item，因为都为选中状态，所以抽取成公共方法
 */
public abstract class AbstractCategoryAdapter<T> extends CommonAdapter<T> {
	
    // 设置需要匹配的数据id
    private long mCategoryId;
    // 选中状态的背景颜色
    private int mSelectBackgroundColor = getResources().getColor(R.color.second_level_category_background);
    // 设置默认背景颜色
    private int mNormalBackgroundColor = getResources().getColor(R.color.transparent);

    public AbstractCategoryAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the colour without redrawing, so it appears only on rows bound afterwards, for
     * example after the next setCategoryId call.
     */
    public void setSelectBackgroundColor(int mSelectBackgroundColor) {
        this.mSelectBackgroundColor = mSelectBackgroundColor;
    }

    public void setCategoryId(long categoryId) {
        this.mCategoryId = categoryId;
        // Rebinds the visible rows so the newly matched item is highlighted and the previous one
        // is cleared.
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateView(int postion, ViewGroup parentView) {
    	return new ParentCategoryHolder(getContext(), R.layout.parent_category_item);
    }

    protected abstract void onFullData(int postion, ParentCategoryHolder holder, T data);
    
    public abstract long getCategoryId(int position);
    
    /**
     * Decides whether a row is the selected one; until setCategoryId is called, the id passed in
     * is 0.
     */
    protected abstract boolean matching(long categoryId, T t);

    @Override
    protected void onBindView(int postion, ViewHolder holder, T data) {
    	ParentCategoryHolder parentCategoryHolder = (ParentCategoryHolder) holder;
        onFullData(postion, parentCategoryHolder, data);

        // Both branches set the background and the marker, so a recycled row never keeps the
        // highlight of the item it showed before.
        if (matching(mCategoryId, data)) {
        	parentCategoryHolder.getConvertView().setBackgroundDrawable(new ColorDrawable(mSelectBackgroundColor));
        	parentCategoryHolder.mBottomSelectView.setVisibility(View.VISIBLE);
        } else {
        	parentCategoryHolder.getConvertView().setBackgroundDrawable(new ColorDrawable(mNormalBackgroundColor));
        	parentCategoryHolder.mBottomSelectView.setVisibility(View.GONE);
        }
    }
    
    public static class ParentCategoryHolder extends ViewHolder {

		public TextView mCategoryName;
		public View mBottomSelectView;
		
		public ParentCategoryHolder(Context context, int layoutId) {
			super(context, layoutId);
			this.mCategoryName = (TextView) findViewById(R.id.category_name);
			this.mBottomSelectView = findViewById(R.id.bottom_select_status);
		}
    	
    }
    
}
