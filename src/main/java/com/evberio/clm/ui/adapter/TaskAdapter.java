/*
 * Binds a list of Task objects to task_item rows, showing name, a status label and a progress bar
 * out of 100. A tap records an analytics event and opens TaskDetailActivity with the task's fields
 * as extras. The long-press listener is built in the constructor only when long press is
 * supported. getView attaches it per row while mHasLongClick is true.
 */
package com.evberio.clm.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.dto.Task;
import com.evberio.clm.ui.TaskDetailActivity;
import com.evberio.clm.ui.view.RectProgressView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
	private Activity activity = null;
	private List<Task> tasks = null;
	private Handler mHandler;
	private boolean isSupportLongPress;
	private boolean mHasLongClick = true;

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	public List<Task> getTasks() {
		if (tasks == null)
			tasks = new ArrayList<Task>();
		return tasks;
	}
	

	public boolean ismHasLongClick() {
		return mHasLongClick;
	}

	public void setmHasLongClick(boolean mHasLongClick) {
		this.mHasLongClick = mHasLongClick;
	}

	public TaskAdapter(Activity activity,boolean isSupportLongPress,Handler handler) {
		this.activity = activity;
		mHandler = handler;
		this.isSupportLongPress = isSupportLongPress;
		// Without long-press support the listener stays null, so rows get no long-press handler
		// even when mHasLongClick is true. When built, it returns false and does not consume the
		// press.
		if (this.isSupportLongPress)
			onLongClickListener = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			};
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still index the list directly.
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.task_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tittask);
			holder.tasktatu = (TextView) convertView.findViewById(R.id.taskstatu);
			holder.rectprogress = (RectProgressView) convertView.findViewById(R.id.rectpro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Task task = tasks.get(position);
		holder.nameView.setText(task.getTaskName());
		String status=task.getStatus();
		if(status!=null){
			// "N" and "I" both show as unfinished, followed by the remaining days or "不限" when
			// that value is null or empty. "F" shows red and "C" shows green. A null or other code
			// leaves the label as it was.
			if(status.equals("N")){
				holder.tasktatu.setTextColor(Color.rgb(144,144,144));
				if (task.getRemainDays() == null || task.getRemainDays().equals("")) {
					holder.tasktatu.setText("未完成  | 不限");
				} else {
					holder.tasktatu.setText("未完成  | " + task.getRemainDays());
				}
			}else if(status.equals("F")){
				holder.tasktatu.setTextColor(Color.rgb(255,51,51));
				holder.tasktatu.setText("失败");
			}else if(status.equals("I")){
				holder.tasktatu.setTextColor(Color.rgb(144,144,144));
				if (task.getRemainDays() == null || task.getRemainDays().equals("")) {
					holder.tasktatu.setText("未完成  | 不限");
				} else {
					holder.tasktatu.setText("未完成  | " + task.getRemainDays());
				}
			}else if(status.equals("C")){
				holder.tasktatu.setTextColor(Color.rgb(93,190,7));
				holder.tasktatu.setText("已完成");
			}
		}
		// The bar always uses a max of 100, so getProgressRate is drawn as a percentage.
		int progress = task.getProgressRate();
		holder.rectprogress.setmMax(100);
		holder.rectprogress.setmInitColor(Color.rgb(204, 204, 204));
		holder.rectprogress.setmProgressColor(Color.rgb(93, 190, 7));
		holder.rectprogress.setmProgress(progress);
		
		// The position is stored under its own key so the shared click listener can find the task
		// without a listener per row.
		convertView.setTag(R.id.position, position);
		convertView.setOnClickListener(onClickListener);
		if (mHasLongClick)
			convertView.setOnLongClickListener(onLongClickListener);
		else
			convertView.setOnLongClickListener(null);
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		RectProgressView rectprogress;
		TextView tasktatu;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logs the analytics event before reading the position tag and starting the detail
			// screen.
			MobclickAgent.onEvent(activity, "Count_myTask_detail");
			int postion = (Integer) v.getTag(R.id.position);
			Task task = tasks.get(postion);
			Intent intent = new Intent(activity, TaskDetailActivity.class);
			intent.putExtra("task_id", task.getTaskId());
			intent.putExtra("task_name", task.getTaskName());
			intent.putExtra("task_statu", task.getStatus());
			intent.putExtra("task-time", task.getRemainDays());
			intent.putExtra("task_progress", task.getProgressRate());
			activity.startActivity(intent);
		}
	};

	/**
	 * Declared without an initializer, so the value assigned in the constructor is kept.
	 */
	private View.OnLongClickListener onLongClickListener;

}
