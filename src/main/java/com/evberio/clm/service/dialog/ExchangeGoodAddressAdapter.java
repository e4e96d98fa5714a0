/*
 * Recycler adapter for the exchange dialog's pick-up list. Each AddressBean is bound to one
 * item_exchange_address row, which shows only its address text.
 */
package com.evberio.clm.service.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.bean.AddressBean;

public class ExchangeGoodAddressAdapter extends BaseQuickAdapter<AddressBean,BaseViewHolder> {

    public ExchangeGoodAddressAdapter() {
        super(R.layout.item_exchange_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_address,item.getAddress());
    }
}
