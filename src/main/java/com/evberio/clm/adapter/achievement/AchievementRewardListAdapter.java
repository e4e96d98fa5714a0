/*
 * Fills one reward row per record with its date text, course name, signed point and credit
 * amounts, and a title chosen by the record's type. Course records also show their course hours.
 * Rows are recycled, so every view is set again on each bind rather than only when a value is
 * present.
 */
package com.evberio.clm.adapter.achievement;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.achievement.AchievementRewardBean;

public class AchievementRewardListAdapter extends BaseQuickAdapter<AchievementRewardBean, BaseViewHolder> {

    public AchievementRewardListAdapter() {
        super(R.layout.item_achievement_reward);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementRewardBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvNumber = helper.getView(R.id.tv_number);
        TextView tvIntegral = helper.getView(R.id.tv_integral);

        tvTime.setText(item.getDataDesc());
        tvContent.setText(item.getCourseName());

        // Only positive amounts are shown, with a leading plus sign and unit suffix. For example,
        // an integral of 5 shows "+5" followed by the unit, while 0 or a negative value clears the
        // text. Clearing matters because a recycled row would otherwise keep the previous record's
        // amount.
        if (item.getIntegral() > 0) {
            tvIntegral.setText("+" + item.getIntegral() + "积分");
        } else {
            tvIntegral.setText("");
        }
        if (item.getScore() > 0) {
            tvScore.setText("+" + item.getScore() + "学分");
        } else {
            tvScore.setText("");
        }

        // Hidden first so only the course branch below shows the hour count. A row recycled from a
        // course record would otherwise still show its hours.
        tvNumber.setVisibility(View.GONE);
        switch (item.getType()) {
            case AchievementRewardBean.LEARN_TASK:
                tvTitle.setText("完成学习任务");
                break;
            case AchievementRewardBean.EXAM_TASK:
                tvTitle.setText("完成考试任务");
                break;
            case AchievementRewardBean.TRAINING_TASK:
                tvTitle.setText("完成培训任务");
                break;
            case AchievementRewardBean.LEARN_MAP_TASK:
                tvTitle.setText("完成学习地图");
                break;
            case AchievementRewardBean.LEARM_PROJECT_TASK:
                tvTitle.setText("完成学习项目");
                break;
            // This is the only type that shows the extra number view, filled with the record's
            // course time and an hours suffix.
            case AchievementRewardBean.COURSE_TASK:
                tvTitle.setText("完成课程");
                tvNumber.setText(item.getCourseTime() + "课时");
                tvNumber.setVisibility(View.VISIBLE);
                break;
            case AchievementRewardBean.SIGN_IN:
                tvTitle.setText("每日签到");
                break;
        }
    }
}
