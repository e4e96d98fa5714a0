/*
 * Binds PlanelistListOneBean items into rows showing the name, a popularity count, either an
 * update date or a styled course count, and a background image. The constructor and setValue both
 * swap a null list for an empty one, so getCount and getView never meet a null list. Images go
 * through the bitmapUtils field, which has to be assigned from outside before the first row is
 * bound. notifyDataSetChanged rebuilds the ImageFetcher cache before refreshing.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.dto.PlanelistListOneBean;

import java.util.ArrayList;
import java.util.List;

public class PlanelistAdapter extends BaseAdapter {
	List<PlanelistListOneBean> list;
	public BitmapUtils bitmapUtils = null;
	/**
	 * When true the popularity text uses enrollCount, otherwise scannedCount.
	 */
	private boolean isfromInnerCourse = false;
	private static final String CACHDIR = "ImageFetcher/temp";
	private Activity activity;
	public PlanelistAdapter(Activity ac, List<PlanelistListOneBean> list,
			boolean isfromInnerCourse) {
		if (list != null)
			this.list = list;
		else
			this.list = new ArrayList<PlanelistListOneBean>();
		this.isfromInnerCourse = isfromInnerCourse;
		activity = ac;
	}
	
	/**
	 * Does not notify; the list only redraws after notifyDataSetChanged.
	 */
	public void setValue(List<PlanelistListOneBean> list){
		this.list = list;
		if (list == null) {
			this.list = new ArrayList<PlanelistListOneBean>();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.planelist_item_list, null);
			holder = new ViewHolder();
			holder.iv_bg = (ImageView) convertView
					.findViewById(R.id.iv_planelist_bg);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_planelist_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_planelist_content);
			holder.tv_renqi = (TextView) convertView
					.findViewById(R.id.tv_planelist_renqi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlanelistListOneBean onebean = list.get(position);
		holder.tv_title.setText(onebean.name + "");
		
		// Resets to the loading drawable first so a recycled row does not keep showing the
		// previous item's picture.
		holder.iv_bg.setImageResource(R.drawable.picture_loading);

		if (isfromInnerCourse) {
			holder.tv_renqi.setText("人气:" + onebean.enrollCount);
		} else {
			holder.tv_renqi.setText("人气:" + onebean.scannedCount);
		}
		// With no update date the course count is shown. The span runs from index 1 to length
		// minus 5, skipping the one-character prefix and the five-character suffix so only the
		// digits are styled. For example, count 12 gives an 8-character string styled over indexes
		// 1 to 3, which covers "12".
		if (onebean.updateDate == null) {
			SpannableString styledText = new SpannableString("共"
					+ onebean.resourceCount + "门系列课程");
			styledText.setSpan(new TextAppearanceSpan(activity,
					R.style.style_plane_neibu), 1, styledText.length() - 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_content.setText(styledText, TextView.BufferType.SPANNABLE);
		} else {
			holder.tv_content.setText(onebean.updateDate);
		}

		// With no image path, only the default loading and failure drawables are configured, and
		// the row keeps the loading drawable set above.
		if (onebean.imgPath != null) {
			bitmapUtils.display(holder.iv_bg, onebean.imgPath);
		} else {
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.picture_loading);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_bg;
		TextView tv_title, tv_content, tv_renqi;
	}
	
	@Override
	public void notifyDataSetChanged() {
		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		final int memorySize = am.getMemoryClass();
		LogUtils.i("memorySize" + memorySize);
		// Half the app's memory class in bytes; for example, a 64 MB class gives 1024*1024*64/2 =
		// 33554432.
		int cacheSize = 1024 * 1024 * memorySize / 2;
		// Destroy and init each swallow their exceptions, so a failed cache reset never blocks the
		// list refresh.
		try {
			ImageFetcher.destory();
		} catch (Exception e1) {

		}
		try {
			ImageFetcher.init(CACHDIR,cacheSize);
		} catch (Exception e2) {

		}
		super.notifyDataSetChanged();
	}
}
