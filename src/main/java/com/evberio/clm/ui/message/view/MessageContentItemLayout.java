/*
 * Displays one message in the list: a type tag, a title whose color marks read state, and a
 * summary. Colors are resolved in the constructor and child views in onFinishInflate, so
 * showMessage works only after the layout has been inflated. For each message, showMessage runs
 * the title, content and read-status setters in turn.
 */
package com.evberio.clm.ui.message.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.message.entity.Message;

public class MessageContentItemLayout extends LinearLayout {
    private TextView mTvMessageTitle;
    private TextView mTvMessageContent;
    private TextView tvStatus;
    private final static String MESSAGE_TYPE_FORMAT = "[%s] %s";
    private final int mReadStatusColor;
    private final int mNotReadStatusColor;

    public MessageContentItemLayout(Context context) {
        this(context, null);
    }

    public MessageContentItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors are read once here rather than on each bind, so each bind only picks between two
        // ints.
        mReadStatusColor = getResources().getColor(R.color.message_read_color);
        mNotReadStatusColor = getResources().getColor(R.color.message_noread_color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
        mTvMessageContent = (TextView) findViewById(R.id.tv_message_summary);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    private void setMessageContent(String messageContent) {
        mTvMessageContent.setText(messageContent);
    }

    private void setMessageReadStatus(boolean readStatus) {
        // Read messages get message_read_color and unread ones get message_noread_color.
        mTvMessageTitle.setTextColor(readStatus ? mReadStatusColor : mNotReadStatusColor);
    }

    private void setMessageTitle(Message message) {
        // Sub types "1" and "2" share one background and text color and differ only in their
        // label, while "3" uses a different background and color. Any other sub type leaves the
        // tag view as it was last set.
        if ("1".equals(message.getSubType())) {
            tvStatus.setText(getContext().getString(R.string.message_notice_type));
            tvStatus.setBackgroundResource(R.drawable.view_round_organ_stroke_background_4dp);
            tvStatus.setTextColor(Color.parseColor("#ffff8f41"));
        } else if ("2".equals(message.getSubType())) {
            tvStatus.setText(getContext().getString(R.string.message_remind_type));
            tvStatus.setBackgroundResource(R.drawable.view_round_organ_stroke_background_4dp);
            tvStatus.setTextColor(Color.parseColor("#ffff8f41"));
        } else if ("3".equals(message.getSubType())) {
            tvStatus.setText(getContext().getString(R.string.message_task_type));
            tvStatus.setBackgroundResource(R.drawable.view_round_blue_stroke_background_4dp);
            tvStatus.setTextColor(Color.parseColor("#ff1f92ed"));
        }
        mTvMessageTitle.setText(message.getTitle());
    }

    public void showMessage(Message message) {
        setMessageTitle(message);
        setMessageContent(message.getSummary());
        setMessageReadStatus(message.isReadStatus());
    }

}
