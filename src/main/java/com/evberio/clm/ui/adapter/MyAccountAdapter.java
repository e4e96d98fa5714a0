/*
 * Binds a list of CommonItem rows into a settings-style list, where each item is drawn either as a
 * spacer or as a name/value row. getView recycles row views through a ViewHolder kept in each
 * view's tag. Rows that ask for an arrow get one shared click listener, which reads the row
 * position back from a tag and opens the item's target activity.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.CommonItem;

import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

	private Activity activity;

	private List<CommonItem> items;

	public List<CommonItem> getItems() {
		return items;
	}

	public MyAccountAdapter(Activity activity, List<CommonItem> items) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view can be built before any items arrive.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.my_account_item, null);
			holder = new ViewHolder();
			holder.spaceView = (TextView) convertView.findViewById(R.id.space_view);
			holder.nonSpaceView = convertView.findViewById(R.id.non_space_view);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.valueText = (TextView) convertView.findViewById(R.id.value_txt);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonItem item = items.get(position);
		// Spacer rows show only spaceView, and their name and value texts are not updated.
		if (item.isSpace()) {
			holder.spaceView.setVisibility(View.VISIBLE);
			holder.nonSpaceView.setVisibility(View.GONE);
		} else {
			holder.nonSpaceView.setVisibility(View.VISIBLE);
			holder.spaceView.setVisibility(View.GONE);
			if (item.isNeedArrow()) {
				holder.arrowView.setVisibility(View.VISIBLE);

				// The position is stored on the clickable view so the single shared listener can
				// tell which item was tapped.
				holder.nonSpaceView.setTag(Integer.valueOf(position));
				holder.nonSpaceView.setOnClickListener(onClickListener);
			} else {
				holder.arrowView.setVisibility(View.INVISIBLE);
				// The listener is cleared because a recycled view may still hold the one it got as
				// an arrow row.
				holder.nonSpaceView.setOnClickListener(null);
			}
			holder.nameTxt.setText(item.getName());
			holder.valueText.setText(item.getValue() == null ? "" : item.getValue());
		}
		return convertView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			CommonItem item = items.get(tag);
			// A row with no target class still takes the tap but starts nothing.
			if (item.getTargetClass() != null) {
				Intent intent = new Intent(activity, item.getTargetClass());
				activity.startActivity(intent);
			}
		}
	};

	class ViewHolder {
		TextView spaceView;
		View nonSpaceView;
		TextView nameTxt;
		TextView valueText;
		ImageView arrowView;
	}
}
