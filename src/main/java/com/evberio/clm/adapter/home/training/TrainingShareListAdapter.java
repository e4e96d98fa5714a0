/*
 * Binds TrainingBean items to numbered share list rows that show each entry's summary title and
 * the user name.
 */
package com.evberio.clm.adapter.home.training;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.training.TrainingBean;

public class TrainingShareListAdapter extends BaseQuickAdapter<TrainingBean, BaseViewHolder> {
    public TrainingShareListAdapter() {
        super(R.layout.item_training_share_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        // The layout position starts at zero, so adding one numbers rows from 1: position 0 with
        // title "A" shows "1.A".
        tvTitle.setText(helper.getLayoutPosition() + 1 + "." + item.getSummarytitle());
        tvUserName.setText(item.getUsername());
    }
}
