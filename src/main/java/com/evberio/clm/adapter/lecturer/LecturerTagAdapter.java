/*
 * Shows each lecturer tag string as the text of a single TextView in the tag layout.
 */
package com.evberio.clm.adapter.lecturer;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;

/**
 * 讲师专区标签的适配器<br/>
 */
public class LecturerTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LecturerTagAdapter() {
        super(R.layout.layout_lecturer_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        TextView tvLecturerTag = helper.getView(R.id.tv_lecturer_tag);
        tvLecturerTag.setText(item);
    }

}
