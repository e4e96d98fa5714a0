/*
 * Exam page that loads its questions by starting a self exam.
 */
package com.evberio.clm.ui.exam.activity;

public class SelfExamActivity extends ExamPageActivity {
    @Override
    protected void requestQuestionData() {
        mExamBiz.startSelfExam(getPaperId(), this);
    }
}
