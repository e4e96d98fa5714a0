/*
 * Renders announcement Message items as list rows for a CommonAdapter-based list. onCreateView
 * builds an AnnouncementHolder from the announcement_list_item layout, and the holder looks up its
 * four text views once. onBindView then casts the holder back and copies the message's title,
 * formatted creation date, sender and summary into those views.
 */
package com.evberio.clm.ui.message.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.message.MessageHelper;

/**
 * 通知消息列表 adapter
 */

public class AnnouncementListAdapter extends CommonAdapter<Message> {

    public AnnouncementListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new AnnouncementHolder(getContext(), R.layout.announcement_list_item);
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, Message item) {
        // The cast relies on onCreateView having produced every holder this adapter binds.
        AnnouncementHolder noticeHolder = (AnnouncementHolder) tag;
        noticeHolder.mNoticeTitle.setText(item.getTitle());
        noticeHolder.mNoticeSendDate.setText(MessageHelper.findMessageDate(item.getCreateDateStr()));
        // The sender name is substituted into the announcement_send_user format string rather than
        // shown raw.
        noticeHolder.mNoticeSendUser.setText(getResources().getString(R.string.announcement_send_user, item.getSenderName()));
        noticeHolder.mNoticeSummary.setText(item.getSummary());
    }

    /**
     * View references are resolved once in the constructor, so rebinding a recycled row only sets
     * text.
     */
    private class AnnouncementHolder extends ViewHolder {
        private TextView mNoticeTitle;
        private TextView mNoticeSendUser;
        private TextView mNoticeSendDate;
        private TextView mNoticeSummary;

        AnnouncementHolder(Context context, int layoutId) {
            super(context, layoutId);
            mNoticeTitle = (TextView) findViewById(R.id.announcement_title);
            mNoticeSendUser = (TextView) findViewById(R.id.announcement_send_user);
            mNoticeSendDate = (TextView) findViewById(R.id.announcement_send_date);
            mNoticeSummary = (TextView) findViewById(R.id.announcement_summary);
        }
    }
}
