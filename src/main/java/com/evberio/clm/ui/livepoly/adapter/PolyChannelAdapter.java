/*
 * List adapter that shows each live channel as a two-line row: the channel name, or a fallback
 * label when the name is empty, above its channel number. The rows come from the adapter's own
 * list, which updateList replaces.
 */
package com.evberio.clm.ui.livepoly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.service.livepoly.entity.PolyChannelInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保利威直播频道列表：每行显示频道名与频道号
 */
public class PolyChannelAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<PolyChannelInfoBean> mList = new ArrayList<>();

    public PolyChannelAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole content and redraws; a null list leaves the adapter empty.
     */
    public void updateList(ArrayList<PolyChannelInfoBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PolyChannelInfoBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow a channel across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused; otherwise the platform two-line layout is inflated.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PolyChannelInfoBean bean = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
        TextView channelView = (TextView) convertView.findViewById(android.R.id.text2);
        // A null or empty name falls back to the default label.
        nameView.setText(TextUtils.isEmpty(bean.getName()) ? "直播频道" : bean.getName());
        channelView.setText("频道号：" + bean.getChannelId());
        return convertView;
    }
}
