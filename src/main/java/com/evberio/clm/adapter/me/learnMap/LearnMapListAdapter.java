/*
 * Binds each main-line map route to a card showing its name, task time, summary and progress
 * counts, and draws the bottom divider on the first row only.
 */
package com.evberio.clm.adapter.me.learnMap;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnMapListInfoBean;

/**
 * 地图页面的主线路线图列表
 */

public class LearnMapListAdapter extends BaseQuickAdapter<LearnMapListInfoBean,BaseViewHolder> {
    public LearnMapListAdapter() {
        super(R.layout.item_learn_map_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnMapListInfoBean item) {
        TextView mTvTitle = helper.getView(R.id.tv_title);
        TextView mTvTime = helper.getView(R.id.tv_time);
        TextView mTvDetails = helper.getView(R.id.tv_details);
        TextView mTvProgress = helper.getView(R.id.tv_progress);
        View mvBottomLine = helper.getView(R.id.v_line);
        mTvTitle.setText(item.getName());
        mTvTime.setText("任务时间："+item.getTaskDays());
        mTvDetails.setText("任务介绍："+ item.getSummary());
        // Progress reads as current over total: stages and courses on the first line, exams on the
        // second. For example, 1 of 3 stages gives "阶段数  1/3".
        mTvProgress.setText("阶段数  " +item.getCurrentStep()+"/"+item.getCountStep()+"   课程数  "
                +item.getCurrentCourse()+"/"+item.getCountCourse()+"\n"+"考试数  "+item.getCurrentExam()+"/"+item.getCountExam());
        // Layout position 0 is the first row, and every other row hides the line. The else branch
        // is needed because views are recycled and would otherwise keep a visible line.
        if (helper.getLayoutPosition()==0){
            mvBottomLine.setVisibility(View.VISIBLE);
        }else {
            mvBottomLine.setVisibility(View.GONE);
        }

    }
}
