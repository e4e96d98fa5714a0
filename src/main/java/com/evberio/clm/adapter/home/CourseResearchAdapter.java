/*
 * Binds course-research tiles whose image size and text panel depend on the item's orientation and
 * course type. Orientation "0" gives a tile of fixed height with an inner margin on one side.
 * Otherwise, type 1 is a full-width banner without text, and any other type is a fixed-size
 * thumbnail beside a text panel. Layout params are rebuilt on every bind, so a recycled view
 * doesn't keep margins from its previous layout.
 */
package com.evberio.clm.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.CourseResearchBean;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * Description:课程研究
 */
public class CourseResearchAdapter extends BaseQuickAdapter<CourseResearchBean, BaseViewHolder> {

    public CourseResearchAdapter() {
        super(R.layout.item_course_research);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseResearchBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        TextView tvTitle = helper.getView(R.id.tv_title);

        TextView tvContent = helper.getView(R.id.tv_content);

        TextView tvContentClassify = helper.getView(R.id.tv_content_classify);

        TextView tvCourseCount = helper.getView(R.id.tv_course_count);

        LinearLayout llCourseResearch = helper.getView(R.id.ll_course_research);



        if ("0".equals(item.getOrientation())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DisplayUtils.dip2px(mContext, 86f);
            // The parity of the layout position picks the side: position 0 gives (0+1)%2 = 1 and a
            // right margin, and position 1 gives 2%2 = 0 and a left margin.
            if ((helper.getLayoutPosition() + 1) % 2 == 0) {
                layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 5f);
            } else {
                layoutParams.rightMargin = DisplayUtils.dip2px(mContext, 5f);
            }
            layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 7f);
            ivPhoto.setLayoutParams(layoutParams);
        } else {
            if (1 == item.getCourseType()) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = DisplayUtils.dip2px(mContext, 158f);
                layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 15f);
                ivPhoto.setLayoutParams(layoutParams);
                llCourseResearch.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext,170f), DisplayUtils.dip2px(mContext,86f));
                layoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 9f);
                ivPhoto.setLayoutParams(layoutParams);
                llCourseResearch.setVisibility(View.VISIBLE);
                // The text fields are filled only when the title is non-null; otherwise they keep
                // whatever an earlier bind left in them.
                if (item.getTitle() != null) {
                    tvContent.setText(item.getContent());
                    tvTitle.setText(item.getTitle());
                    tvContentClassify.setText(item.getClassifyContent());
                    tvCourseCount.setText(item.getCourseCount());
                }
            }
        }

       // A null image URL falls back to the bean's icon resource; any non-null URL, even an empty
       // one, goes to the image loader.
       if(item.getImageUrl()==null) {
           ivPhoto.setImageResource(item.getIcon());
       }else {
           ImageLoaderUtlis.displayImage(mContext, item.getImageUrl(), ivPhoto);
       }

    }
}
