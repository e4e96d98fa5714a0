/*
 * Binds one CourseTopValuesBean per row into item_course_top_list, showing the image, title,
 * keyword and class hours with the same text format as TopCourseAdapter's child slots.
 */
package com.evberio.clm.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.CourseTopBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

public class TopCourseListAdapter extends BaseQuickAdapter<CourseTopBean.CourseTopValuesBean, BaseViewHolder> {

    public TopCourseListAdapter() {
        super(R.layout.item_course_top_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTopBean.CourseTopValuesBean item) {

        ImageView iv_photo = (ImageView) helper.getView(R.id.iv_photo);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_desc = (TextView) helper.getView(R.id.tv_desc);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);

        // No placeholder drawable is passed here, unlike RecommendedCourseAdapter, which supplies
        // image_default.
        ImageLoaderUtlis.displayImage(mContext, item.imgUrl, iv_photo);
        tv_title.setText(item.course_title);
        tv_desc.setText(item.keyword);
        // class_hour is shown as minutes, for example 45 becomes "课时:45分钟".
        tv_time.setText("课时:" + item.class_hour + "分钟");

    }
}
