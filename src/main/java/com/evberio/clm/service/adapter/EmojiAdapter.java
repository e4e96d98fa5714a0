/*
 * Binds EmojiBean items to the item_emoji row layout through BaseQuickAdapter; each row's
 * ImageView shows the drawable whose resource id the bean returns from getEmojiId.
 */
package com.evberio.clm.service.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.bean.EmojiBean;

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {
    public EmojiAdapter() {
        super(R.layout.item_emoji);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBean item) {
        ImageView ivEmoji = (ImageView) helper.getView(R.id.iv_emoji);
        ivEmoji.setImageResource(item.getEmojiId());
    }
}
