/*
 * Renders a list of Course entries as rows, each showing a type icon, a title and either a
 * progress bar or an exam score, plus an optional bracketed status note. Callers hand the list in
 * with setcourseitem and can read it back with getcourses. For each row, getView first resets the
 * recycled view to default colours and visibility. It then applies the type icon, a click handler,
 * the status colours from QidaUiUtil.checkResourse and, for exams, the score text. The public
 * status_task flag hides the progress bar on every row when false.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.PlanDetailActivity;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.RectProgressView;
import com.evberio.clm.ui.view.RoundProgressBar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskCourseAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * When false, getView hides the progress bar after first making it visible, so the flag is
	 * re-applied on every bind.
	 */
	public boolean status_task=true;
	private static Set<RoundProgressBar> downloadBars = new HashSet<RoundProgressBar>();;
	
	/**
	 * Both theme colours are resolved once here, so getView does not look up resources for every
	 * row.
	 */
	public TaskCourseAdapter(Activity ac) {
		activity=ac; 
		tab_normal_color = ac.getResources().getColor(
				R.color.tab_normal_color);
		text_field = ac.getResources().getColor(R.color.text_field);
	}
	/**
	 * Only the reference is stored. The list view redraws only after the caller also calls
	 * notifyDataSetChanged.
	 */
	public void setcourseitem(List<Course> l){
		courses=l;
	}
	public void setStatus(String s){
		status=s;
	}
	public List<Course> getcourses(){
		return courses;
	}
	private List<Course> courses=null;
	
	@Override
	public int getCount() {
		// A list that was never set counts as zero rows, so the adapter can be attached before any
		// data arrives.
		return  courses == null ? 0: courses.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String status;

	private User user;

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {	
		
		// The user is fetched once, on the first bind, and cached in the field after that.
		if(user==null) user = UserManager.getInstance().getUser();
		 final int currentPosition=position;
		ViewHolder viewhold;
		// The views are inflated and looked up only when there is no recycled row; the holder kept
		// in the tag lets recycled rows skip findViewById.
		if (converView == null) {
            converView = activity.getLayoutInflater().inflate(R.layout.task_course, null);
            viewhold = new ViewHolder();
            viewhold.imgicon = (ImageView) converView
                    .findViewById(R.id.imgicon);
            viewhold.tittask = (TextView) converView
                    .findViewById(R.id.tittask);
            viewhold.textstatus = (TextView) converView
                    .findViewById(R.id.textstatus);
            viewhold.rectprogress = (RectProgressView) converView
                    .findViewById(R.id.rectpro);
            viewhold.textscore = (TextView) converView.findViewById(R.id.textscore);
            converView.setTag(viewhold);
        } else {
            viewhold = (ViewHolder) converView.getTag();
        }
		Course c=courses.get(position);
		
		 final String resourceType = c.getCourseType();
		 String status=c.getCourseStatus();
		 String name=c.getName();
		 String originType=c.getOriginType();
		 int progress=c.getProgressRate();
		 int score=c.getScore();
		 String learnStatus=c.getLearnStatus();
		 final String isPlay = c.getIsPlay();
		// Rows are recycled, so every attribute changed further down is reset here first.
		// Otherwise a row that last showed an exam would keep its score text and hidden progress
		// bar.
		viewhold.tittask.setTextColor(Color.rgb(144, 144, 144));
        viewhold.rectprogress.setVisibility(View.VISIBLE);
        viewhold.textscore.setVisibility(View.GONE);
        viewhold.tittask.setText(name);
        if(!status_task){
        	viewhold.rectprogress.setVisibility(View.GONE);
        }
		// With a maximum of 100 the progress rate acts as a percentage; a rate of 40 fills 40% of
		// the bar.
		viewhold.rectprogress.setmMax(100);
		// A type that matches none of the three checks keeps whatever icon the recycled row last
		// showed.
		if (resourceType.equals("C")) {
			viewhold.imgicon.setImageResource(R.drawable.kecheng);
		} else if (resourceType.equals("P")) {
			viewhold.imgicon.setImageResource(R.drawable.jihua);
		} else if (resourceType.endsWith("E")) {
			viewhold.imgicon.setImageResource(R.drawable.shijuan);
		}			
		converView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The Course is read again at click time, by index, from the list held at that
				// moment.
				Course c=courses.get(currentPosition);
				// Type C opens the course detail screen with string extras and source "T". Type P
				// opens the plan detail screen. Any other type does nothing when tapped.
				if (resourceType.equals("C")) {
					Intent intent = new Intent(activity,
							CourseDetailActivity.class);
					intent.putExtra("course_id", c.getId());
					intent.putExtra("course_title",
					c.getName());
					intent.putExtra("originType", c.getOriginType());	
					intent.putExtra("source", "T");
					activity.startActivity(intent);	
				}else{
					if (resourceType.equals("P")) {
						Intent intent = new Intent(activity,
								PlanDetailActivity.class);
						// The plan id is parsed with Integer.valueOf, so a non-numeric id throws
						// NumberFormatException when the row is tapped.
						intent.putExtra("pid", Integer.valueOf(c.getId()));
						intent.putExtra("course_title",
								c.getName());
						intent.putExtra("originType", c.getOriginType());		
						intent.putExtra("source", "T");
						activity.startActivity(intent);
					}
				}			
			}
		});
		// Colours and the enabled state follow the course status. Without a status the row is
		// reset to the default colours and is enabled.
		if(status!=null){
			// When checkResourse flags the course, its message is shown wrapped in brackets, for
			// example "(msg)". The title and bar are muted and the row is disabled; otherwise the
			// note is hidden and the normal colours apply.
			QidaUiUtil.CourseStatus courseStatus = QidaUiUtil.checkResourse(status,originType,isPlay);
			if(courseStatus.isShow){
				viewhold.textstatus.setVisibility(View.VISIBLE);
				viewhold.textstatus.setText("(" +courseStatus.errorMsg + ")");
				viewhold.tittask.setTextColor(text_field);
				viewhold.rectprogress.setmInitColor(Color.rgb(238, 238, 238));
				viewhold.rectprogress.setmProgressColor(Color.rgb(187, 224, 165));
			}else{
				viewhold.textstatus.setVisibility(View.GONE);
				viewhold.tittask.setTextColor(tab_normal_color);
				viewhold.rectprogress.setmInitColor(Color.rgb(204, 204, 204));
				viewhold.rectprogress.setmProgressColor(Color.rgb(93, 190, 7));
			}
			converView.setEnabled(!courseStatus.isShow);
			viewhold.rectprogress.setmProgress(progress);
		}else{
			viewhold.textstatus.setVisibility(View.GONE);
			viewhold.rectprogress.setmInitColor(Color.rgb(204, 204, 204));
			viewhold.rectprogress.setmProgressColor(Color.rgb(93, 190, 7));
			converView.setEnabled(true);
			viewhold.rectprogress.setmProgress(progress);
		}
		// For exams the score text replaces the progress bar. A learnStatus of C or P counts as
		// done, so a score of 85 shows "已完成(85)分"; any other value shows "未完成".
		if (resourceType.equals("E")) {
			   viewhold.rectprogress.setVisibility(View.GONE);
			   viewhold.textscore.setVisibility(View.VISIBLE);
			   if (learnStatus.equals("C")
		               || learnStatus.equals("P")) {
				  viewhold.textscore.setTextColor(Color.rgb(94, 190, 7));
					  viewhold.textscore.setText("已完成(" + score + ")分");
			    }
			   else{
				    viewhold.textscore.setTextColor(Color.rgb(144, 144, 144));
					viewhold.textscore.setText("未完成");
				}
			   // Exam rows end up disabled whatever their status, because this overrides the
			   // setEnabled call made in the status branch above.
			   converView.setEnabled(false);
			 }
		return converView;
	}
	/**
	 * The normal title colour and the muted title colour, which is used for rows that show a
	 * status note; both are set in the constructor.
	 */
	private int tab_normal_color;
	private int text_field;
	
	private class ViewHolder {
        ImageView imgicon;
        TextView tittask;
        TextView textstatus;
        RectProgressView rectprogress;
        TextView textscore;
    }
	private boolean iselect = false;
	private boolean[] selects;


}
