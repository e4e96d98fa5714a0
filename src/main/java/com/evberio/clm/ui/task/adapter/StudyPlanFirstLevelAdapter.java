/*
 * Shows first-level study plan categories as one line of text each, using the platform's
 * simple_list_item_1 row. updateList replaces the contents with a copy of the given list and
 * triggers a redraw. getView fills text1 with the bean's name, and the bean's own id serves as the
 * item id.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.service.resource.entity.StudyPlanFirstLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划一级分类列表Adapter
 */
public class StudyPlanFirstLevelAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; updateList copies into it, so later changes to the caller's list are
     * not seen. The argument to updateList must not be null.
     */
    private final List<StudyPlanFirstLevelBean> list = new ArrayList<>();
    private final Context context;

    public StudyPlanFirstLevelAdapter(Context context) {
        this.context = context;
    }

    public void updateList(ArrayList<StudyPlanFirstLevelBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StudyPlanFirstLevelBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no row is recycled; a reused row keeps its TextView and just gets
            // new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        return convertView;
    }
}
