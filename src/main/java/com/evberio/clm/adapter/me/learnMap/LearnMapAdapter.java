/*
 * Binds each branch item of a learning map into a row, and opens the map details screen when an
 * unlocked row is tapped. The learned flag picks which of two frames is visible, and the lock flag
 * sets the lock icon and the content colour. The pass rule and the start and end dates build a
 * two-line time text. The task id set through setTaskId is shared by every row and is sent,
 * together with the item's part id, when a row is tapped.
 */
package com.evberio.clm.adapter.me.learnMap;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.learnMap.LearnMapDetailsActivity;
import com.evberio.clm.bean.me.LearnMapVeinBean;
import com.evberio.clm.service.util.ToastUtils;

/**
 * 支线的子条目
 */

public class LearnMapAdapter extends BaseQuickAdapter<LearnMapVeinBean,BaseViewHolder> {
    /**
     * Parent task id passed to the details screen. It stays null until setTaskId is called, and
     * rows read it when tapped rather than when bound, so a later call also affects rows that are
     * already shown.
     */
    String taskId;
    public LearnMapAdapter() {
        super(R.layout.item_learn_map);
    }

    @Override
    protected void convert(BaseViewHolder helper,  final LearnMapVeinBean item) {
        TextView mTvCompleteTitle = helper.getView(R.id.tv_complete_title);
        TextView mTvTitle = helper.getView(R.id.tv_title);
        TextView mTvContent = helper.getView(R.id.tv_content);
        ImageView mIvState = helper.getView(R.id.iv_state);
        final FrameLayout mLlItem = helper.getView(R.id.ll_item);
        TextView mTvTime = helper.getView(R.id.tv_time);
        //完成状态
        FrameLayout mFlComplete = helper.getView(R.id.fl_learn_complete);
        //学习状态
        FrameLayout mFlMapLearn = helper.getView(R.id.fl_map_learn);
        // Exactly one of the completed and in-progress frames is visible, switched by the learned
        // flag on every bind so recycled rows are corrected.
        if (item.isLearn()){
            mFlComplete.setVisibility(View.VISIBLE);
            mFlMapLearn.setVisibility(View.GONE);
        } else {
            mFlComplete.setVisibility(View.GONE);
            mFlMapLearn.setVisibility(View.VISIBLE);
        }

        // Locked rows show the lock icon and one content colour; unlocked rows hide the icon and
        // use the other colour.
        if (item.isInLock()){
            mIvState.setVisibility(View.VISIBLE);
            mTvContent.setTextColor(Color.parseColor("#46455B"));
        }else {
            mIvState.setVisibility(View.GONE);
            mTvContent.setTextColor(Color.parseColor("#6C63FF"));
        }
        mTvTitle.setText(item.getTitle());
        mTvCompleteTitle.setText(item.getTitle());
        mTvContent.setText(item.getMapTaskPartName());

        // Pass rule 0 ends the time text with the line about finishing the task to start the next
        // one; any other value ends it with the line about the task time running out.
        if (item.getPassRule()==0){
            //学完上一节

            if (!TextUtils.isEmpty(item.getStartDate())&&!TextUtils.isEmpty(item.getEndDate())){
                // A task-days value of "-1" shows the time as unlimited. Otherwise each date is
                // cut at its first space, so a value such as "A B" prints only "A".
                if ("-1".equals(item.getTaskDays())){
                    mTvTime.setText("任务时间：不限" +"\n"+"任务完成开始下一个任务");
                }else {
                    mTvTime.setText("任务时间："+ item.getStartDate().split(" ")[0] +"-"+item.getEndDate().split(" ")[0]+"\n"+"任务完成开始下一个任务");
                }

            }else {
                // When either date is empty, the date part is dropped and only the rule line is
                // shown.
                mTvTime.setText("任务时间："+"任务完成开始下一个任务");
            }
        }else {
            if (!TextUtils.isEmpty(item.getStartDate())&&!TextUtils.isEmpty(item.getEndDate())){
                if ("-1".equals(item.getTaskDays())){
                    mTvTime.setText("任务时间：不限" +"\n"+"任务时间结束开始下一个任务");
                }else {
                    mTvTime.setText("任务时间："+ item.getStartDate().split(" ")[0] +"-"+item.getEndDate().split(" ")[0]+"\n"+"任务时间结束开始下一个任务");
                }

            }else {
                mTvTime.setText("任务时间："+"任务时间结束开始下一个任务");
            }
        }



       // The item is stored as the row's tag and read back in the listener to get the part id to
       // send.
       mLlItem.setTag(item);
       mLlItem.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               LearnMapVeinBean learnMapVeinBean = (LearnMapVeinBean) mLlItem.getTag();
               //判断是否在锁中
               if (!item.isInLock()){
                   Intent intent = new Intent(mContext, LearnMapDetailsActivity.class);
                   intent.putExtra("taskId",taskId);
                   intent.putExtra("partId",learnMapVeinBean.getMapTaskPartId());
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
