/*
 * Shows a list of courses, graying out and disabling rows that QidaUiUtil.checkCourse flags with a
 * status message, and opening the course detail screen when an enabled row is tapped. Selection is
 * held twice: in beforeLoadMore, a set of checked indexes, and in the selects array.
 * notifyDataSetChanged rebuilds selects from that set each time, so it matches the current list
 * size.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.Course;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.RectProgressView;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 课程列表适配器
 */
public class HistoryAdapter extends BaseAdapter {

	private Handler mHandler;
	private Activity activity;
	private List<Course> courses = null;
	private boolean iselect=false;
	private boolean []selects;
	private boolean issese=true;
	
	/**
	 * Checked indexes that outlive each rebuild of selects, so checks survive when the list grows.
	 */
	private Set<Integer>beforeLoadMore=null;
	
	private int tab_normal_color;
	private int text_field;
	
	private boolean isSupportLongPress;
	private boolean mHasLongClick = true;
	public HistoryAdapter(Activity activity,boolean isSupportLongPress,Handler handler) {
		super();
		this.activity = activity;
		mHandler=handler;
		this.isSupportLongPress=isSupportLongPress;
		beforeLoadMore=new HashSet<Integer>();
		tab_normal_color = activity.getResources().getColor(R.color.tab_normal_color);
		text_field = activity.getResources().getColor(R.color.text_field);
	}

	public void setstudys(List<Course>courses){
		
		this.courses=courses;
	}
	
	/**
	 * Marks or clears every current index in both beforeLoadMore and selects, then clears issese;
	 * selects must already be allocated at least courses.size() long.
	 */
	public void setselectsAll(boolean sele) {
		for (int i = 0; i < courses.size(); i++) {
			if (sele) {
				beforeLoadMore.add(new Integer(i));
			}else {
				beforeLoadMore.remove(new Integer(i));
			}
			selects[i]=sele;

		}
		issese=false;

	}
	/**
	 * Only sets flags to true; entries not in beforeLoadMore keep whatever they held.
	 */
	public void setselects() {
		for (int i = 0; i < courses.size(); i++) {
			if (beforeLoadMore.contains(new Integer(i))) {
				selects[i]=true;
			}
		}

	}
	public void setisselect(boolean iselect){
		this.iselect=iselect;
	}
	public List<Course> getstudys(){
		// Creates an empty list on first use, so callers get a list they can add to.
		if (courses==null) {
			courses=new ArrayList<Course>();
		}
		return courses;
	}
	
	public boolean ismHasLongClick() {
		return mHasLongClick;
	}

	public void setmHasLongClick(boolean mHasLongClick) {
		this.mHasLongClick = mHasLongClick;
	}

	@Override
	public void notifyDataSetChanged() {
		// With a list present, both branches leave selects equal to beforeLoadMore for indexes
		// below courses.size(); e.g. with {0,3} checked and three courses, selects becomes
		// true,false,false.
		if (issese) {
			if (courses == null) {
				// With no courses yet, returns without notifying the list view.
				return;
			}
			selects = new boolean[courses.size()];
			setselects();
		}else {
			issese=true;
			selects = new boolean[courses.size()];
			if (beforeLoadMore!=null) {
				for (int i = 0; i < selects.length; i++) {
					if (beforeLoadMore.contains(new Integer(i))) {
						selects[i]=true;
					}else {
						selects[i]=false;
					}
				}
			}
		}		
		super.notifyDataSetChanged();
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
  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.history_course, null);
			holder = new ViewHolder();
			holder.imgicon=(ImageView) convertView.findViewById(R.id.imgicon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tittask);
			holder.textstatu=(TextView) convertView.findViewById(R.id.textstatus);
			holder.tasktatu=(TextView) convertView.findViewById(R.id.taskstatu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setTag(R.id.position,position);
		Course course = courses.get(position);
		String status = course.getCourseStatus();
		String originType = course.getOriginType();
		String name = course.getName();
		String isHidden = course.getIsHidden();
		
		holder.tasktatu.setTextColor(Color.rgb(144, 144, 144));
		holder.tasktatu.setText(course.updateDate);
		holder.textstatu.setVisibility(View.VISIBLE);
		// isHidden must be a numeric string, since Integer.valueOf throws NumberFormatException
		// otherwise.
		QidaUiUtil.CourseStatus cs= QidaUiUtil.checkCourse(status, originType,Integer.valueOf(isHidden));
		
		// Rows where cs.isShow is true are disabled, so their click listener does not run.
		convertView.setEnabled(!cs.isShow);
		
		holder.textstatu.setText("("+cs.errorMsg+")");
		if (cs.isShow) {
			holder.textstatu.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(text_field);
		}else {
			holder.textstatu.setVisibility(View.GONE);
			holder.nameView.setTextColor(tab_normal_color);
		}
		
		convertView.setOnClickListener(onClickListener);

		holder.nameView.setText(name);
		
		//holder.textstatu不显示时课程名称不留右边距，显示时右侧留出状态文字的位置
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
		// Leaves 50dp to the right of the name for the status text when it shows, and no margin
		// when it is gone.
		if (holder.textstatu.getVisibility()!=View.VISIBLE) {
			params.rightMargin = 0;
			holder.nameView.setLayoutParams(params);
			holder.nameView.setTextColor(tab_normal_color);
		}else {
			params.rightMargin = UiUtil.dip2px(50);
			holder.nameView.setLayoutParams(params);
			holder.nameView.setTextColor(text_field);
		}
		
	
		return convertView;
	}

	/**
	 * One listener serves every row and reads the position tag set in getView, so a recycled view
	 * opens the course it currently shows.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Records an analytics event before opening the detail screen.
			MobclickAgent.onEvent(activity, "Count_myHistory_detail");
			int position=(Integer) v.getTag(R.id.position);
			Course course = courses.get(position);
			// 跳转到详情页面
			Intent intent = new Intent(activity, CourseDetailActivity.class);
			intent.putExtra("course_id", course.getId());
			intent.putExtra("course_title", course.getName());
			intent.putExtra("originType", course.getOriginType());
			activity.startActivity(intent);
		}
	};

	private class ViewHolder {
		ImageView imgicon;
		TextView nameView;
		TextView tasktatu;
		TextView textstatu;
		LinearLayout ll;
		RectProgressView rectprogress;
		ImageView imgdown;
	}
}
