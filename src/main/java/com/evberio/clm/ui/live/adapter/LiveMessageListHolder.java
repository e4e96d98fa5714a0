/*
 * Holds one row of a RecyclerView message list and shows a LiveMessage as text built by
 * LiveMessageHelper, using the row view's own Context.
 */
package com.evberio.clm.ui.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.ui.live.LiveMessageHelper;

public class LiveMessageListHolder extends RecyclerView.ViewHolder {

    private TextView messageText;

    public LiveMessageListHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.item_live_message_list_text);
    }

    public void setMessage(LiveMessage message) {
        messageText.setText(LiveMessageHelper.buildLiveMessageText(messageText.getContext(), message));
    }
}
