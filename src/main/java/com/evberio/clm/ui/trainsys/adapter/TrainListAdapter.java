/*
 * Backs the training-task lists: each TrainBean row shows its name, the date part of its start
 * date and a status label whose text and background follow the status code. Fragments replace the
 * rows with updateList on refresh and grow them with appendList when paging, and both trigger a
 * rebind. A row whose status is C gets a clickable label that opens ShareSummaryListActivity with
 * that bean in a Bundle.
 */
package com.evberio.clm.ui.trainsys.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.trainsys.activity.ShareSummaryListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训任务列表Adapter
 */
public class TrainListAdapter extends BaseAdapter {

    private List<TrainBean> list;
    private Context context;

    public TrainListAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    public void updateList(List<TrainBean> list) {
        // Stores the caller's list reference, so later appendList calls add into that same object.
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void appendList(List<TrainBean> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrainBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the bean's id rather than from its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched for its views; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traintask, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStartDate = (TextView) convertView.findViewById(R.id.tv_startdate);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TrainBean trainBean = list.get(position);

        holder.tvName.setText(trainBean.getName());

        // Only the text before the first space is shown, so a start date with a time part is cut
        // to its date portion, and a value with no space is shown whole.
        holder.tvStartDate.setText(trainBean.getStartDate().split(" ")[0]);

        // 状态：I表示未完成 ，F表示失败 ，C表示完成
        String status = trainBean.getStatus();
        // A status code other than I, F or C sets no text, background or listener here.
        if (status.equals("I")) {
            holder.tvStatus.setText("未完成");
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.orange));
        } else if (status.equals("F")) {
            holder.tvStatus.setText("失败");
            // Failed rows use a drawable background, while the other two states use plain colours
            // read from resources.
            holder.tvStatus.setBackgroundResource(R.drawable.icon_oval_red);
        } else if (status.equals("C")) {
            holder.tvStatus.setText("查看分享");
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.green));

            // trainBean is final so this anonymous listener captures the bean of this row; on
            // click it is put as a Serializable extra under the bunle string key, and
            // ShareSummaryListActivity is started from the adapter's context.
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(context.getString(R.string.bunle), trainBean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(context, ShareSummaryListActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvStartDate;
        private TextView tvStatus;
    }
}
