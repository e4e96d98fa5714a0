/*
 * Binds one exchanged-product order per row of the order details list. It shows the first
 * product's image and name, the amount with a unit chosen by pay type, the exchange time, a
 * success or failure status, and a divider.
 */
package com.evberio.clm.adapter.shopping;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.OrderDetailsResultBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.weight.RoundImageView;

/**
 * 兑换商品的订单详情适配器
 *
 */
public class ExchangeGoodOrderAdapter extends BaseQuickAdapter<OrderDetailsResultBean,BaseViewHolder> {


    public ExchangeGoodOrderAdapter() {
        super(R.layout.item_exchange_good_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailsResultBean item) {
        RoundImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvGoodName = helper.getView(R.id.tv_good_name);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        View vLine = helper.getView(R.id.v_line);

        // Only the first entry of the order's product list is shown, so each order needs at least
        // one product or get(0) throws.
        ImageLoaderUtlis.displayImage(mContext,item.getList().get(0).getProductImg(), R.drawable.image_shopping_order_default,ivPhoto);

        // Pay type 0 labels the amount as 学分, and any other value falls back to 积分.
        if (item.getPayType() == 0){
            tvScore.setText(item.getOrderAmount()+"学分");
        }else{
            tvScore.setText(item.getOrderAmount()+"积分");
        }

        tvTime.setText("兑换时间："+item.getExchangeTime());
        tvGoodName.setText(item.getList().get(0).getProductName());

        // Order state 0 is the only success case; every other state is shown as failed, each with
        // its own text color.
        if(item.getOrderState() == 0){
            tvStatus.setText("兑换成功");
            tvStatus.setTextColor(Color.parseColor("#ffff4400"));
        }else{
            tvStatus.setText("兑换失败");
            tvStatus.setTextColor(Color.parseColor("#ff707070"));
        }

        // The divider is hidden only at the last data position, so no line trails the final order.
        if (helper.getLayoutPosition() == getData().size() - 1){
            vLine.setVisibility(View.GONE);
        }else{
            vLine.setVisibility(View.VISIBLE);
        }
    }
}
