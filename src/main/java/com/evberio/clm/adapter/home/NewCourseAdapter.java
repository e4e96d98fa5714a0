/*
 * Binds new-course cards from three bean fields: the image path, the name and the release date.
 * None of them falls back to the alternative fields that the other course adapters use.
 */
package com.evberio.clm.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * Description: 新课上架适配器
 */
public class NewCourseAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public NewCourseAdapter() {
        super(R.layout.item_course_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        //课程图片
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Unlike the list adapters, an empty image path is passed to the loader as is, not
        // replaced by the logo path.
        ImageLoaderUtlis.displayImage(mContext, item.getImgPath(), ivPhoto);

        //课程名
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getName());

        //时间
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(item.getReleaseDate());
    }
}
