/*
 * A single-choice question that shows RadioView options inside a CustomRadioGroup. Picking an
 * option stores its answer id under key 0, replacing the previous choice, and the base class then
 * rebuilds the answer and notifies its listener.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.service.paper.entity.QuestionsBean;

public class SingleSelectExamView extends ObjectiveExamView implements
        CustomRadioGroup.OnCheckedChangeListener {
    private CustomRadioGroup mRadioGroup;

    public SingleSelectExamView(Context context) {
        super(context);
    }

    @Override
    public void onCreateAnswerView(QuestionsBean bean, boolean enableQuestions) {
        View view = inflate(getContext(), R.layout.clm_exam_single_layout, this);
        mRadioGroup = (CustomRadioGroup) view.findViewById(R.id.radio_group);
        addExamOptionView(mRadioGroup);
        // The listener is attached only after the options are added.
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected CompoundView createCompoundView() {
        return new RadioView(getContext());
    }

    @Override
    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
    	// checkedId is one of the ids given out in addExamOptionView, and that view's tag is its
    	// answer id.
    	RadioView radioButton = (RadioView) group.findViewById(checkedId);
        Object answerId = radioButton.getTag();
        // Key 0 is the slot that setUserAnswerList uses for a saved single answer, so a new pick
        // overwrites it.
        putAnswer(0, answerId);
    }

    @Override
    protected String getExamTypeName() {
        return getContext().getResources().getString(
                R.string.exam_single_type_name);
    }
}
