/*
 * Binds pickup or shipping address entries into rows showing an address-type label, the address, a
 * contact name and a phone number.
 */
package com.evberio.clm.adapter.shopping;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.PickUpTheGoodsAddressBean;

/**
 *取货地址列表适配器
 *
 */
public class PickGoodAddressAdapter extends BaseQuickAdapter<PickUpTheGoodsAddressBean,BaseViewHolder> {

    public PickGoodAddressAdapter() {
        super(R.layout.item_pick_good_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickUpTheGoodsAddressBean item) {
        TextView tvAddressType = helper.getView(R.id.tv_address_type);
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvTheContact = helper.getView(R.id.tv_the_contact);
        TextView tvMobile = helper.getView(R.id.tv_mobile);
        // Type 0 gets the pickup label, and any other value is shown as a shipping address.
        if (item.getAddressType() == 0){
            tvAddressType.setText("取货地址：");
        }else{
            tvAddressType.setText("收货地址：");
        }
        tvAddress.setText(item.getAddress());
        // The name field is used when non-empty, otherwise the consignee field, so the contact
        // line can be filled from either source.
        if (!TextUtils.isEmpty(item.getName())){
            tvTheContact.setText("联系人："+item.getName());
        }else{
            tvTheContact.setText("联系人："+item.getConsignee());
        }
        // The phone is appended as given, with no check for empty or null.
        tvMobile.setText("联系电话："+item.getPhone());
    }
}
