/*
 * Lists teacher series as rows, each with a cover image, a title, the lecturer's name and a line
 * "共N门系列课程" in which the number is styled. Cover images are loaded through the public bitmapUtils
 * field. Rows first show a placeholder, which stays for beans that have no image path.
 * notifyDataSetChanged also destroys and rebuilds the ImageFetcher memory cache, sized to half of
 * the app's memory class, before it asks the list to redraw.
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
import com.evberio.clm.dto.TeacherSayListOneBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherSayListAdapter extends BaseAdapter {
	List<TeacherSayListOneBean> list;
	private Activity activity;
	/**
	 * Starts out null, so a caller must assign it before any row with an image path is bound.
	 */
	public BitmapUtils bitmapUtils = null;
	private static final String CACHDIR = "ImageFetcher/temp";
	public TeacherSayListAdapter(Activity ac,List<TeacherSayListOneBean> arg) {
		// A null list becomes an empty one so that getCount returns 0.
		if(arg!=null){
        	list = arg;
        }else{
        	list = new ArrayList<TeacherSayListOneBean>();
        }
        activity=ac;
	}
	/**
	 * Unlike the constructor, this stores the argument as given. Callers follow it with
	 * notifyDataSetChanged so the list redraws.
	 */
	public void setValue(List<TeacherSayListOneBean> arg){
		list = arg;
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
		ImageView iv_bg;
		TextView tv_title;//名字
		TextView tv_author;//作者
		TextView tv_content;//课程内容
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.teachersay_item_list,null);
			vh = new ViewHolder();
			vh.iv_bg = (ImageView) convertView.findViewById(R.id.iv_teachersay_bg);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_teachersay_title);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_teachersay_content);
			vh.tv_author = (TextView) convertView.findViewById(R.id.tv_teachersay_author);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		TeacherSayListOneBean onebean = list.get(position);
		// String.valueOf turns a null title into the text "null" rather than throwing.
		String strTile = new StringBuilder(String.valueOf(onebean.title)).toString();
		vh.tv_title.setText(strTile);
		// The placeholder is set before loading starts, so a recycled row never briefly shows the
		// previous series' cover.
		vh.iv_bg.setImageResource(R.drawable.picture_loading);
		
		vh.tv_author.setText(onebean.lecturerName);
		SpannableString s = new SpannableString("共"+onebean.courseAmount+"门系列课程");
		// The span skips the one-character prefix 共 and the five-character suffix 门系列课程, so it
		// covers only the number. For 12 the text has 8 characters and the span runs from 1 to 3,
		// covering "12".
		s.setSpan(new TextAppearanceSpan(activity, R.style.style_plane_neibu), 1, s.length()-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.tv_content.setText(s,TextView.BufferType.SPANNABLE);
		if(onebean.doctrineImgPath!=null){
			bitmapUtils.display(vh.iv_bg, onebean.doctrineImgPath);
		}
		return convertView;
	}
	@Override
	public void notifyDataSetChanged() {
		ActivityManager am =  (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		int memorySize = am.getMemoryClass();
		LogUtils.i("memorySize"+memorySize);
		// The memory class is given in megabytes, so 64 gives 64 × 1048576 / 2 = 33554432 bytes
		// for the cache.
		int memsize=(1024 * 1024) * memorySize / 2;
		// Failures are swallowed so that init still runs after a failed destroy, and the list
		// still redraws after a failed init.
		try{
			ImageFetcher.destory();
		}catch(Exception e){}
		
		try {
			ImageFetcher.init(CACHDIR, memsize);	
		} catch (Exception e) {}
		super.notifyDataSetChanged();
	}
}
