/*
 * Binds exam tasks to rows of my_exam_task_list_item, showing each task's name and creation date.
 * The status text is left to TaskUiHelp.setExamTaskStatus, which receives the phase status and the
 * pass flag. onCreateView builds a MyExamTaskListHolder that caches the three text views, and
 * onBindView casts the holder back to that type before filling it.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.task.TaskUiHelp;

import java.util.List;

/**
 * 我的考试任务适配器
 */
public class MyExamTaskListAdapter extends CommonAdapter<ExamTask> {

	public MyExamTaskListAdapter(Context context, List<ExamTask> datas) {
		super(context, datas);
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		return new MyExamTaskListHolder(inflater(R.layout.my_exam_task_list_item, null));
	}

	@Override
	protected void onBindView(int position, ViewHolder tag, ExamTask item) {
		// A null item is skipped, so that row keeps whatever text it showed before.
		if (item != null) {
			String examName = item.getName();
			MyExamTaskListHolder myExamTaskListHolder = (MyExamTaskListHolder) tag;
			myExamTaskListHolder.tvExamTaskName.setText(examName);
			myExamTaskListHolder.tvExamTaskTime.setText(item.getCreateDate());
			// Both the phase status and the pass flag are handed over, so the label can depend on
			// either.
			TaskUiHelp.setExamTaskStatus(myExamTaskListHolder.tvExamTaskStatus, item.getPhaseStatus(), item.isPass());
		}
	}
	
	private class MyExamTaskListHolder extends ViewHolder {
		
		private TextView tvExamTaskName, tvExamTaskStatus, tvExamTaskTime;
		
		public MyExamTaskListHolder(View view) {
			super(view);
			tvExamTaskName = (TextView) view.findViewById(R.id.tv_exam_task_name);
			tvExamTaskStatus = (TextView) view.findViewById(R.id.tv_exam_task_status);
			tvExamTaskTime = (TextView) view.findViewById(R.id.tv_exam_task_time);
		}
	}
}
