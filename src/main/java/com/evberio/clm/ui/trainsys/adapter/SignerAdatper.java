/*
 * Feeds a ListView with SignerBean rows, each showing a numbered full name, a mobile number and a
 * company. Callers replace the data with updateList or extend it with appendList, and both call
 * notifyDataSetChanged so the list rebinds from the same list field that getView reads.
 */
package com.evberio.clm.ui.trainsys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.traintask.entity.SignerBean;

import java.util.ArrayList;
import java.util.List;

public class SignerAdatper extends BaseAdapter {

    private List<SignerBean> list;
    private Context context;

    public SignerAdatper(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the passed list itself rather than a copy, so a later appendList adds into that
     * caller's object.
     */
    public void updateList(List<SignerBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void appendList(List<SignerBean> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SignerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the bean's own id, not its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The three TextViews are inflated and looked up only for a fresh row; a recycled row gets
        // its cached holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_signer_layout, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 签到人
        SignerBean bean = list.get(position);

        // Position is zero-based, so the first signer is shown as "1." followed by the name.
        holder.tvName.setText((position + 1) + "." + bean.getFullName());

        // An empty mobile shows a dash placeholder instead of a blank cell.
        if (bean.getMobile().equals("")) {
            holder.tvMobile.setText("——");
        } else {
            holder.tvMobile.setText(bean.getMobile());
        }
        holder.tvCompany.setText(bean.getCompanyName());

        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvMobile;
        private TextView tvCompany;
    }
}
