/*
 * Binds the function grid of the personal page: each item's title, icon resource and an
 * unread-count badge.
 */
package com.evberio.clm.adapter.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.FunctionBean;

/**
 * 我的页面的适配器
 *
 */
public class MeFunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {

    public MeFunctionAdapter() {
        super(R.layout.item_me_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        ivPhoto.setImageResource(item.getIcon());
        TextView tvMessageNumber = helper.getView(R.id.tv_message_number);
        // The badge shows only for a positive count; zero or a negative count hides it, which also
        // clears a badge left visible on a recycled view.
        if (item.getMessageNumber() > 0) {
            // Built as a String because TextView.setText with an int would treat the number as a
            // string resource id.
            tvMessageNumber.setText("" + item.getMessageNumber());
            tvMessageNumber.setVisibility(View.VISIBLE);
        } else {
            tvMessageNumber.setVisibility(View.GONE);
        }
    }
}
