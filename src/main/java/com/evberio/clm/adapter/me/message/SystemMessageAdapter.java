/*
 * Binds system message rows grouped by day. Each row shows a title, a summary, a category tag and
 * a date header that appears only when its day differs from the row above. The title color
 * reflects read state. Deletion works through currentPosition: the delete button stores the tapped
 * position, a confirmation dialog reads it back, and the bean is removed locally only after the
 * server deletes it. Tapping the row body only closes an open slide menu.
 */
package com.evberio.clm.adapter.me.message;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.RvSlideLayout;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.message.SystemMessageBean;
import com.evberio.clm.request.MessageHttpRequest;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.message.MessageHelper;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {


    /**
     * Layout position of the row whose delete button was last tapped; it must still index that row
     * when the dialog is confirmed.
     */
    int currentPosition;
    /**
     * These hold color resource IDs, not color values, and are resolved through getColor during
     * binding. That is why the ResourceAsColor lint check is suppressed on convert.
     */
    private int mNotReadStatusColor = R.color.message_noread_color;
    private int mReadStatusColor = R.color.message_read_color;

    public SystemMessageAdapter() {
        super(R.layout.item_system_message);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean message) {

        TextView mTvMessageTitle = helper.getView(R.id.tv_message_title);
        TextView mTvMessageContent = helper.getView(R.id.tv_message_summary);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView mTvMessageDateTime = helper.getView(R.id.tv_message_datetime);
        final RvSlideLayout slidlayout = helper.getView(R.id.slidlayout);
        FrameLayout flItem = helper.getView(R.id.fl_item);
        slidlayout.initView(28);
        Button btnDelete = helper.getView(R.id.btn_delete);

        //设置消息时间
        MessageHelper.setMessageDay(mTvMessageDateTime, message.getCreateDateStr());

        // The first row always shows its date. Later rows hide it when the previous item falls on
        // the same day, so one header covers a run of same-day messages.
        if (helper.getLayoutPosition() == 0) {
            mTvMessageDateTime.setVisibility(View.VISIBLE);
        } else {
            // The previous item is looked up at the current layout position minus one, so grouping
            // only works when same-day messages sit next to each other in the list.
            SystemMessageBean lastSystemMessageBean = getItem(helper.getLayoutPosition() - 1);
            if (lastSystemMessageBean != null) {
                if (MessageHelper.isMessageEqualDay(lastSystemMessageBean.getCreateDateStr(),
                        message.getCreateDateStr())) {
                    mTvMessageDateTime.setVisibility(View.GONE);
                } else {
                    mTvMessageDateTime.setVisibility(View.VISIBLE);
                }
            }
        }

        //设置状态
        setMessageStatus(tvStatus, message);
        //设置内容
        mTvMessageContent.setText(message.getSummary());

        //设置标题
        mTvMessageTitle.setText(message.getTitle());
        // Read messages use mReadStatusColor and unread ones use mNotReadStatusColor.
        mTvMessageTitle.setTextColor(message.isReadStatus() ? mContext.getResources().getColor(mReadStatusColor) : mContext.getResources().getColor(mNotReadStatusColor));

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenMenu();

                currentPosition = helper.getLayoutPosition();
                showDeletedMessageDialog();
            }
        });

        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps have no other action here: they only close and forget an open slide
                // menu.
                if (mOpenMenu != null && mOpenMenu.isOpen()) {
                    mOpenMenu.closeMenu();
                    mOpenMenu = null;
                }
            }
        });
    }

    /**
     * Sets the tag text, background and text color by subtype. Subtypes "1" and "2" share one
     * style with different labels, and "3" uses another drawable and color. Any other subtype
     * leaves the tag as it was previously bound.
     */
    private void setMessageStatus(TextView tvStatus, SystemMessageBean message) {
        if ("1".equals(message.getSubType())) {
            tvStatus.setText(mContext.getString(R.string.message_notice_type));
            tvStatus.setBackgroundResource(R.drawable.view_round_organ_stroke_background_4dp);
            tvStatus.setTextColor(Color.parseColor("#ffff8f41"));
        } else if ("2".equals(message.getSubType())) {
            tvStatus.setText(mContext.getString(R.string.message_remind_type));
            tvStatus.setBackgroundResource(R.drawable.view_round_organ_stroke_background_4dp);
            tvStatus.setTextColor(Color.parseColor("#ffff8f41"));
        } else if ("3".equals(message.getSubType())) {
            tvStatus.setText(mContext.getString(R.string.message_task_type));
            tvStatus.setBackgroundResource(R.drawable.view_round_blue_stroke_background_4dp);
            tvStatus.setTextColor(Color.parseColor("#ff1f92ed"));
        }
    }

    /**
     * 显示删除指定消息的警告对话框
     */
    private void showDeletedMessageDialog() {
        DialogUtil.createAlertDialog(mContext, "确定要删除此条消息？", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The bean is captured before the request, so the success callback removes that
                // object rather than whatever sits at currentPosition later.
                final SystemMessageBean target = getData().get(currentPosition);
                // deleteSystemMessage takes a list of IDs, so the single ID is wrapped in a
                // one-element list.
                ArrayList<String> idList = new ArrayList<>();
                idList.add(target.getId());
                MessageHttpRequest.deleteSystemMessage(mContext, idList, new MessageHttpRequest.OnMessageHttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The list changes only on success. notifyDataSetChanged rebinds every
                        // row, which also recomputes the date headers next to the removed item.
                        getData().remove(target);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
