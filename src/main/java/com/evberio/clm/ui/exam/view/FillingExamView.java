package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.evberio.clm.service.paper.entity.QuestionsBean;

/**
 * 填空题：每个空一个输入框，答案按空的序号(0 起)放入集合
 */
public class FillingExamView extends SubjectiveExamView {

    public FillingExamView(Context context) {
        super(context);
    }

    @Override
    public void onCreateAnswerView(QuestionsBean bean, boolean enableQuestions) {
        final Context context = getContext();
        int blankCount = mAnswerList == null ? 0 : mAnswerList.size();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        for (int i = 0; i < blankCount; i++) {
            final int index = i;
            EditText editText = new EditText(context);
            editText.setSingleLine(true);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            editText.setHint("填空" + (i + 1));
            Object saved = mAnswerSelectMap.get(index);
            if (saved != null) {
                editText.setText(String.valueOf(saved));
            }
            editText.setEnabled(enableQuestions);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    putAnswer(index, s.toString());
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, i == 0 ? margin : 0, margin, margin);
            addView(editText, lp);
        }
    }

    @Override
    protected String getExamTypeName() {
        return "填空题";
    }
}
