package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.paper.entity.InsidePaperCategory;

import java.util.List;

/**
 * 内部试卷分类网格(单选)：index 为当前选中的分类；首次显示(first)时选中第一个分类。
 * 之后的选中样式由页面直接修改格子并调用 setIndex 记录。
 */
public class SingleGridAdapter extends BaseAdapter {

    private final List<InsidePaperCategory> mList;
    private final LayoutInflater mInflater;
    private final Context mContext;
    private int mIndex = 0;
    private boolean mFirst;

    public SingleGridAdapter(List<InsidePaperCategory> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setFirst(boolean first) {
        mFirst = first;
        if (first) {
            mIndex = 0;
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public InsidePaperCategory getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.planelist_item_label, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.tv_planelist_item_label);
        label.setText(getItem(position).getName());
        boolean selected = mFirst ? position == 0 : position == mIndex;
        if (selected) {
            label.setBackgroundResource(R.drawable.blue_bg_grid);
            label.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
        } else {
            label.setBackgroundResource(R.drawable.gray_bg_grid);
            label.setTextColor(mContext.getResources().getColor(R.color.tab_normal_color));
        }
        return convertView;
    }
}
