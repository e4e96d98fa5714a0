/*
 * Lists exam paper headings, each row showing the heading name with its total score and a grid of
 * that heading's questions. Each row's grid gets its own QuestionsAdapter when the holder is
 * built. Each bind replaces that adapter's data with the heading's questions. A tap on a question
 * passes the view and its QuestionsBean to the listener given in the constructor.
 */
package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.view.FullGridView;

import java.util.List;

public class ExamOutlineAdapter extends CommonAdapter<Heading> {
    private ExamOutlineView.OnTagClickListener mOnTagClickListener;
    /**
     * Handed unchanged to every row's QuestionsAdapter, which uses it to choose tag colours.
     */
    private int mStatus;

    public ExamOutlineAdapter(Context context, List<Heading> headingList, int status, ExamOutlineView.OnTagClickListener onTagClickListener) {
        super(context, headingList);
        mOnTagClickListener = onTagClickListener;
        mStatus = status;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        View convertView = inflater(R.layout.item_exam_outline, parent);
        ExamOutlineHolder outlineHolder = new ExamOutlineHolder(convertView);
        return outlineHolder;
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, Heading item) {
        ExamOutlineHolder titleHolder = (ExamOutlineHolder) tag;
        titleHolder.mTVTitle.setText(item.getHeadingName() + "(共" + item.getScore() + "分)");
        // The adapter installed in the holder constructor is reused rather than recreated on every
        // bind; clearing before addAll keeps a recycled row from showing the previous heading's
        // questions.
        QuestionsAdapter questionsAdapter = (QuestionsAdapter) titleHolder.mFLQuestions.getAdapter();
        questionsAdapter.clear();
        questionsAdapter.addAll(item.getQuestions());
        questionsAdapter.notifyDataSetChanged();
    }

    class ExamOutlineHolder extends ViewHolder {
        public TextView mTVTitle;
        public FullGridView mFLQuestions;

        public ExamOutlineHolder(View itemView) {
            super(itemView);

            mTVTitle = (TextView) itemView.findViewById(R.id.item_exam_outline_title);
            mFLQuestions = (FullGridView) itemView.findViewById(R.id.item_exam_outline_questions);
            // One question adapter per holder, built with this adapter's status.
            QuestionsAdapter mQuestionsAdapter = new QuestionsAdapter(getContext(), mStatus);
            mFLQuestions.setAdapter(mQuestionsAdapter);
            mFLQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no listener, taps are ignored. The adapter is read at tap time, so the
                    // item returned belongs to the heading most recently bound to this row.
                    if (mOnTagClickListener != null) {
                        QuestionsAdapter questionsAdapter = (QuestionsAdapter) mFLQuestions.getAdapter();
                        QuestionsBean questionsBean = questionsAdapter.getItem(position);
                        mOnTagClickListener.onClickTag(view, questionsBean);
                    }
                }
            });
        }
    }
}
