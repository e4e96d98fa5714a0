/*
 * Binds course categories into list rows, each showing a title, a nested grid of subcategories and
 * a background image picked from four drawables by row position. The nested grid's adapter is
 * created once per bean and cached on it through setObject, so later binds of the same bean reuse
 * it. Taps on grid cells go to an optional OnGridItemClickListener along with the outer row
 * position and the tapped subcategory.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.view.FullGridView;

import java.util.List;

/**
 * 课程分类
 */
public class CourseCategoryAdapter extends CommonAdapter<CourseCategoryBean> {

    /**
     * Optional receiver for grid cell taps. While it is null, taps are ignored.
     */
    private OnGridItemClickListener mOnGridItemClickListener;
    public void setOnGridItemClickListener(OnGridItemClickListener mOnGridItemClickListener) {
        this.mOnGridItemClickListener = mOnGridItemClickListener;
    }

    public CourseCategoryAdapter(Context context, List<CourseCategoryBean> datas) {
        super(context, datas);
    }

    public CourseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(final int position, ViewHolder viewHolder, CourseCategoryBean data) {
        // The cast holds because onCreateView always returns a CategoryHolder.
        CategoryHolder holder = (CategoryHolder) viewHolder;
        holder.titleView.setText(data.getCategoryName());
        final Object obj = data.getObject();
        final List<CourseCategoryBean.CourseSubCategoryBean> subs = data.getSubs();
        GridView gridView = holder.gridView;
        if (subs != null) {
            // reuse the sub category adapter cached on the bean
            if (obj instanceof CourseSubCategoryAdapter) {
                gridView.setAdapter((CourseSubCategoryAdapter) obj);
            } else {
                CourseSubCategoryAdapter adapter = new CourseSubCategoryAdapter(getContext(), subs);
                data.setObject(adapter);
                gridView.setAdapter(adapter);
            }
        } else {
            // Clearing the adapter keeps a recycled row from showing the subcategories of the bean
            // it was last bound to.
            gridView.setAdapter(null);
        }
        // A new listener is set on every bind, so a recycled grid reports the position and subs of
        // its current bean. When subs is null the grid has no adapter and no cells, so subs.get is
        // never reached.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (mOnGridItemClickListener != null) {
                    mOnGridItemClickListener.onGridItemClick(position, index, subs.get(index), view);
                }

            }
        });
        // Reduces the row position into 0..3, and one pass of the loop is enough. For example,
        // position 6 becomes 6 % 4 = 2, which gives the orange background. Position 3 stays 3,
        // which gives purple.
        int mod = position;
        while (mod > 3) {
            mod = mod % 4;
        }
        int imageRes;
        switch (mod) {
            case 1:
                imageRes = R.drawable.sub_category_bg_green;
                break;
            case 2:
                imageRes = R.drawable.sub_category_bg_orange;
                break;
            case 3:
                imageRes = R.drawable.sub_category_bg_purple;
                break;
            case 0:
            default:
                imageRes = R.drawable.sub_category_bg_blue;
        }
        holder.iconView.setImageResource(imageRes);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // The view is inflated without a parent, so the root layout's own layout parameters are
        // not applied.
        View convertView = View.inflate(getContext(), R.layout.item_of_course_category_layout, null);
        return new CategoryHolder(convertView);
    }

    class CategoryHolder extends ViewHolder {
        public ImageView iconView;

        public TextView titleView;

        public GridView gridView;

        public CategoryHolder(View convertView) {
            super(convertView);
            iconView = ((ImageView) convertView.findViewById(R.id.iv_icon));
            titleView = ((TextView) convertView.findViewById(R.id.tv_course_title));
            gridView = ((FullGridView) convertView.findViewById(R.id.gv_course_category));
        }
    }

    /**
     * position is the outer category row and gridPosition is the cell index inside that row's
     * grid.
     */
    public interface OnGridItemClickListener {
        void onGridItemClick(int position, int gridPosition, CourseCategoryBean.CourseSubCategoryBean gridItem, View view);
    }
}
