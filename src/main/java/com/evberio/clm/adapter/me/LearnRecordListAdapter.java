/*
 * Shows learning records grouped by date. Each row prints the date and passes that day's entries
 * to a nested list driven by LearnRecordInfoAdapter.
 */
package com.evberio.clm.adapter.me;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnRecordBean;
import com.evberio.clm.service.weight.MyRecyclerView;

/**
 * 学习记录列表
 *
 */
public class LearnRecordListAdapter extends BaseQuickAdapter<LearnRecordBean, BaseViewHolder> {

    public LearnRecordListAdapter() {
        super(R.layout.item_learn_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnRecordBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);
        tvTime.setText(item.getDate());
        // The inner adapter is cached in the nested list's tag. A recycled row view therefore
        // builds its adapter and layout manager once, and later binds only swap the data.
        LearnRecordInfoAdapter adapter = (LearnRecordInfoAdapter) rvData.getTag();
        if (adapter == null) {
            adapter = new LearnRecordInfoAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            rvData.setLayoutManager(layoutManager);
            rvData.setAdapter(adapter);
            rvData.setTag(adapter);
        }
        // Replaces the inner data on every bind, so a reused row never shows another day's
        // entries.
        adapter.setNewData(item.getContent());
    }
}
