/*
 * Binds learning-plan rows: each row shows the plan name and completion percentage, plus either a
 * course count or a completion date picked by the type field, and a tap opens the plan screen.
 * Call setType before data is set or refreshed, because convert reads type only at bind time.
 */
package com.evberio.clm.adapter.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnPlanBean;
import com.evberio.clm.navigation.NavigationUtils;

/**
 * 学习计划适配器
 *
 */
public class LearnPlanAdapter extends BaseQuickAdapter<LearnPlanBean, BaseViewHolder> {

    /**
     * Display mode read in convert; 0, the default, shows the course count, and any other value
     * shows the completion date.
     */
    private int type = 0;

    public LearnPlanAdapter() {
        super(R.layout.item_learn_plan);
    }

    /**
     * @param type 0：显示课程数量 其他：显示完成时间
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnPlanBean item) {
        FrameLayout flItem = helper.getView(R.id.fl_item);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTaskProgress = helper.getView(R.id.tv_task_progress);
        tvTitle.setText(item.getPlanName());
        tvTaskProgress.setText("完成" + item.getProgressRate() + "%");
        if (type == 0) {
            tvTime.setText("课程数量：" + item.getResource_count());
        } else {
            tvTime.setText("完成时间：" + item.getCompleteDate());
        }
        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean's plan id and origin type along with the fixed "T_P" tag.
                NavigationUtils.openPlanActivity(mContext, item.getPlanId(), item.getOriginType(), "T_P");
            }
        });
    }
}
