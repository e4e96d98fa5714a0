/*
 * Binds each map stage to a row with its title and a nested vertical list of its branches, which
 * LearnMapVeinChildAdapter renders. The task id from setTaskId is copied into each nested adapter
 * on every bind.
 */
package com.evberio.clm.adapter.me.learnMap;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnMapVeinListBean;

/**
 * 学习地图阶段
 */

public class LearnMapVeinAdapter extends BaseQuickAdapter<LearnMapVeinListBean,BaseViewHolder> {

    public String taskId = null;
    public LearnMapVeinAdapter() {
        super(R.layout.item_learn_map_vein);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnMapVeinListBean item) {
        TextView mTvTitle = helper.getView(R.id.tv_title);
        RecyclerView mRvData = helper.getView(R.id.rv_data);
        mTvTitle.setText(item.getMapTaskStepName());
        LearnMapVeinChildAdapter mAdapter;
        // The nested adapter is kept in the inner RecyclerView's tag. A recycled row reuses it and
        // only swaps its data, instead of building a new adapter and layout manager.
        if (mRvData.getTag()==null){
            mAdapter = new LearnMapVeinChildAdapter();
            mRvData.setLayoutManager(new LinearLayoutManager(mContext));
            mRvData.setTag(mAdapter);
        }else {
            mAdapter = (LearnMapVeinChildAdapter) mRvData.getTag();
        }
       mAdapter.setNewData(item.getMapTaskPart());
       // The task id is copied at bind time, so rows already bound keep the old value until they
       // are bound again.
       mAdapter.setTaskId(taskId);
       mRvData.setAdapter(mAdapter);
    }
    public void setTaskId(String taskId){
        this.taskId = taskId;
    }
}
