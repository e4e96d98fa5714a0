/*
 * Shows one exam paper's name, category, total score, duration and heading rows, and turns a
 * single button into the next step for that paper. onCreate reads the paper id, builds the views
 * and fetches the details. Only after they arrive does updateView fill the labels, add the
 * headings and call setButtonStatus, which stores a mode in mActionMode. A click runs
 * executeAction on that mode, which either joins self-study, opens the exam, or opens the marking
 * or result screen by trace id. When a child screen returns a commit result the details are
 * fetched again, and the last result code is handed back on back press.
 */
package com.evberio.clm.ui.exam.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.paper.biz.IPaperBiz;
import com.evberio.clm.service.paper.biz.PaperBizImpl;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

/**
 * 
 * <p>
 * 类描述：考试/试卷简介
 * </p>
 */
public class ExamPaperDetailsActivity extends BaseStyleActivity implements View.OnClickListener {
    private IPaperBiz mExamBiz = PaperBizImpl.getInstance();

    private static final String TAG = ExamPaperDetailsActivity.class.getSimpleName();

    private PaperDetails mPaperDetailsBean;

    private TextView mTvPaperTitle;
    private TextView mTvCategoryName;
    private TextView mTvTotalScore;
    private TextView mTvPaperDuration;

    private Button mBtnPaper;

    private Dialog mWaitDialog;

    private LinearLayout mHeadingLayout;

    /**
     * Stays -1 when the intent has no "paper_id" extra, and requestData then sends no request, so
     * the screen keeps its empty views.
     */
    private long mPaperId;

    /**
     * Written by setButtonStatus and read by executeAction: 1 opens the exam, 2 self-rating, 3
     * results, ACTION_JOIN_SELF_STUDY joins. It stays 0 until details load, so an early click only
     * logs an error.
     */
    private int mActionMode;

