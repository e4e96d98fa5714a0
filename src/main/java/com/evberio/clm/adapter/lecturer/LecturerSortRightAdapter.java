/*
 * Binds right-pane rows that each hold a title and a nested lecturer list shown through
 * LecturerInfoAdapter. Consecutive rows with equal titles form a group in which only the first row
 * shows its title. Each row's item view is also tagged with a group marker and given its title as
 * content description.
 */
package com.evberio.clm.adapter.lecturer;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.lecturer.LecturerSortRightBean;
import com.evberio.clm.service.weight.MyRecyclerView;

/**
 * 讲师专区分类的适配器<br/>
 */
public class LecturerSortRightAdapter extends BaseQuickAdapter<LecturerSortRightBean, BaseViewHolder> {

    public LecturerSortRightAdapter() {
        super(R.layout.item_lecturer_sort_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LecturerSortRightBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);


        tvTitle.setText(item.getTitle());

        // The nested adapter is stored as the inner list's tag, so a recycled row reuses it and
        // only needs new data.
        LecturerInfoAdapter adapter = (LecturerInfoAdapter) rvData.getTag();

        if (adapter == null) {
            adapter = new LecturerInfoAdapter(item.getList());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rvData.setLayoutManager(linearLayoutManager);
            rvData.setAdapter(adapter);
            rvData.setTag(adapter);
        }

        adapter.setNewData(item.getList());

        if (helper.getLayoutPosition() == 0) {
            tvTitle.setVisibility(View.VISIBLE);
            // Tag 1 marks the first row, tag 2 a row that starts a new title group, and tag 3 a
            // row that continues the previous group.
            helper.itemView.setTag(1);
        } else {
            //判断上一个item是否是同一个标题，如果是就隐藏
            if (!TextUtils.equals(item.getTitle(), getData().get(helper.getLayoutPosition() - 1).getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                helper.itemView.setTag(2);
            } else {
                tvTitle.setVisibility(View.GONE);
                helper.itemView.setTag(3);
            }
        }

        helper.itemView.setContentDescription(item.getTitle());
    }

}
