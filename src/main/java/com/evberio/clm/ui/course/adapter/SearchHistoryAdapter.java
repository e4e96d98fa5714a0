/*
 * Shows search history strings in a list, one string per row, using a simple view holder.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 搜索历史列表适配器
 */
public class SearchHistoryAdapter extends CommonAdapter<String> {
    /**
     * The given list becomes the adapter's data through the base constructor.
     */
    public SearchHistoryAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected void onBindView(int position, ViewHolder viewHolder, String data) {
        // The string is shown exactly as stored, with no trimming or formatting.
        HistoryHolder holder = (HistoryHolder) viewHolder;
        holder.historyTextView.setText(data);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Each call inflates a new row without a parent and wraps it in a HistoryHolder.
        View convertView = View.inflate(getContext(), R.layout.item_of_history_layout, null);
        return new HistoryHolder(convertView);
    }

    class HistoryHolder extends ViewHolder {
        TextView historyTextView;

        public HistoryHolder(View convertView) {
            super(convertView);
            historyTextView = (TextView) convertView.findViewById(R.id.tv_history);
        }
    }
}
