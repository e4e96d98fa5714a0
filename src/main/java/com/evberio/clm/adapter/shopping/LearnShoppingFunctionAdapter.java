/*
 * Binds each function entry into a row, setting the image from the icon resource id the item holds
 * and the title from its text. BaseQuickAdapter inflates the layout passed in the constructor and
 * calls convert for each visible row.
 */
package com.evberio.clm.adapter.shopping;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.FunctionBean;

/**
 * 学分商城的功能适配器
 *
 */
public class LearnShoppingFunctionAdapter extends BaseQuickAdapter<FunctionBean,BaseViewHolder> {

    public LearnShoppingFunctionAdapter() {
        super(R.layout.item_learn_shopping_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {

        ImageView iv_photo = helper.getView(R.id.iv_photo);
        iv_photo.setImageResource(item.getIcon());
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());

    }
}
