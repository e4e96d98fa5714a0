/*
 * Renders selected profile categories: each row shows a title and content above a three-column
 * option grid driven by SelectedArchivesInfoTwoAdapter. Taps in any grid go to the one listener
 * set on this adapter, together with the outer row's position.
 */
package com.evberio.clm.adapter.me;

import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.PersonPortraitInfoValuesBean;
import com.evberio.clm.service.weight.MyRecyclerView;

/**
 * 已选档案信息
 *
 */
public class SelectedArchivesInfoOneAdapter extends BaseQuickAdapter<PersonPortraitInfoValuesBean, BaseViewHolder> {

    private com.evberio.clm.listener.OnItemClickListener onItemClickListener;
    /**
     * Overwritten by each bind, so it refers only to the grid adapter of the most recently bound
     * row.
     */
    SelectedArchivesInfoTwoAdapter mArchivesInfoTwoAdapter;

    public SelectedArchivesInfoOneAdapter() {
        super(R.layout.item_selected_archives_info_one);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PersonPortraitInfoValuesBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);
        tvTitle.setText(item.getTitle());
        tvContent.setText(item.getContent());
        // Cached in the grid's tag, so a recycled row reuses its grid adapter and layout manager.
        mArchivesInfoTwoAdapter = (SelectedArchivesInfoTwoAdapter) rvData.getTag();
        if (mArchivesInfoTwoAdapter == null) {
            mArchivesInfoTwoAdapter = new SelectedArchivesInfoTwoAdapter();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            rvData.setLayoutManager(gridLayoutManager);
            rvData.setAdapter(mArchivesInfoTwoAdapter);
            rvData.setTag(mArchivesInfoTwoAdapter);
        }
        mArchivesInfoTwoAdapter.setNewData(item.getResult());
        // Replaced on every bind. It reads helper.getLayoutPosition() at tap time, so the reported
        // row index follows the row's current position.
        mArchivesInfoTwoAdapter.setOnItemClickListener(new com.evberio.clm.listener.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int type, int position) {
                if (onItemClickListener != null) {
                    // The outer row index goes into the listener's type argument and the option's
                    // index into position.
                    onItemClickListener.onItemClick(data, helper.getLayoutPosition(), position);
                }
            }
        });
    }

    public void setOnItemClickListener(com.evberio.clm.listener.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
