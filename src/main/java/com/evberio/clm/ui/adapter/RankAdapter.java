/*
 * Fills each rank row from mUsers by position, using a tag-cached holder so that recycled rows are
 * only re-bound.
 */
package com.evberio.clm.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行榜（旧版）：每行显示“名次.姓名”和积分，当前用户一行用灰色背景。
 * getUsers 返回适配器自己的列表，调用方直接增删后刷新。
 */
public class RankAdapter extends BaseAdapter {
    /**
     * The background colour for the current user's row.
     */
    private static final int SELF_COLOR = Color.parseColor("#EDEDED");

    private final Context mContext;
    private final List<User> mUsers = new ArrayList<User>();

    public RankAdapter(Context context) {
        mContext = context;
    }

    public List<User> getUsers() {
        return mUsers;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates a row only when no view can be recycled, then caches its two TextViews in the
        // view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_list_item, parent, false);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_rank_item_name);
            holder.score = (TextView) convertView.findViewById(R.id.tv_rank_item_score);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        User user = mUsers.get(position);
        // Both branches set a background, so a recycled row that was grey for the current user
        // loses the grey when it shows someone else.
        if (user.isSelf()) {
            convertView.setBackgroundColor(SELF_COLOR);
        } else {
            convertView.setBackgroundResource(R.drawable.local_rank_listview_item_selector);
        }
        // Example: order 3 gives "3." followed by the name.
        holder.name.setText(String.format("%s.%s", user.getOrder(), user.getName()));
        // The score is passed as the format argument of the R.string.score string.
        holder.score.setText(mContext.getString(R.string.score, user.getScore()));
        return convertView;
    }

    private static class Holder {
        TextView name;
        TextView score;
    }
}
