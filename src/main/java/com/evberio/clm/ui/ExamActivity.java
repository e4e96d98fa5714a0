/*
 * Runs a chapter's after-study exam. onCreate loads the questions from a local file when the
 * "is_downloaded" extra is present, otherwise from a URL, and ExamManager delivers them to
 * mHandler. It also sends a first progress record through updateCourseProgress. Time spent on
 * screen is added up across pauses. On submit, a Record with the score and the time, capped at 300
 * s, is built and sent through CourseManager, and mHandler then switches the button to a retry
 * action. attempId arrives through the AttempIdBackListener callback, which onDestroy unregisters.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.ExamManager;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.dto.Record;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.course.adapter.QuestionAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

/**
 * 考试页面
 * 
 */
public class ExamActivity extends Activity implements CourseManager.AttempIdBackListener {

	private static final String Tag = "ExamActivity";
	private TextView mTitleTxt;
	private Button mSubmitBtn;

	private String chapterId;
	private String courseId;// 课程id用以更新进度
	private ListView mExamList;
	private ProgressBar mProgressBar;
	private QuestionAdapter mAdapter;
	/**
	 * Filled in only by onAttempIdBack; it stays null in a submitted record if no callback has
	 * arrived yet.
	 */
	private String attempId;
	/**
	 * Start of the current timing span; it is reset on resume and again when the questions arrive.
	 */
	private long startTimeStamp;
	private TextView mScore;
	private View resultArea;
	private String crstype;
	private String courOriginType;
	private String is_downloaded;
	private String palyRecordId;
	/**
	 * Whether the course was already finished when the exam opened, so the completion toast on a
	 * passing result shows only for a course not already finished.
	 */
	private boolean isFinished;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		chapterId = getIntent().getStringExtra("chapter_id");
		palyRecordId = getIntent().getStringExtra("play_record_id");
		courOriginType = getIntent().getStringExtra("originType");
		courseId = getIntent().getStringExtra("course_id");
		crstype = getIntent().getStringExtra("crstype");
		is_downloaded = getIntent().getStringExtra("is_downloaded");
		setContentView(R.layout.exam);
		ActivityManager.getInstance().add(this);
		// courseId must be read from the intent before this check.
		isFinished = CourseManager.getInstance().checkCourseFinish(courseId);
		init();
		// Every message to mHandler hides the progress bar again.
		mProgressBar.setVisibility(View.VISIBLE);
		if (is_downloaded != null) {
			String filePath = getIntent().getStringExtra("file_path");
			ExamManager.getInstance().file2Questions(mHandler, filePath, 0);
		} else {
			ExamManager.getInstance().url2Questions(mHandler, url, 0);
		}
		CourseManager.getInstance().setAttempIdBackListener(this);
		// The progress record built here is sent together with eHandler, which only handles case 9
		// by showing the message of the QidaException in msg.obj.
		CourseManager.getInstance().updateCourseProgress(eHandler,
				QidaUiUtil.getCreateRecordByChapterIdAndCourseId(palyRecordId,
						chapterId, courOriginType, crstype, courseId, "C"), 0,
				0, true);
	}

	private void init() {
		// 设置标题以及顶部返回键
		UiUtil.enabledBackButton(this);
		mTitleTxt = (TextView) findViewById(R.id.topbar_title);
		mTitleTxt.setText(getString(R.string.exam_after_learn));

		// 题目列表
		mExamList = (ListView) findViewById(R.id.question_list);
		mAdapter = new QuestionAdapter(this);
		mExamList.setAdapter(mAdapter);

		// 进度条
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// 提交按钮
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(onSumbitClickListener);
		// Submit stays inactive until case 0 of mHandler delivers the questions.
		mSubmitBtn.setClickable(false);

		// 测试结果视图
		resultArea = findViewById(R.id.result_area);
		mScore = (TextView) findViewById(R.id.score);
	}

	@Override
	public void onAttempIdBack(String id) {
		attempId = id;
	}

	private long examtime = 0;

	private Handler eHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(ExamActivity.this, e.getMessage());
				break;
			}
		};
	};

	/**
	 * 点击提交
	 */
	private View.OnClickListener onSumbitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!QidaUiUtil.isLogin(ExamActivity.this)) {
				return;
			}
			// If any question is unanswered, the list scrolls to the first entry of noAnswer and
			// the count is shown instead of submitting.
			int notDoing = mAdapter.notDoingCount();
			if (notDoing > 0) {
				// 跳转到未做的位置

				if (mAdapter.noAnswer != null) {
					mExamList.setSelection(mAdapter.noAnswer.get(0));
				}

				ToastUtil.showSelfToast(ExamActivity.this, String.format(
						"您还有%d道题没作答哦", notDoing));
			} else {
				Record record = new Record();
				record.setRecordType(2);
				record.setId(attempId);
				record.setRecordTime(new Date());
				record.setPlayRecordId(palyRecordId);  
				record.setChapterId(chapterId);
				record.setCrsSource(courOriginType);
				record.setCourseId(courseId);
				record.setCrsType(crstype);
				record.setProgress("100");
				// A score of 80 or more gives record type 1, and anything lower gives type 0.
				if (mAdapter.getTotalScore() >= 80) {
					record.setRecordType(1);
				} else {
					record.setRecordType(0);
				}

				// 累加考试用时
				examtime += System.currentTimeMillis() - startTimeStamp;

				// 超过五分钟按300s计
				int time = (int) examtime / 1000;
				if (time > 300) {
					time = 300;
				}
				record.setTimes(time);

				// 更新课程进度
				record.setScore(String.valueOf(mAdapter.getTotalScore()));
				resultArea.setVisibility(View.VISIBLE);
				mScore.setText(record.getScore());

				// Makes the adapter show answers as checked after the score is displayed.
				mAdapter.checkAnswer = true;
				mAdapter.notifyDataSetChanged();
				// 10000 is also the case in mHandler that reads msg.obj as the submitted Record.
				CourseManager.getInstance().updateCourseProgress(mHandler,
						record, 10000, 10000, true);
				mSubmitBtn.setText("提交测试...");
			}
		}
	};

	/**
	 * Clears the answers and the result area, and restores submit as the button's action.
	 */
	private View.OnClickListener onOneMoreTimeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!QidaUiUtil.isLogin(ExamActivity.this)) {
				return;
			}
			// 重置答案
			mAdapter.resetAnswer();
			mAdapter.checkAnswer = false;
			resultArea.setVisibility(View.GONE);
			mSubmitBtn.setText("提交测试");
			mSubmitBtn.setOnClickListener(onSumbitClickListener);
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				List<QuestionBean> list = (List<QuestionBean>) msg.obj;
				mAdapter.setQuestions(list);
				mAdapter.notifyDataSetChanged();
				mSubmitBtn.setClickable(true);
				// Timing starts only once the questions are shown.
				startTimeStamp = System.currentTimeMillis();
				break;
			case 2:

				ToastUtil.showSelfToast(ExamActivity.this, "取不到试题信息，请稍后再试");
				ExamActivity.this.finish();
				break;
			case 123654:
				ToastUtil.showSelfToast(ExamActivity.this, "恭喜你，你已学完该门课程！");
				break;
			case 10000:
				Record record = (Record) msg.obj;
				// Shows the completion toast on a score of 80 or more if the course was not
				// finished when the exam opened, and reads the finished state again afterwards.
				if (!isFinished
						&& Integer.valueOf(record.getScore()) >= 80) {
					LogUtils.e("考试分数" + record.getScore());
					isFinished = CourseManager.getInstance().checkCourseFinish(
							courseId);
					ToastUtil.showSelfToast(ExamActivity.this, "恭喜你，你已学完该门课程！");
				}

				mSubmitBtn.setText("再做一次");
				mSubmitBtn.setOnClickListener(onOneMoreTimeClickListener);
				break;
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		CourseManager.getInstance().setAttempIdBackListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Starts a new timing span each time the screen returns.
		startTimeStamp = System.currentTimeMillis();
	}
	@Override
	public void onPause() {
		super.onPause();
		// The span ends here and is added to examtime, which the submit handler reads.
		MobclickAgent.onPause(this);
		// 累加本次停留的时间，提交时一并计入
		examtime += System.currentTimeMillis() - startTimeStamp;

	}
}
