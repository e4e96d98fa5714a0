/*
 * Binds a list of Course objects to course_list_item rows showing a cover, name, release date and
 * a five-slot star rating, with no click or long-click handling of its own. The caller provides
 * the list through setCourses and must assign the public bitmapUtils for covers to load. Each
 * notifyDataSetChanged rebuilds the ImageFetcher cache at half the memory class before rows are
 * refreshed.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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
import com.evberio.clm.dto.Course;
import com.evberio.util.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InnerCourseAdapter extends BaseAdapter
{

	/**
	 * Null until set; getCount then returns 0, so getView and getItem are not reached.
	 */
	private List<Course> courses = null;

	public BitmapUtils bitmapUtils = null; // xUtils图片缓冲算法

	private static final String CACHDIR = "ImageFetcher/temp";
	
	public static final String SHOW_STAR = "show_star";//展示等级星型图
	
	private Activity activity;

	private Handler mHandler;

	private ImageLoader mImageLoader;

	private boolean isNeedCourseFlag;//是否需要『课程』字样


	public InnerCourseAdapter(Activity activity, Handler handler, boolean isNeedCourseFlag)
	{
		this.activity = activity;
		this.mHandler = handler;
		this.isNeedCourseFlag = isNeedCourseFlag;
		mImageLoader = new ImageLoader();
	}

	
	public void setCourses(List<Course> courses){
		this.courses = courses;
	}
	
	/**
	 * Creates and keeps an empty list when none was set, so the returned list is the one being
	 * displayed.
	 */
	public List<Course> getCourses(){
		if (this.courses == null) {
			this.courses = new ArrayList<Course>();
		}
		return this.courses;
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

		// For a memory class of 128 this is 1024 * 1024 * 128 / 2 = 67,108,864 bytes.
		int cacheSize = 1024 * 1024 * memorySize / 2;
		try
		{
			// Errors from destroying or re-initialising the cache are swallowed, so
			// super.notifyDataSetChanged always runs.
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
	 * Creates missing child ImageViews up to five, then marks slots below grade as full and the
	 * rest as empty. hasHalf stays false, so grade 2 gives two full stars and three empty ones.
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
			convertView = activity.getLayoutInflater().inflate(R.layout.course_list_item, null);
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

		// Throws NumberFormatException when the grade string is null or not an integer.
		int star = Integer.parseInt(course.getGrade());
		setStar(holder.starArea, star);
		holder.nameView.setText(course.getName()); // 课程名称
		holder.realeaseTimeView.setText(course.getReleaseDateStr());
		// Reset to the placeholder first, so a recycled row never keeps the previous cover.
		holder.picView.setImageResource(R.drawable.picture_loading);
		// 设置课程封面
		if (course.getImgUrl() != null)
		{
			try
			{
				// If bitmapUtils was never assigned, the exception is caught and the placeholder
				// remains.
				bitmapUtils.display(holder.picView, course.getImgUrl());
			}
			catch (Exception ex)
			{

			}
		}
		 
		if (this.isNeedCourseFlag)
		{
			// Keeps the flag hidden while it still takes up layout space. Rows that do not need it
			// were set to GONE when inflated.
			holder.courseFlagView.setVisibility(View.INVISIBLE);
		}
 
		// Stores the position under R.id.position for any listener the owning list attaches; this
		// adapter attaches none.
		convertView.setTag(R.id.position, position);
		return convertView;
	}
 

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
		// Lowers JPEG quality by 10 from 100 until the encoded size in whole kilobytes is at most
		// 20, then decodes those bytes into a new Bitmap.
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
