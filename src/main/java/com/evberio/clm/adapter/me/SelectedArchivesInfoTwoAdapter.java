/*
 * Shows one profile category's options as toggle buttons. It keeps the selection in the beans'
 * selected flags, so a tap leaves only the tapped option selected, and it reports taps to an
 * optional listener.
 */
package com.evberio.clm.adapter.me;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.PersonPortraitInfoBean;

/**
 * 已选档案信息
 *
 */
public class SelectedArchivesInfoTwoAdapter extends BaseQuickAdapter<PersonPortraitInfoBean, BaseViewHolder> {

    private com.evberio.clm.listener.OnItemClickListener onItemClickListener;

    public SelectedArchivesInfoTwoAdapter() {
        super(R.layout.item_selected_archives_info_two);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PersonPortraitInfoBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getCategoryname());
        // Background and text colour are set in both branches, so a recycled view never keeps the
        // other state.
        if (item.isSelected()) {
            tvTitle.setBackgroundResource(R.drawable.btn_blue_normal_click);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvTitle.setBackgroundResource(R.drawable.btn_blue_stroke_click);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_btn_blue_stroke_click));
        }
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag before setting the tapped one, so exactly one option ends up
                // selected; notifyDataSetChanged then redraws all buttons with their new styling.
                for (int i = 0; i < getData().size(); i++) {
                    getData().get(i).setSelected(false);
                }
                getData().get(helper.getLayoutPosition()).setSelected(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // Reports the tapped bean with type fixed at 0 and its layout position. The
                    // flags are already updated when the listener runs.
                    onItemClickListener.onItemClick(getData().get(helper.getLayoutPosition()), 0, helper.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(com.evberio.clm.listener.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
