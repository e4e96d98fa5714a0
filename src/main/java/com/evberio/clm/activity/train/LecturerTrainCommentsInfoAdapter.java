/*
 * A single-choice list of score options, each labelled with a letter and the item name. Tapping a
 * row stores its layout position, redraws all rows so only that row shows the selected icon, and
 * passes the position to the listener if one was set.
 */
package com.evberio.clm.activity.train;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.train.LecturerTrainCommentsItemsBean;

/**
 * 讲师认证评论信息适配器
 */

public class LecturerTrainCommentsInfoAdapter extends BaseQuickAdapter<LecturerTrainCommentsItemsBean,BaseViewHolder>{
    /**
     * -1 matches no layout position, so no row starts selected.
     */
    private int selectedPosition = -1;
    /**
     * Indexed by layout position, so the list can hold at most seven items.
     */
    private String[] title = new String[]{"A.","B.","C.","D.","E.","F.","G."};

    public LecturerTrainCommentsInfoAdapter() {
        super(R.layout.item_lecturer_train_comments_info);
    }

    @Override
    protected void convert(final BaseViewHolder helper, LecturerTrainCommentsItemsBean item) {
        LinearLayout llItem = helper.getView(R.id.ll_item);
        ImageView ivSwitch = helper.getView(R.id.iv_switch);
        TextView tvTitle = helper.getView(R.id.tv_title);

        if(helper.getLayoutPosition() == selectedPosition){
            ivSwitch.setImageResource(R.mipmap.icon_lecturer_trian_comments_selected);
        }else{
            ivSwitch.setImageResource(R.mipmap.icon_lecturer_trian_comments_unselected);
        }

        // Position 0 with name "5" shows "A.5分".
        tvTitle.setText(title[helper.getLayoutPosition()]+item.getName()+ "分");

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time from the holder, not captured when the row
                // was bound.
                selectedPosition = helper.getLayoutPosition();
                // A full refresh rebinds every row, which clears the icon on the previously
                // selected one.
                notifyDataSetChanged();

                if(onSlectedPositionListener != null){
                    onSlectedPositionListener.onSlectedPosition(selectedPosition);
                }
            }
        });
    }

    /**
     *  选中位置
     */
    public interface OnSlectedPositionListener{
        void onSlectedPosition(int position);
    }
    /**
     * Stays null until setOnSlectedPositionListener is called. Clicks still update the selection
     * without it.
     */
    private OnSlectedPositionListener onSlectedPositionListener;

    public void setOnSlectedPositionListener(OnSlectedPositionListener onSlectedPositionListener) {
        this.onSlectedPositionListener = onSlectedPositionListener;
    }
}
