/*
 * Shows a taken paper in self-rating mode, loaded by its trace id.
 */
package com.evberio.clm.ui.exam.activity;

/**
 * 试卷自评Activity :
 *
 */
public class ExamMarkingActivity extends ExamDetailsActivity {

    @Override
    protected int getShowMode() {
        return TYPE_PAPER_SELF_RATING;
    }
}
