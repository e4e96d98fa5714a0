package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.service.paper.entity.InsidePaperItem;

import java.util.List;

/**
 * 内部试卷列表：试卷名称，考试时长与总分
 */
public class InsideExamAdapter extends BaseAdapter {

    private final List<InsidePaperItem> mList;
    private final LayoutInflater mInflater;

    public InsideExamAdapter(List<InsidePaperItem> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        InsidePaperItem item = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getPaperName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                "考试时长：" + item.getExamDuration() + "分钟    总分：" + item.getScore() + "分");
        return convertView;
    }
}
