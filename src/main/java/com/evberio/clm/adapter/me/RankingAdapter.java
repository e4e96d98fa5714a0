/*
 * Binds leaderboard rows: rank marker, avatar, user name, department and one score figure. The
 * first three layout positions show medal images instead of a number. The figure shown is chosen
 * from the bean in a fixed order: total time, then score, then credits.
 */
package com.evberio.clm.adapter.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.RankingBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.CircleImageView;

/**
 * 排行榜
 *
 */
public class RankingAdapter extends BaseQuickAdapter<RankingBean, BaseViewHolder> {


    public RankingAdapter() {
        super(R.layout.item_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingBean item) {
        TextView tvRanking = helper.getView(R.id.tv_ranking);
        ImageView ivRanking = helper.getView(R.id.iv_ranking);
        CircleImageView ivHeadPhoto = helper.getView(R.id.iv_head_photo);
        TextView tvUsername = helper.getView(R.id.tv_username);
        TextView tvDepartment = helper.getView(R.id.tv_department);
        TextView tvIntegral = helper.getView(R.id.tv_integral);
        // Medals depend on the row's layout position, while the number text comes from the bean's
        // order field. The two agree only when the data arrives in rank order starting at rank 1.
        if (helper.getLayoutPosition() > 2) {
            // Both views are toggled on every bind, because a recycled row may carry the other
            // state.
            ivRanking.setVisibility(View.GONE);
            tvRanking.setVisibility(View.VISIBLE);
            // Pads single-digit ranks to two characters: order 7 prints "07", order 12 prints
            // "12".
            if (item.getOrder() < 10) {
                tvRanking.setText("0" + item.getOrder());
            } else {
                tvRanking.setText("" + item.getOrder());
            }
        } else {
            ivRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.GONE);
            switch (helper.getLayoutPosition()) {
                case 0:
                    ivRanking.setImageResource(R.mipmap.icon_rankingt1);
                    break;
                case 1:
                    ivRanking.setImageResource(R.mipmap.icon_rankingt2);
                    break;
                case 2:
                    ivRanking.setImageResource(R.mipmap.icon_rankingt3);
                    break;
            }
        }
        tvUsername.setText(item.getUserName());
        tvDepartment.setText("" + item.getDepartmentName());
        ImageLoaderUtlis.displayHeadImage(mContext, item.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);

        //  totalTime 学习时长 score 学习积分 credits 学分
        if (!TextUtils.isEmpty(item.getTotalTime())) {
            if (TextUtils.isEmpty(item.getTotalTime())) {
                tvIntegral.setText("0学时");
            } else {
                // Total time is used whenever it is non-empty; score is used only without it, and
                // credits only when both are empty.
                tvIntegral.setText(DataUtils.formatIntegerNumber(item.getTotalTime()) + "分");
            }
        } else if (!TextUtils.isEmpty(item.getScore())) {
            if (TextUtils.isEmpty(item.getScore())) {
                tvIntegral.setText("0分");
            } else {
                tvIntegral.setText(DataUtils.formatIntegerNumber(item.getScore()) + "分");
            }
        } else {
            // Credits are the last fallback; when they are empty too, the row shows 0 points.
            if (TextUtils.isEmpty(item.getCredits())) {
                tvIntegral.setText("0分");
            } else {
                tvIntegral.setText(DataUtils.formatIntegerNumber(item.getCredits()) + "分");
            }
        }
    }
}
