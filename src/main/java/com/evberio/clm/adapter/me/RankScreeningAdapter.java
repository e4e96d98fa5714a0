/*
 * Lists ranking filter titles, with a divider under every row except the last and a different text
 * colour for the selected row. The selection is one index held in the adapter; both setters change
 * it and redraw the whole list.
 */
package com.evberio.clm.adapter.me;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;

/**
 * 排行榜筛选
 *
 */
public class RankScreeningAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at index 3, so the fourth title is highlighted until a setter runs.
     */
    private int selectedPosition = 3;

    public RankScreeningAdapter() {
        super(R.layout.item_rank_screening);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        View vLine = helper.getView(R.id.v_line);
        tvTitle.setText(item);
        if (helper.getLayoutPosition() == getData().size() - 1) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
        if (selectedPosition == helper.getLayoutPosition()) {
            tvTitle.setTextColor(Color.parseColor("#ff2e9ffe"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#ff6a6a6a"));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Selects by matching title. With duplicate titles the last match wins, with no match the
     * previous selection stays, and title must not be null.
     */
    public void setSelectedPosition(String title) {
        for (int i = 0; i < getData().size(); i++) {
            if (title.equals(getData().get(i))) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }
}
