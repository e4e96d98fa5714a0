/*
 * Draws the left-hand category list, highlighting one selected row with a marker, a white
 * background and larger theme-coloured text, and greying the rest. The selection lives only in
 * selectedPosition and is compared with each row's layout position during binding.
 */
package com.evberio.clm.adapter.course;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseSortBean;

public class CourseSortLeftAdapter extends BaseQuickAdapter<CourseSortBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;// 选中的位置


    /**
     * Redraws every row, since both the old and the new selected row must change style.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public CourseSortLeftAdapter() {
        super(R.layout.item_course_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseSortBean item) {

        LinearLayout llItem = helper.getView(R.id.ll_item);
        View viewSelectStatus = helper.getView(R.id.view_select_status);
        TextView tvCategoryname = helper.getView(R.id.tv_categoryname);
        View vLine = helper.getView(R.id.v_line);

        // The divider is hidden only on the last row; with a single item, position 0 is also the
        // last and has no divider.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        if (selectedPosition == helper.getLayoutPosition()) {
            viewSelectStatus.setVisibility(View.VISIBLE);
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
            tvCategoryname.setTextSize(15);
            tvCategoryname.setTextColor(mContext.getResources().getColor(R.color.color_theme));
        } else {
            viewSelectStatus.setVisibility(View.GONE);
            tvCategoryname.setTextSize(13);
            tvCategoryname.setTextColor(mContext.getResources().getColor(R.color.color_text_gray_666));
            llItem.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
        tvCategoryname.setText(item.getName());
    }
}
