/*
 * Binds a list of Course objects to task_item rows and adds a selection mode for picking courses
 * to delete. Rows are greyed and disabled when QidaUiUtil.checkCourse flags the course. Otherwise
 * a tap opens CourseDetailActivity. Selection lives in two places: the per-row selects array and
 * the beforeLoadMore index set. The set survives list changes, and notifyDataSetChanged rebuilds
 * the array from it. Deleting, either from a long-press dialog or from delecte(), sends the
 * removed courses to CourseManager with the shared Handler. It then drops them from the local
 * list.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.dto.Course;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.SelfStudyElectActivity;
import com.evberio.clm.ui.SelfStudyListActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.RectProgressView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StudyAdapter  extends BaseAdapter {
	private Activity activity = null;
	private List<Course> courses = null;
	/**
	 * Selection flag per row, indexed by list position; it is replaced with a fresh array sized to
	 * courses on every notifyDataSetChanged.
	 */
	private boolean[] selects;
	/**
	 * True while rows show the selection checkbox; in that mode rows get no tap-to-open listener.
	 */
	private boolean iselect=false;
	/**
	 * Chooses the notifyDataSetChanged branch; setselectsAll clears it and the next
	 * notifyDataSetChanged sets it back to true.
	 */
	private boolean issese=true;
	/**
	 * Positions marked as selected, kept across array rebuilds so selection persists when the list
	 * is refreshed.
	 */
	private Set<Integer> beforeLoadMore=null;
	private Handler mHandler;
	private boolean isSupportLongPress;
	private boolean mHasLongClick = true;
	
	//编辑状态下全选或取消全选
	public void setselectsAll(boolean sele){
		// Marks or unmarks every current position in both the set and the array, so a later
		// rebuild restores the same state. It needs selects to be at least courses.size() long.
		for(int i=0;i<courses.size();i++){
			if(sele)
				beforeLoadMore.add(new Integer(i));
			else
				beforeLoadMore.remove(new Integer(i));
			selects[i]=sele;
		}
		issese=false;
	}
	
	//返回编辑状态时的精选状态
	public void setselects(){
		// Only turns flags on; positions absent from the set keep whatever the array held.
		for(int i=0;i<courses.size();i++){
			if(beforeLoadMore.contains(new Integer(i)))
				selects[i]=true;
		}
	}
	
	public void setisselect(boolean iselect){
		this.iselect=iselect;
	}
	
	public void setstudys(List<Course> courses) {
		this.courses = courses;
	}

	public List<Course> getstudys() {
		// Creates an empty list on first access so callers can add to it before setstudys is
		// called.
		if (courses == null)
			courses = new ArrayList<Course>();
		return courses;
	}
	

	public boolean ismHasLongClick() {
		return mHasLongClick;
	}

	public void setmHasLongClick(boolean mHasLongClick) {
		this.mHasLongClick = mHasLongClick;
	}
	
	public StudyAdapter(Activity activity,boolean isSupportLongPress,Handler handler) {
		this.activity = activity;
		mHandler = handler;
		this.isSupportLongPress = isSupportLongPress;
		beforeLoadMore=new HashSet<Integer>();
	}

	@Override
	public void notifyDataSetChanged() {
		// Both branches end with a new array of length courses.size() that is true exactly at
		// positions in beforeLoadMore. Example: 4 courses and set {1,3} give
		// [false,true,false,true]. Only the first branch returns early when courses is null.
		if(issese){//精选状态下的数据更新
			if(courses==null)
				return;
			selects = new boolean[courses.size()];
			setselects();
		}else{//非精选状态下的数据更新
			issese=true;
			selects = new boolean[courses.size()];
			if(beforeLoadMore!=null){
				for(int i=0;i<selects.length;i++){
					if(beforeLoadMore.contains(new Integer(i)))
						selects[i]=true;
					else
						selects[i]=false;
				}
			}
		}
		super.notifyDataSetChanged();
	}
	
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	public Object getItem(int position) {
		return courses.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		final int itemIndex=position;
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.task_item, null);
			holder = new ViewHolder();
			holder.imgicon=(ImageView) convertView.findViewById(R.id.imgicon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tittask);
			holder.textstatu = (TextView) convertView
					.findViewById(R.id.textstatus);
			holder.tasktatu = (TextView) convertView
					.findViewById(R.id.taskstatu);
			holder.rectprogress = (RectProgressView) convertView
					.findViewById(R.id.rectpro);
			holder.imgdown = (ImageView) convertView.findViewById(R.id.imgdown);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stores the position under a separate key, so the click listener can find the course
		// while the ViewHolder stays in the default tag.
		convertView.setTag(R.id.position, position);
		Course course = courses.get(position);
		holder.imgicon.setVisibility(View.VISIBLE);
		String status = course.getCourseStatus();
		String originType = course.getOriginType();
		String name = course.getName();
		int progressRate = course.getProgressRate();
		String learnStatus = course.getLearnStatus();
		String isHidden = course.getIsHidden();
		holder.tasktatu.setTextColor(Color.rgb(144, 144, 144));
		
		holder.textstatu.setVisibility(View.VISIBLE);
		
		// Integer.valueOf needs isHidden to be a decimal string; null or other text throws
		// NumberFormatException.
		final QidaUiUtil.CourseStatus cs = QidaUiUtil.checkCourse(status, originType, Integer.valueOf(isHidden));
		
		// A flagged course (cs.isShow) gets a disabled, greyed row with its error message in
		// brackets. An unflagged one hides that text.
		convertView.setEnabled(!cs.isShow);
		holder.textstatu.setText("("+cs.errorMsg+")");
		if(cs.isShow){
			holder.textstatu.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(Color.rgb(144, 144, 144));
			holder.rectprogress.setmInitColor(Color.rgb(238, 238, 238));
			holder.rectprogress.setmProgressColor(Color.rgb(187, 224, 165));
			holder.rectprogress.setmMax(100);
			holder.rectprogress.setmProgress(progressRate);
		}else{
			holder.textstatu.setVisibility(View.GONE);
			holder.nameView.setTextColor(Color.rgb(51, 51, 51));
			holder.rectprogress.setmInitColor(Color.rgb(204, 204, 204));
			holder.rectprogress.setmProgressColor(Color.rgb(93, 190, 7));
			holder.rectprogress.setmMax(100);
			holder.rectprogress.setmProgress(progressRate);
			// The open-detail listener is attached only outside selection mode, so taps in
			// selection mode go to the checkbox alone.
			if(!iselect){//非精选状态下才绑定点击事件
				convertView.setOnClickListener(onClickListener);
				convertView.setEnabled(true);
			}
		}
		holder.nameView.setText(name);
		// "C" and "P" both count as finished. "I" means in progress, and any other value falls
		// back to not started.
		if (learnStatus.equals("C") || learnStatus.equals("P")){
			holder.tasktatu.setTextColor(Color.rgb(94, 190, 7));
			holder.tasktatu.setText("已完成");
		}
		else if (learnStatus.equals("I"))
		{
			holder.tasktatu.setTextColor(Color.rgb(144, 144, 144));
			holder.tasktatu.setText("学习中");
		}
		else
		{
			holder.tasktatu.setTextColor(Color.rgb(144, 144, 144));
			holder.tasktatu.setText("未开始");
		}

		if(iselect){//精选状态下才显示此控件
			holder.imgdown.setVisibility(View.VISIBLE);
			// Gives the checkbox a position-derived id so the click handler can find it again,
			// e.g. position 2 becomes id 3000. The length check keeps the icon unchecked when the
			// list has grown past the array since the last rebuild.
			holder.imgdown.setId((position+1)*1000);
			//判断是否已经精选
			if((selects.length-1>=position)&&selects[position])
				holder.imgdown.setImageResource(R.drawable.duoxuan1);
			else
				holder.imgdown.setImageResource(R.drawable.duoxuan);
					
			//图片的点击事件
			holder.imgdown.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Looks the checkbox up through the activity by the same (itemIndex+1)*1000 id
					// set in getView.
					ImageView imageview=(ImageView) activity.findViewById((itemIndex+1)*1000);
					// Toggles the flag in both the array and the set, so the choice survives the
					// next notifyDataSetChanged.
					if(selects[itemIndex]){//判断当前精选状态加以改变
						selects[itemIndex]=false;
						beforeLoadMore.remove(new Integer(itemIndex));
						imageview.setImageResource(R.drawable.duoxuan);
					}else{
						selects[itemIndex]=true;
						beforeLoadMore.add(new Integer(itemIndex));
						imageview.setImageResource(R.drawable.duoxuan1);
					}
					// Scans the array once: isnoselec stays true only if nothing is selected, and
					// isquselec only if everything is. Example: 3 rows with one selected make both
					// false, so quxiao(true) and queren(true) are called.
					boolean isnoselec=true;
					boolean isquselec=true;
					for(int i=0;i<selects.length;i++){
						if(selects[i])
							isnoselec=false;
						else
							isquselec=false;
					}
					//通知选择删除界面全选的状态
					if(isnoselec)
						((SelfStudyElectActivity)activity).quxiao(false);
					else
						((SelfStudyElectActivity)activity).quxiao(true);
					if(isquselec)
						((SelfStudyElectActivity)activity).queren(false);
					else
						((SelfStudyElectActivity)activity).queren(true);
				}	
			});
		}
		
		//添加长按删除事件
		if (mHasLongClick && !learnStatus.equals("C") && !learnStatus.equals("P")) {
			// Long-press delete is offered only for courses not finished ("C" or "P"), and only
			// while mHasLongClick is set.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final MyDialog mDialog = new MyDialog(activity);
					mDialog.show();
					mDialog.setTitle("提示");
					mDialog.setContent("确定要删除该课程");
					// The button set through setCancelBtn carries the confirm label and performs
					// the delete; setOKBtn carries the cancel label and only dismisses.
					mDialog.setCancelBtn("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The course is fetched again by its captured position when the button
							// is pressed. Without a working network nothing happens and the dialog
							// stays open.
							Course course = courses.get(itemIndex);
							// 删除自学课程服务
							if (QidaUiUtil.isNetworkOk(StudyAdapter.this.activity)) {
								List<Course> coursees = new ArrayList<Course>();
								coursees.add(course);
								CourseManager.getInstance().deleteCourse(mHandler,
										coursees, 10000);
								// Removes the course locally right after the server request and
								// rebuilds the rows without waiting for the Handler's reply.
								courses.remove(course);
								notifyDataSetChanged();
								mDialog.dismiss();
							}
						}

					});
					mDialog.setOKBtn("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}

					});
					mDialog.setMyDialogWidth();
					return true;
				}
			});
		} else {
			// Clears any long-press listener a recycled row may still hold from a previous
			// position.
			convertView.setOnLongClickListener(null);
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView imgicon;
		TextView nameView;
		RectProgressView rectprogress;
		TextView tasktatu;
		TextView textstatu;
		ImageView imgdown;
	}
	
	//删除自学课程
	public void delecte(){
		// Collects every position flagged in selects and sends them in one deleteCourse call, even
		// when the list is empty. It then finishes the hosting SelfStudyElectActivity. Without a
		// network it does nothing.
		if (QidaUiUtil.isNetworkOk(activity)) {
			List<Course> coursees = new ArrayList<Course>();
			Course course;
			for(int i=0;i<selects.length;i++){
				if(selects[i]){
					course = courses.get(i);
					coursees.add(course);
				}
			}
			CourseManager.getInstance().deleteCourse(mHandler,coursees, 10000);
			// Removes each deleted course by object from this adapter's list and from
			// SelfStudyListActivity.resultcourses, so the list screen no longer shows it.
			if(coursees.size()>0){
				//同步移除自学列表界面的数据
				List<Course> resultcourses=SelfStudyListActivity.resultcourses;
				for(int i=0;i<coursees.size();i++){
					courses.remove(coursees.get(i));
					resultcourses.remove(coursees.get(i));
				}
			}
			((SelfStudyElectActivity)activity).finish();
			return;
		}
		
	}
	
	//普通模式的点击事件，打开课程详情
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Reads the position stored in getView under R.id.position and passes the course id,
			// name and origin type to the detail screen.
			int postion = (Integer) v.getTag(R.id.position);
			Course course=courses.get(postion);
			Intent intent = new Intent(activity, CourseDetailActivity.class);
			intent.putExtra("course_id", course.getId());
			intent.putExtra("course_title", course.getName());
			intent.putExtra("originType", course.getOriginType());
			activity.startActivity(intent);
		}
	};

}
