/*
 * Shows a grid of text labels, painting selected labels blue and the rest grey, based on each
 * bean's isselect flag. changeState moves the selection it made last to a new position and then
 * redraws the grid.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.TeacherSayGridBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherSayGridAdapter extends BaseAdapter {
	List<TeacherSayGridBean> list;
	Activity ac;
	/**
	 * The index that changeState selected last, or -1 before its first call.
	 */
	int lastpos = -1;
	public TeacherSayGridAdapter(Activity activity,List<TeacherSayGridBean> arg) {
        ac = activity;
        // A null list is replaced by an empty one so that getCount returns 0 and does not throw.
        if(arg == null){
        	list = new ArrayList<TeacherSayGridBean>();
        }else{
        	list = arg;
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
	private class ViewHolder{
		TextView tv_labes;//名字
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = ac.getLayoutInflater().inflate(R.layout.planelist_item_label,null);
			vh = new ViewHolder();
			vh.tv_labes = (TextView) convertView.findViewById(R.id.tv_planelist_item_label);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		TeacherSayGridBean onebean = list.get(position);
		vh.tv_labes.setText(onebean.name);
		// Both branches set the text colour and the background, so a recycled cell never keeps the
		// previous label's highlight.
		if(onebean.isselect){
			vh.tv_labes.setTextColor(Color.rgb(0, 160, 232));
			vh.tv_labes.setBackgroundResource(R.drawable.blue_bg_grid);
		}else{
			vh.tv_labes.setTextColor(Color.rgb(51, 51, 51));
			vh.tv_labes.setBackgroundResource(R.drawable.gray_bg_grid);
		}
		return convertView;
	}
	public void changeState(int position) {
		// Tapping the current position again changes nothing and causes no redraw. Selecting 2 and
		// then 5 sets 5 to true, sets 2 to false and stores 5.
		if(lastpos != position){
			list.get(position).isselect=true;
			if(lastpos!=-1){
				list.get(lastpos).isselect=false;
			}
			lastpos=position;
			notifyDataSetChanged();
		}
	}
}
