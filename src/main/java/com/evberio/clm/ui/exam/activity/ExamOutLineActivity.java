/*
 * Full-screen answer sheet for a paper passed in the intent. It slides up on open and down on
 * finish, and taking a question returns it to the caller under the SELECT_QUESTION result and
 * closes the screen.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.base.StyleHelper;
import com.evberio.clm.ui.base.TitleBarActivity;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.exam.view.ExamOutlineView.OnTagClickListener;

/**
 * 答题中的答题卡界面 <br>
 *
 */
public class ExamOutLineActivity extends TitleBarActivity {

    private ExamOutlineView mExamOutlineView;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
        overridePendingTransition(R.anim.activity_in_to_up, R.anim.activity_normal);
        setContentView(R.layout.activity_exam_outline);
        initView();
        initData();
    }

    private void initView() {
        mExamOutlineView = (ExamOutlineView) findViewById(R.id.exam_outline_view);
        // The unanswered count comes from the "no_answer_count" extra (0 when missing); the
        // answered count is always passed as 0.
        mExamOutlineView.setNoAnswerCount(getIntent().getIntExtra("no_answer_count",0),0);
    }

    private void initData() {
        Intent intent = getIntent();
        // The paper travels as a serializable extra, and the show type defaults to -1 when
        // missing.
        ExamBean examDetail = (ExamBean) intent.getSerializableExtra("paper_questions");
        int handBtnType = intent
                .getIntExtra("paper_page_show_type", -1);
        mExamOutlineView.setExamBean(examDetail, handBtnType,
                onQuestionClickListener);
        setTitleBarTitle(R.string.exam_outline);
    }

    private void setUiState(int type) {
        if (type == AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT) {
            setTitleBarTitle(R.string.exam_show_answer);
        } else {
            setTitleBarTitle(R.string.exam_outline);
        }
    }

    private OnTagClickListener onQuestionClickListener = new OnTagClickListener() {

        @Override
        public void onClickTag(View v, QuestionsBean questionInfo) {
            Intent intent = new Intent();
            // The chosen question is sent back whole under "paper_index", and the caller reads it
            // from the result intent.
            intent.putExtra("paper_index", questionInfo);
            setResult(ExamOutlineView.SELECT_QUESTION, intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that the slide-down exit animation replaces the default one
        // for this close.
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out_to_down);
    }
}