    private static final int ACTION_JOIN_SELF_STUDY = 0x10;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);

        setTitleBarTitle(R.string.paper_details_title);
        setDisplayBackImage(true);

        processIntent();

        // setupView has to come first because bindListener and requestData use the button and the
        // wait dialog it creates.
        setupView();

        bindListener();
        // The runnable runs only on a non-null response, which keeps updateView from reading a
        // missing bean.
        requestData(new Runnable() {

            @Override
            public void run() {
                updateView();
            }
        });
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mPaperId = intent.getLongExtra("paper_id", -1);
        }

    }

    private void setupView() {
        setContentView(R.layout.clm_exam_paper_details_layout);

        mTvPaperTitle = (TextView) findViewById(R.id.tv_paper_name);
        mTvCategoryName = (TextView) findViewById(R.id.tv_category_name);
        mTvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        mTvPaperDuration = (TextView) findViewById(R.id.tv_duration);
        mHeadingLayout = (LinearLayout) findViewById(R.id.heading_layout);
        mBtnPaper = (Button) findViewById(R.id.btn_action);

        mWaitDialog = DialogUtil.createLoadingDialog(this, getString(R.string.loading_tips));
    }

    private void bindListener() {
        mBtnPaper.setOnClickListener(this);
    }

    private void requestData(final Runnable runnable) {
        if (mPaperId != -1) {
            mWaitDialog.show();
            mExamBiz.getPaperDetails(mPaperId, new ResponseCallback<PaperDetails>() {

                @Override
                public void onRequestFinish() {
                    mWaitDialog.dismiss();

                }

                @Override
                public void onSuccess(Response<PaperDetails> result) {
                    PaperDetails values = result.getValues();
                    if (values != null) {
                        // A response without values keeps the earlier bean and skips the runnable,
                        // so a refetch never blanks loaded details.
                        mPaperDetailsBean = values;
                    }
                    if (values != null && runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtil.showCustomToast(ExamPaperDetailsActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * Needs mPaperDetailsBean loaded. It runs once from onCreate; the refetch in onActivityResult
     * calls only setButtonStatus, so the heading rows, which are appended, are added just once.
     */
    private void updateView() {
        mTvPaperTitle.setText(mPaperDetailsBean.getPaperName());
        mTvCategoryName.setText(getString(R.string.paper_details_category_name, mPaperDetailsBean.getCategoryName()));
        mTvTotalScore.setText(getString(R.string.task_details_exam_total_score, mPaperDetailsBean.getScore()));
        mTvPaperDuration.setText(getString(R.string.paper_details_duration, mPaperDetailsBean.getExamDuration()));

        addHeadingView();

        setButtonStatus();

    }

    /**
     * 
     * <p>
     * 方法说明：设置考试按钮状态
     * </p>
     */
    private void setButtonStatus() {
        // The first matching branch wins. Not participating gives the join mode. Participating
        // with status "N" (what joinSelfStudy sets) gives mode 1 with the start label. Status "I"
        // gives mode 1 with the in-progress label. After that, finished marking gives mode 3, and
        // a paper with subjective parts gives mode 2. If none match, the text is empty and
        // mActionMode keeps its previous value.
        String statusInfo = "";
        if (!mPaperDetailsBean.isParticipate()) {
            mActionMode = ACTION_JOIN_SELF_STUDY;
            statusInfo = getString(R.string.add_self_study_text);
        } else if (mPaperDetailsBean.isParticipate() && "N".equals(mPaperDetailsBean.getExamStatus())) {
            mActionMode = 1;
            statusInfo = getString(R.string.exam_immediately);
        } else if ("I".equals(mPaperDetailsBean.getExamStatus())) {
            mActionMode = 1;
            statusInfo = getString(R.string.paper_details_ing);
        } else if (mPaperDetailsBean.isFinishedMarking()) {
            mActionMode = 3;
            statusInfo = getString(R.string.exam_show_marking);
            // Only the results mode changes the background, and no branch sets it back.
            mBtnPaper.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_selector));
        } else if (mPaperDetailsBean.isContainSubjective()) {
            mActionMode = 2;
            statusInfo = getString(R.string.exam_self_rating);
            
        }
        mBtnPaper.setText(statusInfo);

    }

    /**
     * Each non-null heading becomes one TextView formatted with its name, question count and
     * score; a null list or null entries add nothing. Views are inflated without a parent, so
     * addView gives them the container's default layout params.
     */
    private void addHeadingView() {
        List<Heading> headings = mPaperDetailsBean.getHeadings();
        LayoutInflater inflater = getLayoutInflater();
        if (headings != null) {
            TextView textView;
            for (Heading heading : headings) {
                if (heading != null) {
                    String headingText = getString(R.string.paper_heading_text, heading.getHeadingName(),
                            heading.getQuestionNumber(), heading.getScore());
                    textView = (TextView) inflater.inflate(R.layout.clm_textview, null);
                    mHeadingLayout.addView(textView);
                    textView.setText(headingText);
                }
            }
        }

    }

    /**
     * Shows no wait dialog. On success the local bean is marked as participating with status "N"
     * instead of being refetched, so setButtonStatus switches the button to mode 1.
     */
    private void joinSelfStudy() {
        mExamBiz.addSelfExam(mPaperId, new ResponseCallback<Void>() {

            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<Void> result) {
                mPaperDetailsBean.setParticipate(true);
                mPaperDetailsBean.setExamStatus("N");
                setButtonStatus();

                ToastUtil.showCustomToast(ExamPaperDetailsActivity.this, getString(R.string.add_self_study_success));

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(ExamPaperDetailsActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_action:
            executeAction();
            break;
        default:
            break;
        }

    }

    /**
     * 
     * <p>
     * 方法说明：执行操作： 显示成绩；参加自学；立即考试
     * </p>
     */
    private void executeAction() {
        // Mode 0 reaches the default case; that happens before details load, or when no status
        // branch matched on the first load.
        switch (mActionMode) {
        case 1:
            openExamActivity(mPaperId);
            // Opening a not-started exam flips the local status to "I", so the label changes to
            // in-progress while the mode stays 1 and a later click reopens the exam.
            if ("N".equals(mPaperDetailsBean.getExamStatus())) {
                mPaperDetailsBean.setExamStatus("I");
                setButtonStatus();
            }
            break;
        case 2:
            // The marking and results screens receive only the trace id from the loaded details.
            openExamDetails(mPaperDetailsBean.getTraceId(), ExamMarkingActivity.class);
            break;
        case 3:
            openExamDetails(mPaperDetailsBean.getTraceId(), ExamShowResultActivity.class);
            break;
        case ACTION_JOIN_SELF_STUDY:
            joinSelfStudy();
            break;
        default:
            Log.e(TAG, "Not support type:" + mActionMode);
        }

    }

    /**
     * Request code 0 is never checked; onActivityResult acts on the result code alone.
     */
    private void openExamDetails(long traceId, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtra("trace_id", traceId);
        startActivityForResult(intent, 0);
    }

    private void openExamActivity(long paperId) {
        Intent intent = new Intent(this, SelfExamActivity.class);
        intent.putExtra("paper_id", paperId);
        startActivityForResult(intent, 0);

    }

    /**
     * Last result code from any child screen, returned by onBackPressed. Before any child returns
     * it is 0, which equals Activity.RESULT_CANCELED.
     */
    private int resultCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        this.resultCode = resultCode;
        switch (resultCode) {
        case ResultCode.RESULT_COMMIT_EXAM:
        case ResultCode.RESULT_COMMIT_SELF_RATING:
            // The refetch refreshes only the button; labels and headings keep their earlier
            // values.
            requestData(new Runnable() {

                @Override
                public void run() {
                    setButtonStatus();
                }
            });
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Forwards the stored child result to whoever opened this screen.
        setResult(resultCode);
        finish();
    }
}
