/*
 * Lists the study plans under one category as single text rows. updateList clears and refills the
 * adapter's own list, as for a first page or a reload, while appendList adds to the end, as for
 * later pages. Both call notifyDataSetChanged so the list redraws, and item ids are positions
 * rather than bean ids.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.service.resource.entity.StudyPlanSecondLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划列表Adapter(一级分类下的计划)
 */
public class StudyPlanSecondLevelAdapter extends BaseAdapter {

    private final List<StudyPlanSecondLevelBean> list = new ArrayList<>();
    private final Context context;

    public StudyPlanSecondLevelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements, so the caller may reuse its list afterwards; the argument must not be
     * null.
     */
    public void updateList(ArrayList<StudyPlanSecondLevelBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * There is no duplicate check: appending the same page twice shows its plans twice.
     */
    public void appendList(ArrayList<StudyPlanSecondLevelBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StudyPlanSecondLevelBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        return convertView;
    }
}
