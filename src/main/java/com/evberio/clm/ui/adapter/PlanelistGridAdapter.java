/*
 * Shows PlanelistLabelBean names as a grid of labels with one selection. changeState flags the
 * newly chosen bean, clears the previously flagged one and redraws. getView then paints each cell
 * blue or gray from its isselect flag. A null list is replaced with an empty one.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.PlanelistLabelBean;

import java.util.ArrayList;
import java.util.List;

public class PlanelistGridAdapter extends BaseAdapter {
	List<PlanelistLabelBean> list;
	Activity ac;

	public PlanelistGridAdapter(Activity ac, List<PlanelistLabelBean> list2) {
		this.ac = ac;
		if (list2 == null) {
			list = new ArrayList<PlanelistLabelBean>();
		} else {
			list = list2;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ac.getLayoutInflater().inflate(
					R.layout.planelist_item_label, null);
			holder = new ViewHolder();
			holder.tv_labes = (TextView) convertView
					.findViewById(R.id.tv_planelist_item_label);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlanelistLabelBean onebean = list.get(position);
		holder.tv_labes.setText(onebean.name);
		if (onebean.isselect) {
			holder.tv_labes.setTextColor(Color.rgb(0, 160, 232));
			holder.tv_labes.setBackgroundResource(R.drawable.blue_bg_grid);
		} else {
			holder.tv_labes.setTextColor(Color.rgb(51, 51, 51));
			holder.tv_labes.setBackgroundResource(R.drawable.gray_bg_grid);
		}
		return convertView;
	}

	/**
	 * Index last chosen through changeState; stays -1 until the first call.
	 */
	int lastpos = -1;

	/**
	 * Repeating the current position does nothing. Calling with 2 and then 5 selects item 5,
	 * clears item 2 and stores 5.
	 */
	public void changeState(int pos) {
		if (lastpos != pos) {
			list.get(pos).isselect = true;
			if (lastpos != -1) {
				list.get(lastpos).isselect = false;
			}
			lastpos = pos;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView tv_labes;
	}
}
