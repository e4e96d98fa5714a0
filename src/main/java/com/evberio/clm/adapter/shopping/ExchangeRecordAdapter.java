/*
 * Binds each exchange record into a list row with an optional group title, the product image and
 * name, the amount with its unit, and the exchange time. Both the group title and the divider
 * above it depend on the record's isShowTitle flag, so the data must already mark which records
 * start a new group.
 */
package com.evberio.clm.adapter.shopping;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.ExchangeRecordBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.RoundImageView;

/**
 *兑换记录列表适配器
 */
public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecordBean,BaseViewHolder> {


    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }



    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecordBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        RoundImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvGoodName = helper.getView(R.id.tv_good_name);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvExchangeTime = helper.getView(R.id.tv_exchange_time);
        View vLine = helper.getView(R.id.v_line);

        if(item.isShowTitle()){
            tvTime.setVisibility(View.VISIBLE);
        }else{
            tvTime.setVisibility(View.GONE);
        }
        // The title text is set even when hidden, so a recycled row always carries this record's
        // value.
        tvTime.setText(item.get时间());

        ImageLoaderUtlis.displayImage(mContext,item.getProductImg(), R.drawable.image_shopping_order_default,ivPhoto);

        tvGoodName.setText(item.getProductName());
        if (item.getPayType() == 0){
            tvScore.setText(item.getOrderAmount()+"学分");
        }else{
            tvScore.setText(item.getOrderAmount()+"积分");
        }
        tvExchangeTime.setText("兑换时间："+item.getExchangeTime());

        // The divider shows only for a titled row that is not the first, which separates groups;
        // untitled rows and position 0 never get it.
        if(helper.getLayoutPosition() == 0 || !item.isShowTitle()){
            vLine.setVisibility(View.GONE);
        }else{
            vLine.setVisibility(View.VISIBLE);
        }

    }


}
