/*
 * Shows a list of groups. onCreateView inflates group_list_item into a GroupHolder, which looks up
 * its five child views once. onBindView then fills the name, the formatted topic count and the
 * logo, and shows or hides two indicator icons based on the group's membership and type strings.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

public class GroupAdapter extends CommonAdapter<GroupBean> {
	public GroupAdapter(Context context, List<GroupBean> list) {
		super(context, list);
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		GroupHolder holder = new GroupHolder(inflater(R.layout.group_list_item, null));
		return holder;
	}

	@Override
	protected void onBindView(int position, ViewHolder view, GroupBean item) {
		// A null item returns before any view is touched, so the holder keeps whatever it showed
		// last.
		if (item == null)
			return;
		GroupHolder itemHolder = (GroupHolder)view;

		itemHolder.tv_title.setText(item.name);
		// The topic count goes through a format string resource, with threadCount as its argument.
		itemHolder.tv_topicnum.setText(getResources().getString(R.string.group_topic_number,item.threadCount));
		ImageLoaderUtlis.displayImage(mContext, item.logoURL, itemHolder.iv_left);
		// Only the exact string "0" shows the right icon; null or any other value hides it.
		// INVISIBLE keeps the icon's space in the row.
		if("0".equals(item.isMember)){
			itemHolder.iv_right.setVisibility(View.VISIBLE);
		}else{
			itemHolder.iv_right.setVisibility(View.INVISIBLE);
		}
		// Only type "P" shows the extra icon. GONE, unlike INVISIBLE, also removes the space it
		// took.
		if("P".equals(item.type)){
			itemHolder.iv_icon.setVisibility(View.VISIBLE);
		}else{
			itemHolder.iv_icon.setVisibility(View.GONE);
		}
	}

	private class GroupHolder extends ViewHolder{
		TextView tv_title,tv_topicnum;
		ImageView iv_left,iv_right,iv_icon;
		public GroupHolder(View view) {
			super(view);
			tv_title = (TextView) view.findViewById(R.id.tv_groupitem_title);
			tv_topicnum = (TextView) view.findViewById(R.id.tv_groupitem_topicnum);
			iv_left = (ImageView) view.findViewById(R.id.iv_groupitem_left);
			iv_right = (ImageView) view.findViewById(R.id.iv_groupitem_right);
			iv_icon = (ImageView) view.findViewById(R.id.iv_groupitem_icon);
		}

	}
}
