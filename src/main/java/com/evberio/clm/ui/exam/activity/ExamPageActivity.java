/*
 * Base for live-exam screens: reads "paper_id" from the intent (-1 when missing) and always runs
 * in TYPE_PAPER_EXAM mode, leaving the data request to subclasses.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/**
 * 试卷考试相关Activity定义：
 *
 */
public abstract class ExamPageActivity extends AbstractExamPageActivity {

    private long paperId;

    protected final long getPaperId(){
        return paperId;
    }

    /**
     * 读取试卷id
     */
    @Override
    protected void extractIntent(Intent intent) {
        super.extractIntent(intent);
        paperId = intent.getLongExtra("paper_id", -1);
    }
    @Override
    protected int getShowMode() {
        return TYPE_PAPER_EXAM;
    }
    
}
