/*
 * Binds each TrainBean.TrainResource to a row inflated from item_course_resource and shows only
 * its resourceName, while BaseQuickAdapter handles inflation and holder reuse.
 */
package com.evberio.clm.ui.trainsys.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.traintask.entity.TrainBean;

public class CourseResourceAdapter extends BaseQuickAdapter<TrainBean.TrainResource, BaseViewHolder> {

    public CourseResourceAdapter() {
        super(R.layout.item_course_resource);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainBean.TrainResource item) {

        // convert runs on every bind, so a reused row always gets the current item's name written
        // over the old one.
        TextView tv_resource_name = helper.getView(R.id.tv_resource_name);

        tv_resource_name.setText(item.resourceName);
    }
}
