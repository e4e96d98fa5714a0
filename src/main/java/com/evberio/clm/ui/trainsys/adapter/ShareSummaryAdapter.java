/*
 * Lists shared training summaries or reports as two-line rows, title above author, on the
 * platform's simple_list_item_2 layout. updateList swaps in the caller's list object itself, while
 * appendList adds to whatever list is current, which after an update is that caller's object. Each
 * bean's id becomes the row's item id.
 */
package com.evberio.clm.ui.trainsys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.service.traintask.entity.ShareSummaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训分享(总结 / 报告)列表Adapter：标题与作者
 */
public class ShareSummaryAdapter extends BaseAdapter {

    /**
     * Not final, because updateList replaces it; it must never be null, since getCount reads its
     * size directly.
     */
    private List<ShareSummaryBean> list;
    private final Context context;

    public ShareSummaryAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    public void updateList(List<ShareSummaryBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void appendList(List<ShareSummaryBean> list) {
        // Adds into the list passed to the last updateList, so that caller's list grows too.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShareSummaryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Read once and used for both text views of the row.
        ShareSummaryBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getSummarytitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getUsername());
        return convertView;
    }
}
