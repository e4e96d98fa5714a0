/*
 * Binds LiveMessage entries to LiveMessageListHolder rows: each holder gets a fresh
 * item_live_message_list view, and each bind hands the holder the item at that position.
 */
package com.evberio.clm.ui.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class LiveMessageListRecyclerAdapter extends BaseRecyclerAdapter<LiveMessageListHolder, LiveMessage> {

    public LiveMessageListRecyclerAdapter(Context context, List<LiveMessage> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(LiveMessageListHolder holder, int position) {
        holder.setMessage(getItem(position));
    }

    @Override
    public LiveMessageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new LiveMessageListHolder(mInflater.inflate(R.layout.item_live_message_list, parent, false));
    }
}
