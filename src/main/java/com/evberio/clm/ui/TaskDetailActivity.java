/*
 * Shows one task: a header drawn first from the launching intent's extras, then a two-page pager
 * holding the task's course list and a description page, with the top tab buttons selecting pages
 * by their index tags. Each resume asks CourseManager for the full task, with replies posted to
 * mHandler. Case 0 fills the header and description, resets the shared page to 1 with size 15, and
 * requests courses with code 20000. Case 20000 replaces or extends the adapter's course list.
 * Pull-to-refresh and load-more reuse that same Page object.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.Task;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.adapter.TaskCourseAdapter;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.RectProgressView;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends Activity implements
		ActivityManager.ReloadDataListener,XListView.IXListViewListener {

	/**
	 * Read from the "task_id" extra and sent with every CourseManager request made here.
	 */
	private String taskId;
	private TextView nameView;
	private TextView tasktatu;
	private TextView taskprogress;
	private RectProgressView rectprogress;
	
	private TaskCourseAdapter taskcourseadapter;
	private XListView taskcoursex;                   //任务里课程显示
	private TextView mCategory;                       //详情布局中的任务信息
	private TextView mDesc;
	private TextView desctitle;                      //任务名称
	private TextView desctime;                       //时间
	private String status;                           //任务状态

	private LinearLayout mTopTabArea;
	private ViewPager mViewPager;
	/**
	 * Pager pages in order: index 0 is the course list, index 1 the description, matching the top
	 * tab child indexes.
	 */
	private List<View> mListViews = new ArrayList<View>();
	
	/**
	 * Seeded from intent extras so the header can be drawn before any network reply arrives.
	 */
	private Task task=new Task();
	Context mContext = this;
	
	private List<Course> resultcourses=new ArrayList<Course>();
	/**
	 * Shared paging state: case 0 and onRefresh set page 1, onLoadMore increments it, and it is
	 * also tagged on the course list.
	 */
	private Page<Course> page=new Page<Course>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed again in onDestroy.
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.task_detail);
		init();
		// Uses only the intent data; the handler's case 0 redraws the header from the fetched
		// task.
		settitle(task);
	}


	@Override
	public void onResume() {
		super.onResume();
		CourseManager.getInstance().getTaskById(mHandler, taskId, 0);
		// Re-registered on every resume; onDestroy clears it only if it still points here.
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		tv.setText(getResources().getString(R.string.task_deital));
		taskId=getIntent().getStringExtra("task_id");
		String taskname=getIntent().getStringExtra("task_name");
		String taskstatu=getIntent().getStringExtra("task_statu");
		String tasktime=getIntent().getStringExtra("task-time");
		int progress= getIntent().getIntExtra("task_progress", 0);
		task.setTaskId(taskId);
		task.setTaskName(taskname);
		task.setStatus(taskstatu);
		task.setRemainDays(tasktime);
		task.setProgressRate(progress+"");
		
		nameView = ((TextView) findViewById(R.id.tittask));
		tasktatu = ((TextView) findViewById(R.id.taskstatu));
		taskprogress = ((TextView) findViewById(R.id.textprogress));
		rectprogress = ((RectProgressView) findViewById(R.id.rectpro));


		mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
		// Preselects the first tab to match setCurrentItem(0) below.
		mTopTabArea.getChildAt(0).setSelected(true);
		for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
			View view = mTopTabArea.getChildAt(i);
			// The tag is the tab index; the click listener casts it back to Integer and uses it as
			// the pager position.
			view.setTag(i);
			view.setOnClickListener(onTopTabClickListener);
		}
				
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		View chapterView = getLayoutInflater().inflate(R.layout.course_detail_list, null);
		taskcoursex=(XListView)chapterView.findViewById(R.id.list);
		// Kept off until a case 20000 reply shows the page number is below the page count.
		taskcoursex.setPullLoadEnable(false);
		mListViews.add(chapterView);

	
		View descView = getLayoutInflater().inflate(R.layout.course_detail_desc, null);
		mCategory = (TextView) descView.findViewById(R.id.course_category);
		mDesc = (TextView) descView.findViewById(R.id.course_desc);
		desctitle=(TextView)descView.findViewById(R.id.course_title_desc);
		desctime=(TextView)descView.findViewById(R.id.course_time);
		mListViews.add(descView);
		
		taskcourseadapter = new TaskCourseAdapter(this);
		// Status "F" (shown as failed in settitle) clears the adapter's status_task flag before
		// the adapter is attached.
		if (taskstatu.equalsIgnoreCase("F"))
		{
		taskcourseadapter.status_task=false;
		}
		taskcoursex.setAdapter(taskcourseadapter);
		mViewPager.setAdapter(new CoursePageAdapter(mListViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new CoursePageChangeListener(mTopTabArea, mListViews));
	}

	/**
	 * Fills the description page from the fetched task; a null name, assigner or description
	 * leaves that view's earlier text. An empty or null remainDays shows the unlimited-time line;
	 * otherwise the date range is written only when both dates are set, else desctime keeps its
	 * earlier text.
	 */
	private void setViewByCourse(Task task) {
		settitle(task);
		desctitle.setVisibility(View.VISIBLE);
		 desctime.setVisibility(View.VISIBLE);
		if(task.getTaskName()!=null)
		{
			desctitle.setText("任务名称:"+task.getTaskName());
		}
		if(task.getAssignName()!=null)
		{
			mCategory.setText("指  派  者:"+task.getAssignName());
		}
		String remainday=task.getRemainDays();
		if(remainday==null||remainday.equals(""))
		{
			desctime.setText("任务时间:不限");
		}
		else
		{
			if(task.getStartDate()!=null&&task.getEndDate()!=null)
			{
				desctime.setText("任务时间:"+task.getStartDate()+"至"+task.getEndDate());
			}
		}
		if(task.getDescription()!=null)
		{
			mDesc.setText(task.getDescription());
		}

	}
	private void settitle(Task task)
	{
		
		nameView.setText(task.getTaskName());
		status = task.getStatus();
		int progress=task.getProgressRate();

		if(status!=null)
		{

		if(status.equals("N"))
		{
			tasktatu.setTextColor(Color.rgb(144, 144, 144));
			if(task.getRemainDays()==null||task.getRemainDays().equals(""))
			{
				tasktatu.setText("未完成  | 不限");
			}
			else
			{
			tasktatu.setText("未完成  | "+task.getRemainDays());
			}
	        taskprogress.setVisibility(View.VISIBLE);
	        taskprogress.setText(progress+"%");
		}
		else if(status.equals("F"))
		{

			tasktatu.setTextColor(Color.rgb(255, 51, 51));
			tasktatu.setText("失败");
		}
		else if(status.equals("I"))
		{

			tasktatu.setTextColor(Color.rgb(144, 144, 144));
			if(task.getRemainDays()==null||task.getRemainDays().equals(""))
			{
				tasktatu.setText("未完成  | 不限");
			}
			else
			{
			tasktatu.setText("未完成  | "+task.getRemainDays());
			}
	        taskprogress.setVisibility(View.VISIBLE);
	        taskprogress.setText(progress+"%");
		}
		else if(status.equals("C"))
		{

			tasktatu.setTextColor(Color.rgb(93, 190, 7));
			tasktatu.setText("已完成");
			taskprogress.setVisibility(View.VISIBLE);
			taskprogress.setText(100+"%");
		}
		}
        // The bar always takes the task's own progress rate on a 0 to 100 scale, so a C task with
        // rate 80 shows "100%" as text but a bar at 80.
        rectprogress.setmMax(100);
        rectprogress.setmInitColor(Color.rgb(204, 204, 204));
        rectprogress.setmProgressColor(Color.rgb(93, 190, 7));
        rectprogress.setmProgress(progress);
		
	}
	 

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Checks identity so a listener registered by a later activity is not wiped.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}



	@Override
	public void reload() {
	
	}

	private View.OnClickListener onTopTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int tabIndex = (Integer) v.getTag();
			for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
				View view = mTopTabArea.getChildAt(i);
				if (i == tabIndex) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
				mViewPager.setCurrentItem(tabIndex);
			}
		}
	};

	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// A null task skips the view update, but the course request still goes out. Page 1 of
			// size 15 is requested with code 20000, whose reply is handled in case 20000.
			case 0: {
				Task task=(Task)msg.obj;

				if (task != null) {
					setViewByCourse(task);
					}
				taskcoursex.setPullRefreshEnable(true);
				taskcoursex.setXListViewListener(TaskDetailActivity.this);	
				page.setPageNo(1);
		    	page.setPageSize(15);
				taskcoursex.setTag(R.id.page, page);
				CourseManager.getInstance().gettasks(mHandler, taskId, page,20000);
				break;
			}
				
			// A non-empty error opens the tishi dialog, whose OK button finishes the activity;
			// nothing is shown once finishing.
			case 1:
				String netError = (String) msg.obj;
				if (netError != null && !netError.equals("") && !isFinishing()) {
					tishi(netError);
			
				}
				break;
				
			// Shows the exception's message as a toast.
			case 9:
				QidaException mException=(QidaException)msg.obj;
				ToastUtil.showSelfToast(TaskDetailActivity.this,mException.getMessage());
				break;
				
			
			// Page 1 replaces the list; a later page is added to the adapter's current list in
			// place. With pageNo 2 of pageCount 3, items are appended, load-more stops, and
			// pull-to-load stays on; with pageNo 3 it is turned off.
			case 20000:
				// Passes the status last set by settitle.
				taskcourseadapter.setStatus(status);
				Page<Course> page = (Page<Course>) msg.obj;
				List<Course> courses = page.getResult();
				resultcourses=null;
				if (page.getPageNo() == 1) {
					resultcourses = courses;
				} else {
					resultcourses=taskcourseadapter.getcourses();
					resultcourses.addAll(courses);
				}
				taskcourseadapter.setcourseitem(resultcourses);
				taskcourseadapter.notifyDataSetChanged();
				
				if (page.getPageNo() == 1) {
					taskcoursex.stopRefresh();
				} else {
					taskcoursex.stopLoadMore();
				}

				if (page.getPageNo() < page.getPageCount()) {
					taskcoursex.setPullLoadEnable(true);
				} else {
					taskcoursex.setPullLoadEnable(false);
				}
				taskcoursex.setRefreshTime(DateUtil.getDateStrSync());
				break;
			}
		};
	};

	/**
	 * Shows a dialog with the given text; pressing OK both finishes the activity and dismisses the
	 * dialog.
	 */
	void tishi(String content) {
		final MyDialog dialog = new MyDialog(TaskDetailActivity.this);
		dialog.show();
		dialog.setTitle("提示");
		dialog.setContent(content);
		dialog.setOKBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
		dialog.setMyDialogWidth();
	}

	@Override
	public void onRefresh() {
		// Keeps the page size set in case 0 and only resets the number, so the reply replaces the
		// list.
		page.setPageNo(1);
		CourseManager.getInstance().gettasks(mHandler, taskId, page,20000);
	}


	@Override
	public void onLoadMore() {
		// Increments before requesting, so the reply's page number is above 1 and case 20000
		// appends.
		int tempPageNo=page.getPageNo();
		tempPageNo++;
		page.setPageNo(tempPageNo);
		CourseManager.getInstance().gettasks(mHandler, taskId, page,20000);
				
	}
}
