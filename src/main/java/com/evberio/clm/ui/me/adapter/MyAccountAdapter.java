/*
 * Fills a list of account rows from CommonItem objects, each row either a blank spacer or a name
 * and value line. The value side shows an avatar image or plain text. getView reuses row views
 * through a ViewHolder kept in the view tag. Each non-spacer row is tagged with its position so
 * that one shared click listener can find its item and launch the item's jump intent. The item
 * list is held by reference, and a null list gives an empty adapter.
 */
package com.evberio.clm.ui.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

	List<CommonItem> items;
	Activity activity;

	public MyAccountAdapter(Activity activity, List<CommonItem> items) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked to index into it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the CommonItem, so callers read items through
		// getItems().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<CommonItem> getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_about_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.spaceView = (TextView) convertView
					.findViewById(R.id.tvspace);
			viewHolder.nonSpaceView = convertView
					.findViewById(R.id.layoutnospace);
			viewHolder.nameTxt = (TextView) convertView
					.findViewById(R.id.tvtitle);
			viewHolder.valueText = (TextView) convertView
					.findViewById(R.id.tv_value);
			viewHolder.headerView = (ImageView) convertView
					.findViewById(R.id.iv_header);
			viewHolder.bottomDivider = convertView
					.findViewById(R.id.v_bottom_divider);
			viewHolder.arrowView = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommonItem item = items.get(position);
		// Divider and arrow visibility are set on every row, spacers included, because a recycled
		// view may carry the previous row's state.
		if(item.isShowDivider()){
			ViewUtils.showView(viewHolder.bottomDivider);
		}else{
			ViewUtils.hideView(viewHolder.bottomDivider);
		}
		
		if(item.isNeedArrow()){
			ViewUtils.showView(viewHolder.arrowView);
		}else{
			ViewUtils.hideView(viewHolder.arrowView);
		}
		
		if (item.isSpace()) {
			viewHolder.spaceView.setVisibility(View.VISIBLE);
			viewHolder.nonSpaceView.setVisibility(View.GONE);
		} else {
			viewHolder.nonSpaceView.setVisibility(View.VISIBLE);
			viewHolder.spaceView.setVisibility(View.GONE);

			// The position tag is what onClickListener reads back to find the clicked item.
			viewHolder.nonSpaceView.setTag(position);
			viewHolder.nonSpaceView.setOnClickListener(onClickListener);
			String url = item.getRightImgUrl();
			// Avatar visibility follows isImage on its own, while the loaded URL only decides
			// whether the value text is hidden.
			viewHolder.headerView.setVisibility(item.isImage() ? View.VISIBLE
					: View.GONE);
			if (url != null) {
				// The item's value is passed along with the URL to the avatar loader.
				UserHeaderHelper.displayUserHeadWithSex(activity,viewHolder.headerView,  url,item.getValue());
				viewHolder.valueText.setVisibility(View.GONE);
			} else {
				viewHolder.valueText.setVisibility(View.VISIBLE);
			}
			viewHolder.nameTxt.setText(item.getName());
			viewHolder.valueText.setText(item.getValue() == null ? "" : item
					.getValue());
		}
		return convertView;
	}

	class ViewHolder {
		TextView spaceView;
		View nonSpaceView;
		TextView nameTxt;
		TextView valueText;
		ImageView headerView;
		View bottomDivider;
		ImageView arrowView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is set only on non-spacer rows, so spacer rows never reach this listener.
			int position = (Integer) v.getTag();
			CommonItem item = items.get(position);
			if (item != null && item.getJumpIntent() != null) {
				Intent intent = item.getJumpIntent();
				// A missing or zero "requestCode" extra means a plain start. For example,
				// requestCode 5 calls startActivityForResult(intent, 5).
				if (intent.getIntExtra("requestCode", 0) == 0) {
					activity.startActivity(intent);
				} else {
					activity.startActivityForResult(intent,
							intent.getIntExtra("requestCode", 0));
				}
			}
		}
	};
}
