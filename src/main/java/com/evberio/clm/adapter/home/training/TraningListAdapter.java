/*
 * Binds TrainingBean items to training list rows that show the title, the lecturer and the start
 * date.
 */
package com.evberio.clm.adapter.home.training;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.training.TrainingBean;

public class TraningListAdapter extends BaseQuickAdapter<TrainingBean, BaseViewHolder> {
    public TraningListAdapter() {
        super(R.layout.item_training_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        // An empty or null name leaves the title view untouched, so it keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(item.getName())) {
            tvTitle.setText(item.getName());
        }
        // String concatenation turns a null teacher or start date into the text "null" after the
        // label.
        tvUserName.setText("讲师：" + item.getTeacher());
        tvTime.setText("时间：" + item.getStartDate());
    }
}
