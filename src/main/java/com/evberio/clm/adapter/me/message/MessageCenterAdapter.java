/*
 * Binds message-center category rows, each with an icon resource, a title and a summary line built
 * from the unread count. The count badge is visible only when that count is positive, and the
 * divider appears only on the first row.
 */
package com.evberio.clm.adapter.me.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.message.MessageCenterBean;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterBean, BaseViewHolder> {

    public MessageCenterAdapter() {
        super(R.layout.item_message_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterBean item) {
        ImageView ivHeadPhoto = helper.getView(R.id.iv_head_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvMessageNumber = helper.getView(R.id.tv_message_number);
        View vLine = helper.getView(R.id.v_line);

        ivHeadPhoto.setImageResource(item.getIcon());
        tvTitle.setText(item.getTitle());

        // A count of 3 with title T produces "您有3条T" and shows the badge. A count of zero or below
        // shows the fixed placeholder text and hides the badge.
        if (item.getMessageNumber() > 0) {
            tvContent.setText("您有" + item.getMessageNumber() + "条" + item.getTitle());
            tvMessageNumber.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("暂无新消息");
            tvMessageNumber.setVisibility(View.GONE);
        }

        if (helper.getLayoutPosition() == 0) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
    }
}
