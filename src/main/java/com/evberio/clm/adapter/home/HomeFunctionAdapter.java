/*
 * Binds home-screen function tiles with an icon resource and a title, plus a state badge shown
 * only while the item's message number is above zero.
 */
package com.evberio.clm.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.FunctionBean;

public class HomeFunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
    public HomeFunctionAdapter() {
        super(R.layout.item_home_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {

        ImageView iv_photo = helper.getView(R.id.iv_photo);
        iv_photo.setImageResource(item.getIcon());

        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());

        TextView tvState = helper.getView(R.id.tv_state);

        // A count of zero or below hides the badge, so clearing a count and rebinding removes it.
        if (item.getMessageNumber() > 0) {
            tvState.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
        }
    }
}
