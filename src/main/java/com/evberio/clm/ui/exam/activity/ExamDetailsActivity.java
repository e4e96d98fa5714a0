/*
 * Base for screens that show a paper already taken, loaded by the "trace_id" extra (-1 when it is
 * missing).
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/**
 * 试卷查看相关Activity定义:
 *
 */
public abstract class ExamDetailsActivity extends AbstractExamPageActivity {
    private long traceId;

    @Override
    protected void extractIntent(Intent intent) {
        super.extractIntent(intent);
        traceId = intent.getLongExtra("trace_id",-1);
    }

    @Override
    protected void requestQuestionData() {
        // The service is asked for self-rating data only when the subclass's mode is
        // TYPE_PAPER_SELF_RATING.
        mExamBiz.getExamDetails(traceId,getShowMode() == TYPE_PAPER_SELF_RATING, this);
    }
}
