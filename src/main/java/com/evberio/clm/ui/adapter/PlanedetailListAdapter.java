/*
 * Lists the resources of a plan, each row with an image loaded through xUtils BitmapUtils, a
 * title, new and recommended badges, and an overlay for courses that
 * QidaUiUtil.checkPlanedetailCourse flags. getView binds each row through getRightState and
 * getCourseState, and tags the view with its position. One shared listener uses that position to
 * open CourseDetailActivity for unflagged courses. notifyDataSetChanged also rebuilds the
 * ImageFetcher cache before redrawing.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanedetailListAdapter extends BaseAdapter {
	Activity activity;
	List<PlaneResourcesBean> list;
	private static final String CACHDIR = "ImageFetcher/temp";

	public PlanedetailListAdapter(Activity ac, List<PlaneResourcesBean> alist) {
		activity = ac;
		// A null list becomes an empty one, so the adapter starts out empty instead of failing.
		if (alist == null) {
			list = new ArrayList<PlaneResourcesBean>();
		} else {
			list = alist;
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
			convertView = activity.getLayoutInflater().inflate(
					R.layout.planedetail_list_item, null);
			holder = new ViewHolder();
			holder.iv_source = (ImageView) convertView
					.findViewById(R.id.iv_planedetail_listitem);
			holder.iv_jian = (ImageView) convertView
					.findViewById(R.id.icon_planedetail_jian);
			holder.iv_new = (ImageView) convertView
					.findViewById(R.id.icon_planedetail_xin);
			holder.iv_state = (ImageView) convertView
					.findViewById(R.id.icon_planedetail_state);
			holder.tv = (TextView) convertView
					.findViewById(R.id.tv_planedetail_listitem);
			holder.rela_mengceng = (RelativeLayout) convertView
					.findViewById(R.id.relative_planedetail_mengceng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv.setText("" + list.get(position).resourceName);
		// The placeholder is set before loading so a recycled view does not keep showing the
		// previous row's image while the new one loads, or at all when imgPath is null.
		holder.iv_source.setImageResource(R.drawable.picture_loading);
		// BitmapUtils is created on the first bind and then shared by all rows, with the loading
		// picture also used when a load fails.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(activity);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_loading);
		}
		if (list.get(position).imgPath != null) {
			bitmapUtils.display(holder.iv_source, list.get(position).imgPath);

		}

		getRightState(position, holder);
		getCourseState(position, holder);

		// The position is stored under the R.id.position key rather than as the plain tag, because
		// the plain tag already holds the ViewHolder.
		convertView.setTag(R.id.position, position);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int pos = (Integer)v.getTag(R.id.position);
			// isHidden and isPlay are strings parsed with Integer.valueOf, so a non-numeric value
			// throws NumberFormatException.
			QidaUiUtil.CourseStatus cs = QidaUiUtil.checkPlanedetailCourse(list.get(pos).status, list.get(pos).originType, Integer.valueOf(list.get(pos).isHidden), Integer.valueOf(list.get(pos).isPlay));
			if(!cs.isShow) {
				PlaneResourcesBean course = list.get((Integer) v.getTag(R.id.position));
				Intent intent = new Intent(activity, CourseDetailActivity.class);
				intent.putExtra("course_id", ""+course.resourceId);
				intent.putExtra("course_title", ""+course.resourceName);
				// Each extra is joined to an empty string, so a null field arrives as the text
				// null rather than as a missing value.
				intent.putExtra("originType", ""+course.originType);
				activity.startActivity(intent);
			}
		}
	};

	private void getCourseState(int position, ViewHolder holder) {
		QidaUiUtil.CourseStatus cs = QidaUiUtil.checkPlanedetailCourse(list.get(position).status, list.get(position).originType, Integer.valueOf(list.get(position).isHidden), Integer.valueOf(list.get(position).isPlay));
		if(cs.isShow) {
			holder.rela_mengceng.setVisibility(View.VISIBLE);
			// getChoice is used as a 1-based index into icons: a choice of 1 picks the first
			// drawable and 4 the last.
			holder.iv_state.setImageResource(icons[cs.getChoice - 1]);
		} else {
			// INVISIBLE rather than GONE keeps the overlay's space in the layout.
			holder.rela_mengceng.setVisibility(View.INVISIBLE);
		}
	}

	private void getRightState(int position, ViewHolder holder) {

		// isNew counts only when it is exactly the string 1; null or any other value hides the
		// badge.
		if (!"1".equals(list.get(position).isNew)) {
			holder.iv_new.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_new.setVisibility(View.VISIBLE);

		}
		// isRecommend is compared as an int, so only the value 1 shows the badge.
		if (1 != list.get(position).isRecommend) {
			holder.iv_jian.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_jian.setVisibility(View.VISIBLE);

		}

	}

	public BitmapUtils bitmapUtils = null;

	@Override
	public void notifyDataSetChanged() {
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Re-create the image cache with half of the app's memory class
		int memorySize = manager.getMemoryClass();
		LogUtils.i("memorySize" + memorySize);
		// The cache size is half the memory class in bytes; for a memory class of 64 this gives
		// 1024 * 1024 * 64 / 2 = 33554432 bytes.
		int cacheSize = 1024 * 1024 * memorySize / 2;
		// Failures while destroying or re-initializing ImageFetcher are swallowed, so the redraw
		// below still happens.
		try {
			try {
				ImageFetcher.destory();
			} catch (Exception e) {
			}
			ImageFetcher.init(CACHDIR, cacheSize);
		} catch (Exception e) {
		}

		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView iv_source;
		ImageView iv_jian;
		ImageView iv_new;
		ImageView iv_state;
		TextView tv;
		RelativeLayout rela_mengceng;

	}

	int[] icons = { R.drawable.icon_xiajia, R.drawable.icon_pingbi,
			R.drawable.icon_shanchu, R.drawable.icon_pcduan };

}
