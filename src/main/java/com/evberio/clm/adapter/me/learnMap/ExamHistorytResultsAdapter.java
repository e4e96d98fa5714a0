/*
 * Binds each exam history record to a row that shows its exam time, its score, and a pass or fail
 * label chosen from the record's result flag.
 */
package com.evberio.clm.adapter.me.learnMap;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.ExamHistorytResultsBean;

/**
 * 历史考试列表
 */

public class ExamHistorytResultsAdapter extends BaseQuickAdapter<ExamHistorytResultsBean, BaseViewHolder> {

    public ExamHistorytResultsAdapter() {
        super(R.layout.item_exam_historyt_results);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamHistorytResultsBean item) {
        TextView mTvExamNumber = helper.getView(R.id.tv_exam_number);
        TextView mTvExamScore = helper.getView(R.id.tv_exam_score);
        TextView mTvExamSate = helper.getView(R.id.tv_exam_state);
        mTvExamNumber.setText(item.getExamTime());
        mTvExamScore.setText(item.getScore());
        // A true result shows the pass text and false shows the fail text; both branches set the
        // label, so a recycled row never keeps the previous record's state.
        if (item.isResult()){
            mTvExamSate.setText("合格");
        } else {
            mTvExamSate.setText("不合格");
        }

    }
}
