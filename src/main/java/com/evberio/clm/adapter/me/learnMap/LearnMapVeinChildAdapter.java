/*
 * Binds each branch of a stage to a row with its name and an icon that marks it as locked or
 * current, and opens the map details screen for unlocked rows. A tap sends the task id set by the
 * parent adapter together with the item's part id; locked rows only show a toast.
 */
package com.evberio.clm.adapter.me.learnMap;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.learnMap.LearnMapDetailsActivity;
import com.evberio.clm.bean.me.LearnMapVeinBean;
import com.evberio.clm.service.util.ToastUtils;

/**
 * 学习地图学习支线
 */

public class LearnMapVeinChildAdapter  extends BaseQuickAdapter<LearnMapVeinBean,BaseViewHolder> {
    /**
     * Null until setTaskId runs. It is read when a row is tapped, not when the row is bound.
     */
    public String taskId = null;
    public LearnMapVeinChildAdapter() {
        super(R.layout.item_learn_map_vein_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnMapVeinBean item) {
        ImageView mIvIcon = helper.getView(R.id.iv_photo);
        TextView mTvTitle = helper.getView(R.id.tv_title);
        LinearLayout mLlItem = helper.getView(R.id.ll_item);
        mTvTitle.setText(item.getMapTaskPartName());
        //判断是否在锁中
        if (!item.isInLock()){
            mIvIcon.setImageResource(R.mipmap.icon_map_current_position);
        }else {
            mIvIcon.setImageResource(R.mipmap.icon_map_vein_lock);
        }
        // The listener captures this bind's item and replaces any listener from an earlier bind of
        // the same view, so each tap checks the lock of the item currently shown.
        mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否在锁中
                if (!item.isInLock()){
                    Intent intent = new Intent(mContext, LearnMapDetailsActivity.class);
                    intent.putExtra("taskId",taskId);
                    intent.putExtra("partId",item.getMapTaskPartId());
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showCustomToast(mContext,"当前任务还未解锁哦~");
                }
            }
        });
    }
    public void setTaskId(String taskId){
        this.taskId = taskId;
    }
}
