/*
 * Binds product detail blocks, each showing a text paragraph or an image but never both. Every
 * bind sets the visibility of both views, so recycled rows switch cleanly between the text form
 * and the image form.
 */
package com.evberio.clm.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.GoodAttributeBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * Description:商品详情
 */
public class GoodDetailsAdapter extends BaseQuickAdapter<GoodAttributeBean, BaseViewHolder> {
    public GoodDetailsAdapter() {
        super(R.layout.item_good_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodAttributeBean item) {

        TextView tvContent = helper.getView(R.id.tv_content);
        ImageView ivPhoto = helper.getView(R.id.iv_photos);

        // Text wins: when details are non-empty the image is hidden. Without details, the image
        // shows only if its path is non-empty and not the "attachement.notfound" marker, so a row
        // can end up with neither view visible.
        if (TextUtils.isEmpty(item.getDetails())) {
            tvContent.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getImage()) || "attachement.notfound".equals(item.getImage())) {
                ivPhoto.setVisibility(View.GONE);
            } else {
                ivPhoto.setVisibility(View.VISIBLE);
                ImageLoaderUtlis.displayImage(mContext,item.getImage(),R.drawable.image_shopping_good_main_default, ivPhoto);
            }
        } else {
            ivPhoto.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getDetails());
        }
    }
}
