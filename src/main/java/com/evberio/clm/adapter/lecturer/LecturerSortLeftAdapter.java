/*
 * Renders the category column of a two-pane list. The selected row gets a white background and a
 * visible marker, the other rows stay grey, and the divider under the last row is hidden. The
 * selection lives in one int that is set through setSelectedPosition.
 */
package com.evberio.clm.adapter.lecturer;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerCatalogBean;

/**
 * 讲师专区分类的适配器<br/>
 */
public class LecturerSortLeftAdapter extends BaseQuickAdapter<LecturerCatalogBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is redrawn so that both the old and the new selection update.
        notifyDataSetChanged();
    }

    public LecturerSortLeftAdapter() {
        super(R.layout.item_lecturer_sort_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, LecturerCatalogBean item) {
        LinearLayout llItem = helper.getView(R.id.ll_item);
        View viewSelectStatus = helper.getView(R.id.view_select_status);
        TextView tvTitle = helper.getView(R.id.tv_title);
        View vLine = helper.getView(R.id.v_line);

        if (helper.getLayoutPosition() == (getData().size() - 1)) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        if (selectedPosition == helper.getLayoutPosition()) {
            viewSelectStatus.setVisibility(View.VISIBLE);
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewSelectStatus.setVisibility(View.GONE);
            llItem.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
        }

        tvTitle.setText(item.getName());

    }


}
