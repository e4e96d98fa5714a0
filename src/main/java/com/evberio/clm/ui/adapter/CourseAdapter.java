/*
 * Draws Course rows with an image, name, release date and a five-star grade, plus an optional flag
 * view. Tapping a row opens CourseDetailActivity with the course's id, title and origin type. When
 * the adapter is built with long-press support and mHasLongClick is true, a long press offers
 * deletion: the request goes through CourseManager to the caller's handler, and the course is
 * removed from the list at once. Every notifyDataSetChanged destroys and re-creates the
 * ImageFetcher cache, sized at half the memory class, while row images are shown through the
 * public bitmapUtils, which the caller must assign.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.Course;
import com.evberio.clm.ui.CourseDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter {

	/**
	 * Null until set; getCount treats null as empty, and getCourses replaces null with an empty
	 * list.
	 */
	private List<Course> courses = null;
	private boolean isSupportLongPress;

	public void setCourses(List<Course> courses) {
		this.courses = courses;
	}

	/**
	 * Returns the live list, so courses added to it show after the next notifyDataSetChanged.
	 */
	public List<Course> getCourses() {
		if (null == courses) {
			courses = new ArrayList<Course>();
		}
		return courses;
	}

	private ImageLoader mImageLoader;
	private Activity activity;
	private boolean isNeedCourseFlag;

	/**
	 * Caller's handler; it receives the deleteCourse reply with code 50000.
	 */
	private Handler mHandler;

	public CourseAdapter(Activity activity, boolean isSupportLongPress,
			Handler mHandler, boolean isNeedCourseFlag) {
		super();
		this.activity = activity;
		this.mHandler = mHandler;
		this.isSupportLongPress = isSupportLongPress;
		this.isNeedCourseFlag = isNeedCourseFlag;

		mImageLoader = new ImageLoader();

		// The long-press listener exists only when long press is supported; otherwise it stays
		// null.
		if (this.isSupportLongPress) {
			onLongClickListener = new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// The position comes from the R.id.position tag set in getView.
					int position = (Integer) v.getTag(R.id.position);
					final Course course = courses.get(position);

					final MyDialog mDialog = new MyDialog(activity);
					mDialog.show();
					mDialog.setTitle("课程操作");
					mDialog.setContent("删除");
					mDialog.setCancelBtn("是", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 判断是否有网
							if (QidaUiUtil.isNetworkOk(activity)) {
								// When offline, the tap does nothing and the dialog stays open.
								List<Course> couseres = new ArrayList<Course>();
								couseres.add(course);
								CourseManager.getInstance()
										.deleteCourse(mHandler, couseres,
												50000);
								// The course is removed from the list right away, without waiting
								// for the server reply.
								courses.remove(course);
								notifyDataSetChanged();

								// 友盟统计
								MobclickAgent.onEvent(activity, "Delete_Course");

								mDialog.dismiss();
							}
						}
					});

					mDialog.setOKBtn("否", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();

						}
					});

					mDialog.setMyDialogWidth();

					return true;
				}
			};

		}
	}

	/**
	 * Checked at bind time, so a change only affects rows after they are bound again.
	 */
	public boolean ismHasLongClick() {
		return mHasLongClick;
	}

	public void setmHasLongClick(boolean mHasLongClick) {
		this.mHasLongClick = mHasLongClick;
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be assigned before rows are drawn; getView swallows any exception from display.
	 */
	public BitmapUtils bitmapUtils = null;
	// 课程
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.position);
			Course course = courses.get(position);
			Intent intent = new Intent(activity, CourseDetailActivity.class);
			intent.putExtra("course_id", course.getId());
			intent.putExtra("course_title", course.getName());
			intent.putExtra("originType", course.getOriginType());
			activity.startActivity(intent);

		}
	};

	private static final String CACHDIR = "ImageFetcher/temp";

	@Override
	public void notifyDataSetChanged() {
		// The memory class is in megabytes; for 64 the cache is 1024 * 1024 * 64 / 2 = 33554432
		// bytes.
		ActivityManager myManager = (ActivityManager) activity
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// 每个程序运行时Dalvik heap的硬件限制
		int memorySize = myManager.getMemoryClass();
		LogUtils.i("memorySize" + memorySize);
		// 取其中的1/2
		int cacheSize = 1024 * 1024 * memorySize / 2;

		// 清空缓存

		try {
			// ImageFetcher将它释放完
			ImageFetcher.destory();
		} catch (Exception e) {
		}

		try {
			// Failures from destroy are ignored so init still runs, and init failures are ignored
			// as well.
			ImageFetcher.init(CACHDIR, cacheSize);
		} catch (Exception e) {
		}

		super.notifyDataSetChanged();

	}

	/**
	 * Shows the first grade stars as full and the rest as empty, adding ImageViews until there are
	 * five; grade 3 gives three full and two empty, grade 7 gives five full, and 0 gives none.
	 */
	private void setStar(LinearLayout layout, int grade) {
		int starGrade = grade;
		boolean isHalf = false;
		for (int i = 0; i < 5; i++) {
			ImageView iv = (ImageView) layout.getChildAt(i);
			if (null == iv) {
				// 没有则新建
				iv = new ImageView(activity);
				layout.addView(iv);
			}
			if (i < starGrade) {
				// 填满
				iv.setImageResource(R.drawable.star_all);
			} else {
				if (i == starGrade) {
					if (isHalf) {
						iv.setImageResource(R.drawable.star_half);
					} else {
						iv.setImageResource(R.drawable.star_none);
					}
				} else {
					iv.setImageResource(R.drawable.star_none);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.course_list_item, null);
			holder = new ViewHolder();

			holder.picView = (ImageView) convertView.findViewById(R.id.image);
			holder.courseFlagView = (TextView) convertView
					.findViewById(R.id.course_flag);

			// Without the flag option the view is hidden once at inflate; with it, each bind makes
			// it INVISIBLE so its space is kept.
			if (!isNeedCourseFlag) {
				holder.courseFlagView.setVisibility(View.GONE);
			}
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.realeaseTimeView = (TextView) convertView
					.findViewById(R.id.realease_time);

			holder.starArea = (LinearLayout) convertView
					.findViewById(R.id.star_area);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// data
		Course course = courses.get(position);
		// The grade must be a decimal integer string, or parseInt throws NumberFormatException.
		int star = Integer.parseInt(course.getGrade());
		setStar(holder.starArea, star);
		holder.nameView.setText(course.getName());
		holder.realeaseTimeView.setText(course.getReleaseDateStr());
		// The placeholder is set first so a recycled row does not keep showing the previous
		// course's image.
		holder.picView.setImageResource(R.drawable.picture_loading);
		if (null != course.getImgUrl()) {
			try {
				// xutils实现设置图片
				bitmapUtils.display(holder.picView, course.getImgUrl());
			} catch (Exception e) {
			}
		}

		if (isNeedCourseFlag) {
			holder.courseFlagView.setVisibility(View.INVISIBLE);
		}

		// The position is stored under R.id.position because the plain tag already holds the
		// ViewHolder.
		convertView.setTag(R.id.position, position);
		convertView.setOnClickListener(onClickListener);

		// 添加删除
		if (isSupportLongPress) {
			// The listener is cleared when disabled so recycled views do not keep an old one.
			if (mHasLongClick) {
				convertView.setOnLongClickListener(onLongClickListener);
			} else {
				convertView.setOnLongClickListener(null);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView courseFlagView;
		ImageView picView;
		TextView nameView;
		TextView realeaseTimeView;

		LinearLayout starArea;
	}

	private boolean mHasLongClick = true;
	private View.OnLongClickListener onLongClickListener;

	/**
	 * 将原始图片压缩到 20 KB
	 */
	@SuppressWarnings("unused")
	private Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 20) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	public static final String SHOW_STAR = "show_star";
}
