/*
 * Binds a list of Course objects to home-screen rows showing a cover image, name, release date and
 * a five-slot star rating, and opens CourseDetailActivity when a row is tapped. The caller
 * supplies the list through setCourses and must assign the public bitmapUtils before covers can
 * load. Each row stores its position under R.id.position, so the shared click and long-click
 * listeners can look its course up again. When long press is supported, a dialog sends a delete
 * request through CourseManager with the supplied handler and drops the course from the local
 * list. Every notifyDataSetChanged also rebuilds the ImageFetcher cache before rows refresh.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeCourseAdapter extends BaseAdapter
{

	/**
	 * Stays null until setCourses or getCourses is called; getCount then reports 0, so rows are
	 * not requested.
	 */
	private List<Course> courses = null;

	/**
	 * Read by getView for covers but never created here. While it is null the display call throws,
	 * and the catch leaves the loading placeholder in place.
	 */
	public BitmapUtils bitmapUtils = null; // xUtils图片缓冲算法

	private static final String CACHDIR = "ImageFetcher/temp";
	
	public static final String SHOW_STAR = "show_star";//展示等级星型图
	
	private Activity activity;

	private Handler mHandler;

	private ImageLoader mImageLoader;

	private boolean isNeedCourseFlag;//是否需要『课程』字样

	/** 记录目前是否支持长点击(true = 支持长按删除 , false = 不支持)*/
	private boolean mHasLongClick = true;
	
	/** Adapter是否支持长按操作 */
	private boolean isSupportLongPress;
	
	/**
	 * The long-click listener is built only when isSupportLongPress is true. Otherwise it stays
	 * null and getView never attaches it.
	 */
	public HomeCourseAdapter(Activity activity, boolean isSupportLongPress, Handler handler, boolean isNeedCourseFlag)
	{
		this.activity = activity;
		this.mHandler = handler;
		this.isNeedCourseFlag = isNeedCourseFlag;
		mImageLoader = new ImageLoader();
		this.isSupportLongPress = isSupportLongPress;
		if(isSupportLongPress){
			onLongClickListener = new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// getView rewrites this tag on every bind, so it matches the row's current
					// position even after the view is recycled.
					int position = (Integer) v.getTag(R.id.position);
					final Course course = courses.get(position);
					final MyDialog mDialog = new MyDialog(activity);
					mDialog.show();
					mDialog.setTitle("课程操作");
					mDialog.setContent("删除");
					mDialog.setCancelBtn("是", new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// If the network check fails nothing happens and the dialog stays
							// open.
							if(QidaUiUtil.isNetworkOk(activity)){
								List<Course> couseres = new ArrayList<Course>();
								couseres.add(course);
								CourseManager.getInstance().deleteCourse(HomeCourseAdapter.this.mHandler, couseres,
									50000);
								// The row is removed locally right after the request is issued,
								// without waiting for a reply on the handler.
								courses.remove(course);
								HomeCourseAdapter.this.notifyDataSetChanged();
								MobclickAgent.onEvent(activity, "Delete_Course");
								mDialog.dismiss();
							}
						}
					});
					mDialog.setOKBtn("否", new View.OnClickListener()
					{
						public void onClick(View arg0)
						{
							mDialog.dismiss();
						}
					});
					mDialog.setMyDialogWidth();
					// Returning true reports the long press as consumed.
					return true;
				}
			};
		}
		
	}

	
	public void setCourses(List<Course> courses){
		this.courses = courses;
	}
	
	/**
	 * Replaces a null list with an empty ArrayList and keeps it, so items a caller adds to the
	 * returned list are the ones displayed.
	 */
	public List<Course> getCourses(){
		if (this.courses == null) {
			this.courses = new ArrayList<Course>();
		}
		return this.courses;
	}

	public boolean ismHasLongClick() {
		return mHasLongClick;
	}


	/**
	 * Only getView reads this, so a change shows once rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setmHasLongClick(boolean mHasLongClick) {
		this.mHasLongClick = mHasLongClick;
	}


	@Override
	public int getCount()
	{
		if (this.courses == null)
			return 0;
		return this.courses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.courses.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public void notifyDataSetChanged()
	{
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		int memorySize = am.getMemoryClass();

		LogUtils.i("memorySize" + memorySize);

		// Half the app's memory class, in bytes. For a memory class of 64 this is 1024 * 1024 * 64
		// / 2 = 33,554,432.
		int cacheSize = 1024 * 1024 * memorySize / 2;
		try
		{
			// Destroying first lets init start a fresh cache of the new size. Failures in either
			// step are ignored, so super.notifyDataSetChanged still runs.
			ImageFetcher.destory();
		}
		catch (Exception ex)
		{

		}

		try
		{
			ImageFetcher.init(CACHDIR, cacheSize);
		}
		catch (Exception ex)
		{

		}

		super.notifyDataSetChanged();
	}

	/**
	 * Fills the first five children of starLayout, creating any that are missing, so the layout
	 * may start empty. Slots below grade get a full star and the rest an empty one, since hasHalf
	 * stays false. Grade 3 gives slots 0 to 2 full and 3 to 4 empty; a grade of 0 or less leaves
	 * all five empty.
	 */
	private void setStar(LinearLayout starLayout, int grade)
	{
		boolean hasHalf = false;
		int allNum = grade;
		for (int i = 0; i < 5; i++)
		{
			ImageView star = (ImageView) starLayout.getChildAt(i);
			if (star == null)
			{
				star = new ImageView(activity);
				starLayout.addView(star);
			}
			if (i < allNum)
			{
				star.setImageResource(R.drawable.star_all);
			}
			else if (i == allNum)
			{
				if (hasHalf)
				{
					star.setImageResource(R.drawable.star_half);
				}
				else
				{
					star.setImageResource(R.drawable.star_none);
				}
			}
			else
			{
				star.setImageResource(R.drawable.star_none);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.home_course_list_item, null);
			holder = new ViewHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.image);
			holder.courseFlagView = (TextView) convertView.findViewById(R.id.course_flag);
			if(!this.isNeedCourseFlag){
				holder.courseFlagView.setVisibility(View.GONE);
			}
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.realeaseTimeView = (TextView) convertView.findViewById(R.id.realease_time);
			holder.starArea = (LinearLayout) convertView.findViewById(R.id.star_area);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final Course course = this.courses.get(position);

		// The grade must be a decimal integer string; null or non-numeric text makes parseInt
		// throw.
		int star = Integer.parseInt(course.getGrade());
		setStar(holder.starArea, star);
		holder.nameView.setText(course.getName()); // 课程名称
		holder.realeaseTimeView.setText(course.getReleaseDateStr());
		// Resetting first keeps a recycled row from showing the previous course's cover while the
		// new one loads, or when there is no URL.
		holder.picView.setImageResource(R.drawable.picture_loading);
		// 设置课程封面
		if (course.getImgUrl() != null)
		{
			try
			{
				bitmapUtils.display(holder.picView, course.getImgUrl());
			}
			catch (Exception ex)
			{

			}
		}

		if (this.isNeedCourseFlag)
		{
			// A needed flag is made INVISIBLE, so it keeps its layout space without being shown.
			// GONE, set at inflate time, is used only when it is not needed.
			holder.courseFlagView.setVisibility(View.INVISIBLE);
		}

		convertView.setTag(R.id.position, position);
		convertView.setOnClickListener(onClickListener);
		// The listener is set or cleared on each bind because a recycled view keeps whatever
		// listener it had.
		if(isSupportLongPress){
			if(mHasLongClick){
				convertView.setOnLongClickListener(onLongClickListener);
			} else {
				convertView.setOnLongClickListener(null);
			}
		}
		return convertView;
	}

	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag(R.id.position);
			Course course = courses.get(position);
			Intent intent = new Intent(activity, CourseDetailActivity.class);
			intent.putExtra("course_id", course.getId());
			intent.putExtra("course_title", course.getName());
			intent.putExtra("originType", course.getOriginType());
			activity.startActivity(intent);
		}
	};

	private OnLongClickListener onLongClickListener;

	private class ViewHolder
	{
		ImageView picView; // 课程封面
		TextView nameView; // 课程名称
		TextView realeaseTimeView; // 课程发布时间
		LinearLayout starArea; // 星数
		TextView courseFlagView; // 课程标识
	}

	/**
	 * 对图片进行压缩处理
	 * @param image
	 * @return
	 */
	private Bitmap compressBmpFromBmp(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		// Starts at JPEG quality 100 and lowers it by 10 while the output is over 20 KB in whole
		// kilobytes, so up to 21,503 bytes passes. A 60 KB first pass leads to retries at 90, 80
		// and so on, and the bytes that fit are decoded into a new Bitmap.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length / 1024 > 20)
		{
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

}
