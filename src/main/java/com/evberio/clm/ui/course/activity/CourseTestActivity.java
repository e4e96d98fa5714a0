/*
 * Runs a timed quiz on top of the course-play screen. onInitPlay creates a play record and fetches
 * the question list; when it arrives, the adapter is filled, timing starts and submit becomes
 * clickable. Submitting requires every question answered, totals elapsed time capped at 300
 * seconds, shows the score and reports it through mCoursePlanHelper, and the success callback
 * marks the test finished so the same button then resets answers. Separately, a one-second Timer
 * counts seconds and reports study time every 30 ticks while the app is in the foreground.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.application.AppMonitor;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.course.adapter.QuestionAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CourseTestActivity extends CoursePlayActivity implements View.OnClickListener {

    private ListView mExamList;
    private QuestionAdapter mQuestionAdapter;
    private Button mSubmitBtn;
    private View resultArea;
    private TextView mScore;
    private boolean mIsTestFinish;

    private long mStartTimeStamp;
    private long mExamTime;
    private Timer mTimer;
    String  lessonMode;
    private int timeCount = 0;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.exam_after_learn);

        setupView();
        initData();
    }

    private void setupView() {
        setContentView(R.layout.exam);
        // FLAG_SECURE blocks screenshots and keeps the window content out of screen recordings and
        // the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mExamList = (ListView) findViewById(R.id.question_list);
        mQuestionAdapter = new QuestionAdapter(this);
        mExamList.setAdapter(mQuestionAdapter);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        // Becomes clickable only in mQuestionResponseCallback.onSuccess, and only for a non-empty
        // question list.
        mSubmitBtn.setClickable(false);

        resultArea = findViewById(R.id.result_area);
        mScore = (TextView) findViewById(R.id.score);

        lessonMode=getIntent().getStringExtra("lessonMode");
        // Starts counting as soon as the view is built, so time spent waiting for questions also
        // counts toward timeCount.
        startTrackingTimer();
    }

    private void initData() {
        requestCourseDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // mIsTestFinish turns true only after the server confirms the submission, so until
                // then clicks keep routing to commitAnswer.
                if (mIsTestFinish) {
                    resetAnswer();
                } else {
                    commitAnswer();
                }
                break;

            default:
                break;
        }
    }

    private void resetAnswer() {
        mIsTestFinish = false;
        mQuestionAdapter.resetAnswer();
        // Undoes the checkAnswer flag that commitAnswer sets before redrawing the list.
        mQuestionAdapter.checkAnswer = false;
        resultArea.setVisibility(View.GONE);
        mSubmitBtn.setText(R.string.commit_test);
    }

    /**
     * 提交数据
     */
    private void commitAnswer() {
        if (mQuestionAdapter.getCount() == 0) {
            return;
        }

        int notDoing = mQuestionAdapter.notDoingCount();
        if (notDoing > 0) {
            if (mQuestionAdapter.noAnswer != null) {
                // Scrolls the list so the first entry of noAnswer is at the top.
                mExamList.setSelection(mQuestionAdapter.noAnswer.get(0));
            }
            ToastUtils.showCustomToast(this, getString(R.string.no_answer_question, notDoing));
        } else {
            long now = System.currentTimeMillis();
            // mExamTime accumulates across submissions, and the start stamp moves to now. Example:
            // questions load at 0 s, submit at 200 s gives 200 s; after a reset, submitting at 350
            // s gives 350 s, capped to 300 below.
            mExamTime = mExamTime + (now - mStartTimeStamp);
            mStartTimeStamp = now;
            // Milliseconds become whole seconds, truncated.
            int time = (int) mExamTime / 1000;
            if (time > 5 * 60) {
                time = 5 * 60;
            }

            int score = mQuestionAdapter.getTotalScore();

            resultArea.setVisibility(View.VISIBLE);
            mScore.setText(String.valueOf(score));

            mQuestionAdapter.checkAnswer = true;
            mQuestionAdapter.notifyDataSetChanged();

            // The button shows an in-progress label until mFinishTestResponseCallback swaps it for
            // the reset label.
            mCoursePlanHelper.finishCourseTest(getCurrentChapter(), score, time, lessonMode, mFinishTestResponseCallback);
            mSubmitBtn.setText(R.string.commit_testing);

            // timeCount is not reset here, so the timer keeps counting from its current value.
            // Example: timeCount 47 sends 17.
            updateCourseTracking( timeCount %30);
        }
    }

    @Override
    protected void onInitPlay() {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), lessonMode, null);

        // getPlayUrl serves as the address of the question list.
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }

    @Override
    public void finish() {
        // Only a confirmed submission sets RESULT_COURSE_PLAY; otherwise whatever result was
        // already set is returned.
        if (mIsTestFinish) {
            setResult(ResultCode.RESULT_COURSE_PLAY);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep running on the Timer thread
        // after the screen is gone.
        stopTrackingTimer();
    }

    private ResponseCallback<Void> mFinishTestResponseCallback = new DefaultResponseCallback<Void>() {
        @Override
        public void onSuccess(Response<Void> response) {
            mIsTestFinish = true;
            mSubmitBtn.setText(R.string.reset_test);
            // The pass mark is 80; the total is recomputed from the adapter's current answers.
            if (mQuestionAdapter.getTotalScore() < 80) {
                DialogUtil.createAlertTitleDialogPositive(CourseTestActivity.this, "提示", "通过本测试需80分，继续努力哦！", null);
            }
        }
    };

    private com.evberio.networklib.Callback<List<QuestionBean>> mQuestionResponseCallback = new com.evberio.networklib.Callback<List<QuestionBean>>() {
        @Override public void onRequestFinish() {            }

        @Override public void onFailure(int code, String msg) {
        }

        @Override
        public void onSuccess(List<QuestionBean> result) {
            if (result != null && !result.isEmpty()) {
                // Exam time is measured from when the questions arrive, not from when the screen
                // opens.
                mStartTimeStamp = System.currentTimeMillis();
                mQuestionAdapter.setQuestions(result);
                mSubmitBtn.setClickable(true);
                mQuestionAdapter.notifyDataSetChanged();
            }
        }
    };

    //每30秒调起，写入学习行为
    private void startTrackingTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not the UI thread.
                    timeCount++;
                    Log.d("timeCount", "exam run: timeCount ==== " + timeCount);
                    if (timeCount % 30 == 0) {//提交一次
                        // In the background the count is neither sent nor reset, so the next
                        // report can come only at 60, 90 and so on, and then sends the whole
                        // count.
                        if (AppMonitor.get().isAppForeground()) {
                            updateCourseTracking( timeCount);
                            timeCount = 0;
                        }
                    }
                }
            };

            // Delay 0 and period 1000 ms: the first tick runs at once, so timeCount is 1 right
            // after start.
            mTimer.schedule(timerTask, 0, 1000);
        }
    }

    private void stopTrackingTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /** 更新当课程听课时长*/
    public void updateCourseTracking(int time) {
        if (mCoursePlanHelper != null) {
            int currentPosition=0;
            // Always sends type "C" with 0 and position 0, plus mTaskId from the parent; both
            // outcomes are ignored.
            mCoursePlanHelper.updateCourseTracking(this, "C", 0, currentPosition ,time , mTaskId, new HttpRequestListener() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

}
