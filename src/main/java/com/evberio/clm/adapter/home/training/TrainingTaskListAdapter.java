/*
 * Binds TrainingBean items to training task rows, choosing which date to show and whether the
 * status and share views appear from the item's status and report flags. Tapping the share view
 * opens TrainingShareListActivity with the task id as the "taskId" extra. Tapping the row opens
 * the task details through NavigationUtils with the task id and name.
 */
package com.evberio.clm.adapter.home.training;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.training.TrainingShareListActivity;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;

public class TrainingTaskListAdapter extends BaseQuickAdapter<TrainingBean, BaseViewHolder> {

    /**
     * Read from CacheUtils once, when the adapter is built, using the adapter's context at that
     * moment.
     */
    private UserInfoEntity userInfoEntity;

    public TrainingTaskListAdapter() {
        super(R.layout.item_training_task_list);
         userInfoEntity = CacheUtils.getUserInfo(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrainingBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvShare = helper.getView(R.id.tv_share);
        LinearLayout llItem = helper.getView(R.id.ll_item);
        tvTitle.setText(item.getName());
        // Status "F" hides sharing and shows the status view. Other statuses hide the status
        // view.
        if ("F".equals(item.getStatus())) {
            tvShare.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            // Rows with status "F" show the end time, and all other rows show the finished date.
            tvTime.setText(item.getEndTime());
        } else {
            tvStatus.setVisibility(View.GONE);
            tvTime.setText(item.getFinishedDate());
            // Sharing is offered when either the after-report or the after-summary flag is exactly
            // "Y"; null or any other value counts as not set.
            if ("Y".equals(item.getAfterReport()) || "Y".equals(item.getAfterSummary())){
                tvShare.setVisibility(View.VISIBLE);
            }else {
                tvShare.setVisibility(View.GONE);
            }
        }
        // The listener is set on every bind, even when the share view is hidden, so a recycled row
        // always carries the current item's task id.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TrainingShareListActivity.class);
                intent.putExtra("taskId",item.getTaskId());
                mContext.startActivity(intent);
            }
        });

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity; any other Context makes the tap
                // throw ClassCastException.
                NavigationUtils.openTrainTaskDetails((Activity) mContext,item.getTaskId(),item.getName());
            }
        });
    }
}
