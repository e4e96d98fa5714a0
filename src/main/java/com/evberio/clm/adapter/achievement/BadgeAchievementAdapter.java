/*
 * Fills one badge record row with the badge name and image, a sentence joining the course name
 * with its accumulated course hours, and the date text followed by a suffix marking when the badge
 * was obtained.
 */
package com.evberio.clm.adapter.achievement;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.achievement.AchievementToObtainBadgeBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

public class BadgeAchievementAdapter extends BaseQuickAdapter<AchievementToObtainBadgeBean, BaseViewHolder> {

    public BadgeAchievementAdapter() {
        super(R.layout.item_badge_achievement);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementToObtainBadgeBean item) {
        TextView tvLearnType = helper.getView(R.id.tv_learn_type);
        TextView tvLearnContent = helper.getView(R.id.tv_learn_content);
        TextView tvLearnTime = helper.getView(R.id.tv_learn_time);
        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        tvLearnType.setText(item.getBadgeName());
        ImageLoaderUtlis.displayImage(mContext, item.getBadge(), ivPhoto);
        // A course name and a courseTime of 12 produce the name, a fixed phrase about accumulated
        // study time, then "12" and the hours unit.
        tvLearnContent.setText(item.getCourseName() + "学习时长累计达到" + item.getCourseTime() + "课时");
        // The two spaces separate the date text from the suffix.
        tvLearnTime.setText(item.getDataDesc() + "  获得");
    }
}
