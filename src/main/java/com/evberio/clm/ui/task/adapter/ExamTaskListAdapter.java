/*
 * Binds exam tasks to list rows. onCreateView inflates item_exam_mission and caches its child
 * views in an ExamMissionViewHolder, and onBindView casts the holder it receives back to that type
 * and fills it from one ExamTask. The task's phase status code picks the status label, the
 * background drawable and what the time line shows. Depending on the code, the time line shows a
 * start date or a countdown, or it is hidden.
 */
package com.evberio.clm.ui.task.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 考试任务适配器
 */
public class ExamTaskListAdapter extends CommonAdapter<ExamTask> {

	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	private Fragment mFragment;

	public ExamTaskListAdapter(Fragment fragment) {
		super(fragment);
	}

	public ExamTaskListAdapter(Fragment missionListFragment,
							   List<ExamTask> list) {
		super(missionListFragment, list);
		mFragment = missionListFragment;
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		View view = inflater(R.layout.item_exam_mission, null);
		// The holder looks up the row's child views once, so binding a row never repeats
		// findViewById.
		ExamMissionViewHolder examMissionViewHolder = new ExamMissionViewHolder(
				view);
		return examMissionViewHolder;
	}

	@Override
	protected void onBindView(int position, ViewHolder tag, ExamTask item) {
		ExamMissionViewHolder viewHolder = (ExamMissionViewHolder) tag;
		// A null item leaves the row's views exactly as they were.
		if (item != null) {
			String examName = item.getName();
			viewHolder.nameTV.setText(examName);
			viewHolder.examTaskCreateTv.setText(item.getCreateDate());
			int phaseStatus = item.getPhaseStatus();
			// A row view can be reused for another task, so each listed case sets the visibility
			// of the views it touches. Code 99 changes nothing. Any unlisted code hides both the
			// time line and the status label.
			switch (phaseStatus) {

			case 10:// 未开始
				viewHolder.examTaskStatus.setText(R.string.exam_task_none);
				viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_none_bg);
				viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
				// Code 10 shows the start date in light_black text, filling the placeholder of the
				// exam_task_start_date format.
				viewHolder.timeTV.setTextColor(getResources().getColor(R.color.light_black));
				viewHolder.timeTV.setVisibility(View.VISIBLE);
				viewHolder.timeTV.setText(getResources().getString(R.string.exam_task_start_date, item.getStartDate()));
			
				break;
			case 15:
				viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
				// Code 15 uses the same label and background as code 10, but the time text is
				// red_light and holds a countdown built from the interval in seconds.
				viewHolder.timeTV.setTextColor(getResources().getColor(R.color.red_light));
				viewHolder.timeTV.setVisibility(View.VISIBLE);
				viewHolder.examTaskStatus.setText(R.string.exam_task_none);
				viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_none_bg);
				
				long intervalTime = item.getIntervalTime();
				if (intervalTime < 60) {// 小于1分钟显示具体多少秒
					// Below 60 the raw seconds fill the format, e.g. 45 gives "45".
					viewHolder.timeTV.setText(getContext().getString(R.string.exam_task_interval_time, String.valueOf(intervalTime)));
				} else if(intervalTime < 3600){//小于1小时
					// From 60 to 3599 the interval is split into whole minutes and leftover
					// seconds, e.g. 125 gives 2 and 5 for the two placeholders.
					int min = (int)(intervalTime/60);
					int secs = (int)(intervalTime % 60);
					viewHolder.timeTV.setText(getContext().getString(R.string.exam_task_interval_time_hours, String.valueOf(min), String.valueOf(secs)));
					
				}
				break;
			case 19:
				// Code 19 hides the time line but keeps its space, because INVISIBLE is used
				// rather than GONE, and shows the go-exam label on the start background.
				viewHolder.timeTV.setVisibility(View.INVISIBLE);
				viewHolder.examTaskStatus.setText(R.string.exam_task_goexam);
				viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
				viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_start_bg);
				
				break;
			case 25:
				// Code 25 does the same with the continue label and the in-progress background.
				viewHolder.timeTV.setVisibility(View.INVISIBLE);
				// 继续考试
				viewHolder.examTaskStatus.setText(R.string.exam_task_continueexam);
				viewHolder.examTaskStatus.setVisibility(View.VISIBLE);
				viewHolder.statusBgView.setBackgroundResource(R.drawable.exam_ing_bg);
				break;
			case 99:
				break;
			default:
				viewHolder.timeTV.setVisibility(View.INVISIBLE);
				// 无状态,屏蔽状态，不显示
				viewHolder.examTaskStatus.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	class ExamMissionViewHolder extends ViewHolder {

		/**
		 * Filled once in the constructor from the item_exam_mission ids and read on every bind.
		 */
		public TextView nameTV, timeTV, examTaskCreateTv, examTaskStatus;
		public ViewGroup statusBgView;

		public ExamMissionViewHolder(View view) {
			super(view);
			examTaskStatus = (TextView) view
					.findViewById(R.id.tv_exam_task_status);
			nameTV = (TextView) view.findViewById(R.id.item_exam_mission_name);
			timeTV = (TextView) view.findViewById(R.id.item_exam_mission_time);
			examTaskCreateTv = (TextView) view.findViewById(R.id.tv_exam_task_create_date);
			statusBgView = (ViewGroup) view.findViewById(R.id.status_bg);
		}
	}
}
