/*
 * A multiple-choice question with one CheckBoxView per option. Checking an option stores its
 * answer id under itself, and unchecking removes that entry. Each change makes the base class
 * rebuild the user's answers and notify its listener.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;

public class MultiselectExamView extends ObjectiveExamView implements
        CompoundView.OnCheckedChangeListener {

    public MultiselectExamView(Context context) {
        super(context);
    }

    private LinearLayout mLayout;

    @Override
    public void onCreateAnswerView(QuestionsBean bean, boolean enableQuestions) {
        // The layout is attached to this view first; the options are then added into its
        // container.
        View view = inflate(getContext(), R.layout.clm_exam_multi_layout, this);
        mLayout = (LinearLayout) view.findViewById(R.id.multi_layout);
        addExamOptionView(mLayout);
    }

    @Override
    protected CompoundView createCompoundView() {
        CheckBoxView cb = new CheckBoxView(getContext());
        // Every box reports to this view, which turns its check state into an answer-map change.
        cb.setOnCheckedChangeListener(this);
        return cb;
    }

    @Override
    public void onCheckedChanged(CompoundView buttonView, boolean isChecked) {
        // The tag is the answer id that addExamOptionView set on the box.
        Object key = buttonView.getTag();
        if (isChecked != true) {
            // Removing by id works because multiple-choice entries are keyed by the id itself.
            removeAnswer(key);
        } else {
            putAnswer(key, key);
        }
    }

    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(
                R.string.exam_multiselect_type_name);
    }

}
