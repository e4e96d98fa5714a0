/*
 * Binds shopping products into rows with name, image, a price line and the market price. The unit
 * after the price depends on the adapter-wide mode from setType and, in mode 0, on each product's
 * pay type. The price line is built as HTML so that a font tag can color the amount.
 */
package com.evberio.clm.adapter.shopping;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.LearnShoppingGoodBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 学分商城的商品适配器
 *
 */
public class LearnShoppingGoodAdapter extends BaseQuickAdapter<LearnShoppingGoodBean,BaseViewHolder> {

    private int type;

    public LearnShoppingGoodAdapter() {
        super(R.layout.item_learn_shopping_good);
    }


    @Override
    protected void convert(BaseViewHolder helper, LearnShoppingGoodBean item) {

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvGoodName = helper.getView(R.id.tv_good_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvScore = helper.getView(R.id.tv_score);
        tvGoodName.setText(item.getName());
        ImageLoaderUtlis.displayImage(mContext,item.getImage(), R.drawable.image_shopping_good_default,ivPhoto);

        // 积分 is the default, kept for unknown modes and, in mode 0, for unknown pay types.
        String unit = "积分";
        switch (type){
            case 0:
                switch (item.getPayType()){
                    case 0: //学分兑换
                        unit = "学分";
                        break;
                    case 1: //积分兑换
                        unit = "积分";
                        break;
                    case 2: //积分/学分兑换
                        unit = "积分/学分";
                        break;
                }
                break;

            case 1:
                unit = "积分";
                break;

            case 2:

                unit = "学分";
                break;
        }
        // For a price of 200 and unit 学分, the string is 需: <font color=#ff0000 >200</font>学分, and
        // Html.fromHtml renders only the amount in that font color.
        StringBuilder sb = new StringBuilder();
        sb.append("需: <font color=#ff0000 >");
        sb.append(item.getPrice());
        sb.append("</font>");
        sb.append(unit);
        tvScore.setText(Html.fromHtml(sb.toString()));
        tvPrice.setText("市场价：¥"+item.getMarketPrice());
    }

    /**
     * The mode is read on each bind, so rows already shown keep their old unit until they are
     * rebound.
     */
    public void setType(int type){
        this.type = type;
    }
}
