/*
 * Binds product attribute rows as "name：value" and forwards a tap on a row to a listener held
 * apart from the BaseQuickAdapter click mechanism.
 */
package com.evberio.clm.adapter.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.GoodAttributeBean;

public class GoodAttributeAdapter extends BaseQuickAdapter<GoodAttributeBean, BaseViewHolder> {
    public GoodAttributeAdapter() {
        super(R.layout.item_good_attribute);
    }

    // 全限定名，避免与 BaseQuickAdapter.OnItemClickListener 冲突
    private com.evberio.clm.service.listener.OnItemClickListener onItemClickListener;

    @Override
    protected void convert(BaseViewHolder helper, GoodAttributeBean item) {
        TextView tvGoodAttribute = helper.getView(R.id.tv_good_attribute);

        LinearLayout llItem = helper.getView(R.id.ll_item);

        tvGoodAttribute.setText(item.getName() + "：" + item.getValue());

        // The callback always receives null and two zeros, so a listener learns only that a row
        // was tapped, not which one; with no listener set the tap does nothing.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItmeClick(null, 0, 0);
                }
            }
        });
    }

    /**
     * Can be set before or after binding, since the click handler reads the field at tap time.
     */
    public void setOnItemClickListener(com.evberio.clm.service.listener.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
