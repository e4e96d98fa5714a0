/*
 * Builds the message list rows, each a content block that may be preceded by a date header. For
 * each position, onBindView compares the message's creation date with the previous item's through
 * MessageHelper.isMessageEqualDay, so consecutive messages from one day share a single header
 * above the first of them. The header can come from a ViewStub that MessageListHolder inflates
 * only when a header must first be shown.
 */
package com.evberio.clm.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.evberio.clm.R;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.message.MessageHelper;
import com.evberio.clm.ui.message.view.MessageContentItemLayout;
import com.evberio.clm.ui.message.view.MessageDateTimeItem;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<Message> {


    public MessageListAdapter(Context context, List<Message> items) {
        super(context, items);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new MessageListHolder(inflater(R.layout.item_mesage_list, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, Message item) {
        // Rows bound with a null item or a holder of another type are left untouched.
        if (item == null || !(tag instanceof MessageListHolder)) {
            return;
        }
        MessageListHolder messageListHolder = (MessageListHolder) tag;
        String sendDate = item.getCreateDateStr();
        // The first row has no predecessor, so it always shows its date. Example: dates Mon, Mon,
        // Tue give a header at position 0, none at 1 and a header at 2.
        if (position == 0) {
            messageListHolder.showMessageDateTime(sendDate);
        } else {
            Message lastMessage = getItem(position - 1);
            if (lastMessage != null) {
                if (MessageHelper.isMessageEqualDay(lastMessage.getCreateDateStr(), sendDate)) {
                    messageListHolder.hideMessageDateTime();
                } else {
                    messageListHolder.showMessageDateTime(sendDate);
                }
            }
        }
        // The message is attached as the content view's tag, and then the content view fills its
        // own type tag, title, summary and read color.
        messageListHolder.messageContentItemLayout.setTag(item);
        messageListHolder.messageContentItemLayout.showMessage(item);
    }

    private class MessageListHolder extends ViewHolder {
        MessageDateTimeItem messageDateTimeItem;
        MessageContentItemLayout messageContentItemLayout;

        public MessageListHolder(View view) {
            super(view);
            messageDateTimeItem = (MessageDateTimeItem) view.findViewById(R.id.message_datetime);
            messageContentItemLayout = (MessageContentItemLayout) view.findViewById(R.id.message_content);
            mDateViewStub = (ViewStub) view.findViewById(R.id.view_stub);
        }

        private ViewStub mDateViewStub;

        public void showMessageDateTime(String dateTime) {
            // The stub is inflated on first use only, and the inflated view is kept in the field
            // for later binds of this holder.
            if (messageDateTimeItem == null) {
                messageDateTimeItem = (MessageDateTimeItem) mDateViewStub.inflate();
            }
            messageDateTimeItem.setVisibility(View.VISIBLE);
            messageDateTimeItem.setMessageDateTime(dateTime);
        }

        public void hideMessageDateTime() {
            // Before the stub is inflated there is nothing to hide, so the call does nothing.
            if (messageDateTimeItem != null) {
                messageDateTimeItem.setVisibility(View.GONE);
            }
        }
    }
}
