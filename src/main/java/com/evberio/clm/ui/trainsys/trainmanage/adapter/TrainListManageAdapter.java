/*
 * Feeds the training-task list in TrainTaskManagementActivity, one row per TrainBean showing its
 * name, start date and teacher after fixed labels. updateList replaces the list for a refresh and
 * appendList extends it for load-more. Each of them calls notifyDataSetChanged so the ListView
 * redraws.
 */
package com.evberio.clm.ui.trainsys.trainmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.traintask.entity.TrainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:培训任务管理adapter
 */
public class TrainListManageAdapter extends BaseAdapter {

    /**
     * Starts empty. After updateList it is the caller's own list object, which appendList then
     * adds into.
     */
    private List<TrainBean> list = new ArrayList<>();
    private Context context;


    public TrainListManageAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<TrainBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void appendList(List<TrainBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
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
        // Row IDs are the task IDs rather than positions.
        return list.get(position).getTaskId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when convertView is null, and its
        // ViewHolder is kept as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traintask_manage, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStartDate = (TextView) convertView.findViewById(R.id.tv_startdate);
            holder.tvManage = (TextView) convertView.findViewById(R.id.tv_manage_baomingsignup);
            holder.tvLectuer = (TextView) convertView.findViewById(R.id.tv_lectuer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TrainBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        // The date and teacher values are shown as returned, after literal time and lecturer
        // labels.
        holder.tvStartDate.setText("时间：" + bean.getStartDate());
        holder.tvLectuer.setText("讲师：" + bean.getTeacher());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvStartDate;
        private TextView tvManage;
        private TextView tvLectuer;
    }
}
